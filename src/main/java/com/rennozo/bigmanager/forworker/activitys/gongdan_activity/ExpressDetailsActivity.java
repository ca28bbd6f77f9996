/*
 * Shows the details of one express order and lets the worker take it. onCreate reads the order id
 * from the intent and the login info, wires the buttons, then fetches the order at once. The
 * response's "data" object is mapped with Gson into ExpressDelivery, and its fields are copied
 * into text views with unit suffixes. The order_receiving button sends a take request with type
 * "1", this order id and a null w_type. On a 200 status it posts an empty string on the
 * "MaintainGrabOrderActivity" tag and closes.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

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
import com.rennozo.bigmanager.forworker.entity.ExpressDelivery;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ExpressDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView get_back;
    private Button order_receiving;
    private TextView name,express_company,service_type,kg,volume,address,price,time;
    private RegisterMessage registerMessage;
    /**
     * Starts as an empty instance so the field is non-null before the fetch returns; the parsed
     * response replaces it as a whole.
     */
    private ExpressDelivery expressDelivery = new ExpressDelivery();
    /**
     * Taken from the intent extra; it is the id for both the detail fetch and the take request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_details);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        id = getIntent().getStringExtra("id");
        initView();
        initListener();
        getExpressInfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        name = (TextView) findViewById(R.id.name);
        express_company = (TextView) findViewById(R.id.express_company);
        service_type = (TextView) findViewById(R.id.service_type);
        kg = (TextView) findViewById(R.id.kg);
        volume = (TextView) findViewById(R.id.volume);
        address = (TextView) findViewById(R.id.address);
        price = (TextView) findViewById(R.id.price);
        time = (TextView) findViewById(R.id.time);
        order_receiving = (Button) findViewById(R.id.order_receiving);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        order_receiving.setOnClickListener(this);
    }

    private void getExpressInfo(){
        // The dialog is dismissed in the finally block of onSuccess and in onError, so it closes
        // on every outcome.
        showProgressDialog("请稍等...");
        PublicUserService.getExpressInfo(ExpressDetailsActivity.this, "getExpressInfo",
                registerMessage.getAccess_token(),id,new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                // optString returns the nested "data" object as JSON text, and
                                // Gson maps its keys onto ExpressDelivery fields by name.
                                expressDelivery = new Gson().fromJson(jsonObject.optString("data"),new TypeToken<ExpressDelivery>(){}.getType());
                                name.setText(expressDelivery.getNickname());
                                express_company.setText(expressDelivery.getE_name());
                                // Units are appended to the raw values: a weight of 3 shows "3KG"
                                // and a volume of 0.2 shows "0.2m³".
                                kg.setText(expressDelivery.getWeight()+"KG");
                                volume.setText(expressDelivery.getVolume() + "m³");
                                // City, name and address are joined with no separator between
                                // them.
                                address.setText(expressDelivery.getCity()+expressDelivery.getName()+expressDelivery.getAddress());
                                // Shows the expected price, not a charged amount, with a 元 suffix.
                                price.setText(expressDelivery.getExpect_price()+"元");
                                time.setText(expressDelivery.getExpect_time());
                            } else {
                                // A non-200 status leaves the views as they were and shows that
                                // status with the server message.
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                        jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            myDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        myDialog.dismiss();
                        ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                    }
                });
    }

    /**
     * The id parameter shadows the field of the same name; onClick passes the field, so both hold
     * the same value. The extra null argument is passed straight to the service.
     */
    private void orderTaking(String type,String id,String w_type) {
        showProgressDialog("抢单中...");
        PublicUserService.orderTaking(ExpressDetailsActivity.this, "orderTaking",
                registerMessage.getAccess_token(), type, id, w_type,null,new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The message is toasted before the status is checked, so a non-200
                            // reply shows it once here and again, with its status, in the else
                            // branch.
                            ToastUtil.showShortToast(ExpressDetailsActivity.this, jsonObject.optString("msg"));
                            if (jsonObject.optInt("status") == 200) {
                                // Tells subscribers on this tag that an order was taken, before
                                // this screen closes.
                                EventBus.getDefault().post("", "MaintainGrabOrderActivity");
                                finish();
                            } else {
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Unlike the detail fetch, these callbacks check myDialog for null
                            // before dismissing it.
                            if (myDialog != null) {
                                myDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.order_receiving:
                orderTaking("1",id,null);
                break;
        }
    }
}
