/*
 * Shows the asset records tied to the asset id passed in the intent "Asset_id", with the owner's
 * name and mobile number above the list. onCreate binds the views, attaches the adapter to the
 * shared resDataBeen list and then fires the request. The request uses the logged-in user's access
 * token. On status 200 the callback fills both text views and refills the list; on any other
 * status it only shows a toast.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.ZiChanChaYanAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.entity.ZiChan;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiChanOkActivity extends BaseActivity {

    private ImageView get_back;
    private ListView listView;

    private ZiChanChaYanAdapter adapter;
    private RegisterMessage registerMessage;
    /**
     * The adapter holds this same list instance, so the callback refills it in place instead of
     * assigning a new list.
     */
    private List<ZiChan.ResDataBean> resDataBeen = new ArrayList<>();
    private TextView name;
    private TextView phone_number;
    private String Asset_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_chan_ok);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        Asset_id = getIntent().getStringExtra("Asset_id");
        initView();
        initListener();
        // setAdapter must run before getAssetInfo, because the response callback calls
        // adapter.notifyDataSetChanged and needs the adapter to exist.
        setAdapter();

        getAssetInfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView = (ListView) findViewById(R.id.listView);
        name = (TextView) findViewById(R.id.name);
        phone_number = (TextView) findViewById(R.id.phone_number);

    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAdapter() {
        // Gets the same resDataBeen instance that the callback clears and refills.
        adapter = new ZiChanChaYanAdapter(this, resDataBeen, 3);
        listView.setAdapter(adapter);
    }

    private void getAssetInfo() {
        PublicUserService.getAssetInfo(this, "getAssetInfo", registerMessage.getAccess_token(), Asset_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Clearing before addAll makes a repeated response replace the rows
                        // instead of appending duplicates.
                        resDataBeen.clear();
                        // The "data" field is read as a JSON string and parsed by Gson into a
                        // single ZiChan, whose getResData list becomes the rows.
                        ZiChan ziChan = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ZiChan>() {
                        }.getType());
                        name.setText(ziChan.getUsername());
                        phone_number.setText(ziChan.getMobile());
                        resDataBeen.addAll(ziChan.getResData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // For a non-200 status the list and text views keep their previous
                        // content, and the toast shows the status code and the "msg" text.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));

                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, so the screen stays as it was.
                    e.printStackTrace();
                }

            }
        });

    }
}
