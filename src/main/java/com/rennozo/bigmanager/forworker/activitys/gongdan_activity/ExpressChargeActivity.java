/*
 * Shows a charge form for one express order and submits the entered amount to complete that order
 * with pay type "1" or "2". onCreate reads the order id and logistics number from the launching
 * intent and the login info from storage, so every request sends those fixed values. Typing in the
 * amount field copies its trimmed text, with a 元 suffix, into the total view. On a 200 status the
 * screen posts an empty string on the "gongdanshuxin" EventBus tag and opens ReportedActivity when
 * the pay type is "2". It then finishes.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ReportedActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ExpressChargeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView get_back;
    private Button receive_cash,online_payment;
    private RegisterMessage registerMessage;
    /**
     * Both come from intent extras and go unchanged into the completion request; getStringExtra
     * yields null when an extra is absent.
     */
    private String id,logistics_number;
    private EditText feiyong;
    private TextView zongjia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_charge);
        id = getIntent().getStringExtra("id");
        logistics_number = getIntent().getStringExtra("logistics_number");
        // Read once here; its access token is reused for every completion request from this
        // screen.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        receive_cash = (Button) findViewById(R.id.receive_cash);
        online_payment = (Button) findViewById(R.id.online_payment);
        feiyong = (EditText) findViewById(R.id.feiyong);
        zongjia = (TextView) findViewById(R.id.zongjia);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        receive_cash.setOnClickListener(this);
        online_payment.setOnClickListener(this);
        feiyong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rebuilds the total from the whole current field text rather than
                // from the changed span; typing "12.5" shows "12.5元", an empty field shows only
                // "元", and no arithmetic or number check is done.
                zongjia.setText(feiyong.getText().toString().trim()+"元");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * pay_type is "1" from receive_cash and "2" from online_payment. It is sent as-is and also
     * decides whether ReportedActivity opens after success.
     */
    private void completeExpress(final String pay_type){
        String amount = feiyong.getText().toString().trim();
        // Blank or spaces-only input stops here with a toast, before the progress dialog is shown
        // or any request is made; the text is not checked to be numeric.
        if(amount == null || amount.equals("")){
            ToastUtil.showShortToast(context,"请输入金额！");
            return;
        }
        // This dialog is closed in the finally block of onSuccess and in onError, so each request
        // outcome dismisses it.
        showProgressDialog("请稍等...");
        // Sends the method name, token, logistics number, order id, amount and pay type, in that
        // order.
        PublicUserService.completeExpress(ExpressChargeActivity.this, "completeExpress",
                registerMessage.getAccess_token(), logistics_number,id, amount,pay_type,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success is read from the JSON body's status field. Any other status
                            // toasts that status and message and leaves the screen open, so the
                            // user can change the amount and submit again.
                            if (jsonObject.optInt("status") == 200) {
                                ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                                // Posted before finish so other screens subscribed to this tag
                                // also close. ExpressDetailspProcessActivity, which launched this
                                // one, finishes itself on this tag.
                                EventBus.getDefault().post("", "gongdanshuxin");
                                // For online payment ("2") the reported screen is started from
                                // this activity's context before it finishes; cash ("1") just
                                // closes.
                                if (pay_type.equals("2")) {
                                    Intent intent = new Intent(context, ReportedActivity.class);
                                    context.startActivity(intent);
                                }
                                finish();
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                        jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged: no toast appears, the
                            // screen stays open, and the finally block still closes the dialog.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.receive_cash:
                completeExpress("1");
                break;
            case R.id.online_payment:
                completeExpress("2");
                break;
        }
    }
}
