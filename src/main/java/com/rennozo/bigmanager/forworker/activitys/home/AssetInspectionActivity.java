/*
 * Shows the inspection items of one asset record and lets the worker submit the whole record. The
 * record id and a status come from the intent, and a status of "3" hides the submit button.
 * getAssetInfo fetches the items with the logged-in user's access token and refills the list the
 * adapter shares, so the ListView redraws in place. It runs on create and again whenever an event
 * tagged "waizichanshuxin" is posted. submitAsset sends the same id, shows a progress dialog until
 * the reply arrives, and closes the screen on success.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.AssetInspectionAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.AssetInspection;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 资产巡检
 */
public class AssetInspectionActivity extends BaseActivity {

    private ImageView get_back;
    private ListView listView;
    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled, never
     * reassigned, so the adapter always sees the current items.
     */
    private List<AssetInspection.ResDataBean> resDataBeen = new ArrayList<>();

    private AssetInspectionAdapter adapter;
    private RegisterMessage registerMessage;
    private Button submit;
    private String id;
    /**
     * Last parsed reply; only its resData list is used, copied into resDataBeen.
     */
    private AssetInspection assetInspections;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_inspection);
        id = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        // Loaded before any request because every call here sends its access token.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        // The adapter must exist before getAssetInfo, since the callback calls
        // notifyDataSetChanged on it.
        setAdapter();
        getAssetInfo();
    }

    /**
     * Event-bus handler. The payload string is ignored, and any event with this tag triggers a
     * full reload of the items.
     */
    @Subscriber(tag = "waizichanshuxin")
    public void sub(String str) {
        getAssetInfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView = (ListView) findViewById(R.id.listView);
        submit = (Button) findViewById(R.id.submit);
        // equals is called on the extra itself, so callers are expected to always pass a status;
        // any value other than "3" shows the button.
        if (status.equals("3")){
            submit.setVisibility(View.GONE);
        }else {
            submit.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAsset();
            }
        });
    }

    private void setAdapter() {
        adapter = new AssetInspectionAdapter(this, resDataBeen);
        listView.setAdapter(adapter);
    }

    /**
     * 接口：资产巡检详情
     */
    private void getAssetInfo() {
        PublicUserService.getAssetInfo(this, "getAssetInfo", registerMessage.getAccess_token(), id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Clearing before addAll stops a reload, such as one triggered by the
                        // event above, from appending a second copy of the items already shown.
                        resDataBeen.clear();
                        assetInspections = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<AssetInspection>() {
                        }.getType());//json转对象
                        resDataBeen.addAll(assetInspections.getResData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 接口：整体提交接口
     */
    private void submitAsset(){
        // The dialog opens before the request and is dismissed in the finally block of onSuccess.
        // It closes whether the reply is 200, an error status, or unparsable JSON.
        showProgressDialog("请稍等...");
        PublicUserService.submitAsset(this, "submitAsset", registerMessage.getAccess_token(), id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        // Success closes the screen without reloading the list.
                        finish();
                    } else {
                        // Non-200 replies keep the screen open so the worker can retry the submit.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
            }
        });
    }
}
