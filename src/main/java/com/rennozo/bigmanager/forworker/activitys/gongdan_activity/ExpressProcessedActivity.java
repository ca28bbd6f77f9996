/*
 * Read-only view of an express order that has already been processed. The phone number comes from
 * the launching intent and is shown immediately. The remaining fields come from a getExpressInfo
 * request whose "data" object is mapped with Gson into ExpressDelivery. Besides the order details
 * it shows the creation time, delivery id, actual amount and logistics number. The back button is
 * the only control.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.ExpressDelivery;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressProcessedActivity extends BaseActivity implements View.OnClickListener{

    private ImageView get_back;
    private TextView name,express_company,service_type,phone_number,address,price,time,times,order_number,shijiPrice,wuliu_order;
    private RegisterMessage registerMessage;
    private ExpressDelivery expressDelivery = new ExpressDelivery();
    /**
     * Both come from intent extras: id drives the fetch, and phone is displayed as given rather
     * than taken from the fetched record.
     */
    private String id,phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_processed);
        id = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("phone");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        getExpressInfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        name = (TextView) findViewById(R.id.name);
        express_company = (TextView) findViewById(R.id.express_company);
        service_type = (TextView) findViewById(R.id.service_type);
        phone_number = (TextView) findViewById(R.id.phone_number);
        address = (TextView) findViewById(R.id.address);
        price = (TextView) findViewById(R.id.price);
        time = (TextView) findViewById(R.id.time);
        times = (TextView) findViewById(R.id.times);
        order_number = (TextView) findViewById(R.id.order_number);
        shijiPrice = (TextView) findViewById(R.id.shijiPrice);
        wuliu_order = (TextView) findViewById(R.id.wuliu_order);

        // Set here, before the request starts, so the phone number shows even if the fetch fails
        // or returns a non-200 status.
        phone_number.setText(phone);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
    }

    private void getExpressInfo(){
        showProgressDialog("请稍等...");
        PublicUserService.getExpressInfo(ExpressProcessedActivity.this, "getExpressInfo", registerMessage.getAccess_token(), id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On a 200 status every fetched field is copied into its view; on any other
                    // status the views keep their layout defaults and a toast shows the status and
                    // message.
                    if (jsonObject.optInt("status") == 200) {
                        expressDelivery = new Gson().fromJson(jsonObject.optString("data"),new TypeToken<ExpressDelivery>(){}.getType());
                        name.setText(expressDelivery.getNickname());
                        express_company.setText(expressDelivery.getE_name());
                        address.setText(expressDelivery.getCity() + expressDelivery.getName() + expressDelivery.getAddress());
                        // price shows the expected price, while shijiPrice below shows the amount
                        // actually recorded; both get a 元 suffix.
                        price.setText(expressDelivery.getExpect_price()+"元");
                        time.setText(expressDelivery.getExpect_time());
                        // created_time is taken as seconds and converted to milliseconds. The
                        // 1000L literal makes the product a long, so a value such as 1,600,000,000
                        // becomes 1,600,000,000,000 without int overflow even if the getter
                        // returns an int.
                        times.setText(TimeUtil.getDateTimeFromMillisecond(expressDelivery.getCreated_time()*1000L));
                        // The delivery id is shown as the order number.
                        order_number.setText(expressDelivery.getDeliver_id());
                        shijiPrice.setText(expressDelivery.getAmount()+"元");
                        wuliu_order.setText(expressDelivery.getLogistics_number());
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the dialog after success, non-200 replies and JSON parse failures
                    // alike.
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
        }
    }
}
