/*
 * Loads an asset's details, lists its items, and shows an issue button depending on the asset's
 * status. The button opens IssueActivity with the asset id as maintenance_id and "3" as the xiafa
 * extra. Each successful response replaces ziChan and builds a new adapter over its item list,
 * because the adapter created earlier would still hold the old list. The screen also closes when
 * an event arrives on the jinli12 tag.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.content.Intent;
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
import com.rennozo.bigmanager.forworker.adapters.ZiChanChaYanAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.entity.ZiChan;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ZiChanChaYanActivity extends BaseActivity {

    private ImageView get_back;
    private ListView listView;
    private ZiChanChaYanAdapter adapter;
    /**
     * An empty instance until the response replaces it, so the field is not null before loading
     * finishes.
     */
    private ZiChan ziChan=new ZiChan();
    private Button issue;
    /**
     * Overwritten in onCreate by the intent extra and sent both to getAssetInfo and to
     * IssueActivity.
     */
    private String Asset_id="";
    private RegisterMessage registerMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_chan_cha_yan);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        Asset_id=getIntent().getStringExtra("Asset_id");
        initView();
        initListener();
        getAssetInfo();
    }

    /**
     * Closes this screen when an event is posted under this tag; the string payload is ignored.
     */
    @Subscriber(tag = "jinli12")
    public void sub(String string){
        finish();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView= (ListView) findViewById(R.id.listView);
        issue= (Button) findViewById(R.id.issue);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ZiChanChaYanActivity.this,IssueActivity.class);
                // Tells IssueActivity which flow it was opened from, with the asset id carried as
                // maintenance_id.
                intent.putExtra("xiafa","3");
                intent.putExtra("maintenance_id",Asset_id);
                startActivity(intent);
            }
        });
    }

    private void setAdapter(){
        // Passes 1 as the adapter's third argument, where ZiChanActivity passes 2 for the same
        // adapter class.
        adapter=new ZiChanChaYanAdapter(this,ziChan.getResData(),1);
        listView.setAdapter(adapter);
    }

    private void getAssetInfo(){
        PublicUserService.getAssetInfo(this, "getAssetInfo", registerMessage.getAccess_token()
                , Asset_id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try{
                            JSONObject jsonObject=new JSONObject(s);
                            if(jsonObject.optInt("status")==200){
                                // Gson creates a new object here, so the list held by any earlier
                                // adapter is not updated. setAdapter is called below to rebuild
                                // the adapter.
                                ziChan=new Gson().fromJson(jsonObject.optString("data"),new TypeToken<ZiChan>(){}.getType());
                                // Status "2" or "3" hides the issue button; any other status value
                                // shows it.
                                if(ziChan.getStatus().equals("2")){
                                    issue.setVisibility(View.GONE);
                                }else if(ziChan.getStatus().equals("3")){
                                    issue.setVisibility(View.GONE);
                                }else {
                                    issue.setVisibility(View.VISIBLE);
                                }
                                setAdapter();
                            }else {
                                // On a non-200 status, the server message is shown and the
                                // previous list and button state are left unchanged.
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
