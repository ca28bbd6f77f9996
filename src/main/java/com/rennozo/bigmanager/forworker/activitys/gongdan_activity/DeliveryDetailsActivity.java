/*
 * Shows one delivery order and lets the worker claim it. onCreate reads the logged-in user and the
 * "distribution_id" extra, binds views and listeners, then requests the details, which fill in
 * name and phone, creation time, address, amount and order number. The claim button sends state
 * "2" for the same id. On status 200 it shows the message, posts an EventBus event tagged
 * "MaintainGrabOrderActivity" with an empty payload, and finishes. The activity itself is the
 * click listener for both the back image and the claim button, and it dispatches on view id.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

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
import com.rennozo.bigmanager.forworker.entity.DeliveryDetails;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 配送详情
 */
public class DeliveryDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private TextView name_and_phone, time, address, price, order_number;
    private Button order_receiving;

    private RegisterMessage registerMessage;
    /**
     * Parsed reply, set only on a status 200 response; the claim path does not read it.
     */
    private DeliveryDetails details;
    /**
     * Id from the launching Intent, used both to fetch the details and as the claimed id, so the
     * claim targets the order on screen.
     */
    private String distribution_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details);

        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        Intent intent = getIntent();
        distribution_id = intent.getStringExtra("distribution_id");

        initView();
        initListener();
        // The detail request runs without a progress dialog, unlike the claim request.
        distriButionInfo();


    }

    /**
     * 加载控件
     */
    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        name_and_phone = (TextView) findViewById(R.id.name_and_phone);
        time = (TextView) findViewById(R.id.time);
        address = (TextView) findViewById(R.id.address);
        price = (TextView) findViewById(R.id.price);
        order_number = (TextView) findViewById(R.id.order_number);
        order_receiving = (Button) findViewById(R.id.order_receiving);
    }

    /**
     * 添加监听事件
     */
    private void initListener() {
        get_back.setOnClickListener(this);
        order_receiving.setOnClickListener(this);
    }

    /**
     * 获取配送详情
     */
    private void distriButionInfo() {
        PublicUserService.distriButionInfo(DeliveryDetailsActivity.this, "distriButionInfo", registerMessage.getAccess_token(), distribution_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt yields 0 for a missing or non-numeric status, so malformed envelopes
                    // fall through to the toast branch.
                    if (jsonObject.optInt("status") == 200) {
                        details = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<DeliveryDetails>() {
                        }.getType());
                        // Two spaces separate the fields; nickname A and mobile 123 display as "A
                        // 123".
                        name_and_phone.setText(details.getNickname()+"  "+details.getMobile());
                        // created_time is in seconds; multiplying by 1000l turns it into long
                        // milliseconds for the formatter.
                        time.setText(TimeUtil.getDateTimeFromMillisecond(details.getCreated_time()*1000l));
                        // Name and address are joined with no separator, and a null part prints as
                        // the text null.
                        address.setText(details.getName()+details.getAddress());
                        // Amount is shown with the "元" unit appended.
                        price.setText(details.getAmount()+"元");
                        order_number.setText(details.getDistribution_id());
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
     * 抢单
     * */
    private void orderTaking(String states,String id,String w_type){
        showProgressDialog("抢单中...");

        PublicUserService.orderTaking(DeliveryDetailsActivity.this, "orderTaking", registerMessage.getAccess_token(), states, id, w_type, null, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtil.showShortToast(DeliveryDetailsActivity.this,200,jsonObject.optString("msg"));
                        // Notifies subscribers registered under this tag before this screen
                        // closes; the payload is an empty string.
                        EventBus.getDefault().post("","MaintainGrabOrderActivity");
                        // Closes only after a successful claim, so on a failure status the worker
                        // stays on the details.
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The null check allows for no dialog instance existing when this finally
                    // block runs.
                    if (myDialog!=null){
                        myDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (myDialog!=null){
                    myDialog.dismiss();
                }
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.order_receiving:
                // Claims the order shown, passing state "2" and no w_type.
                orderTaking("2",distribution_id,null);
                break;
        }
    }


}
