/*
 * Shows the current inspection assignment for the device whose equipment_id comes in the Intent,
 * and lets the worker move on to completing it. When the screen opens, it loads the record once
 * with the user's access token. If the load works, it shows the time window and content and makes
 * the inspect button visible. Otherwise it hides the button and shows placeholder text. Tapping
 * the button opens PollingOKActivity with the record's equipment and inspect ids.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.Polling;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检
 */
public class PollingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;//返回键
    private Button polling_ok;//巡检
    private String equipment_id;//设备ID

    private TextView time,neirong;
    /**
     * Set only by a successful load. The inspect button is made visible only in that case.
     */
    private Polling polling;
    private RegisterMessage registerMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling);
        equipment_id = getIntent().getStringExtra("equipment_id");
        initView();
        initListener();
        getGreeninfo();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // Loads the stored login info here because getGreeninfo needs its access token right after
        // initView.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        get_back = (ImageView) findViewById(R.id.get_back);//返回键
        polling_ok = (Button) findViewById(R.id.polling_ok);//巡检
        time=(TextView) findViewById(R.id.time);
        neirong=(TextView) findViewById(R.id.neirong);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        get_back.setOnClickListener(this);
        polling_ok.setOnClickListener(this);
    }

    /**
     * 查看该设备巡检信息
     */
    private void getGreeninfo() {
        showProgressDialog("请稍等...");
        // Only onSuccess is handled. The dialog is closed in its finally block.
        PublicUserService.equipmentInspect(this, "getGreeninfo", registerMessage.getAccess_token(), equipment_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        //解析
                        polling = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<Polling>() {
                        }.getType());
                        // The start and end times are multiplied by 1000 before formatting, so
                        // they are treated as seconds. For example, 1 becomes 1000 ms.
                        time.setText(TimeUtil.getDateTimeFromMillisecond(polling.getStart_time()*1000L)+"--"+TimeUtil.getDateTimeFromMillisecond(polling.getEnd_time()*1000L));
                        neirong.setText(polling.getContent());
                        polling_ok.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                        // Hiding the button stops the worker from opening the completion screen
                        // without a loaded record.
                        polling_ok.setVisibility(View.GONE);
                        time.setText("暂无");
                        neirong.setText("暂无");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.polling_ok:
                Intent intent=new Intent(PollingActivity.this,PollingOKActivity.class);
                // Both ids come from the loaded record, not from the equipment_id in the Intent.
                intent.putExtra("id",polling.getEquipment_id());
                intent.putExtra("inspect_id",polling.getInspect_id());
                startActivity(intent);
                break;
        }
    }
}
