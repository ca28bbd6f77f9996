/*
 * Lets a worker settle a household's arrears. The record comes in as the "Bean" intent extra and
 * is shown as address and amount. The worker must type the exact amount owed before the payment
 * request is sent with their access token and the housing id. On a 200 reply the server's message
 * is shown and the screen closes.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.CommunityServices;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 欠费补交页面
 */
public class PaymentActivity extends BaseActivity {
    private ImageView get_back;
    private EditText in_number_edt;
    private Button btn;
    /**
     * Arrears record from the intent extra; initView and arrearspayment read it with no null
     * check, so the extra must be present.
     */
    private CommunityServices Bean;
    private RegisterMessage registerMessage;
    private TextView name, project_tv, money_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        Bean = (CommunityServices) getIntent().getSerializableExtra("Bean");
        initView();
        initListener();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        name = (TextView) findViewById(R.id.name);
        project_tv = (TextView) findViewById(R.id.project_tv);
        money_tv = (TextView) findViewById(R.id.money_tv);
        in_number_edt = (EditText) findViewById(R.id.in_number_edt);
        btn = (Button) findViewById(R.id.btn);
        // The name is followed by building, unit and house number with their Chinese unit labels,
        // for example name + "3" + "栋" + "2" + "单元" + "501" + "号".
        name.setText(Bean.getName() + Bean.getBuilding() + "栋" + Bean.getUnit() + "单元" + Bean.getHouse_number() + "号");
        money_tv.setText(Bean.getAmount() + "元");
        project_tv.setText("欠费缴纳");
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arrearspayment();
            }
        });
    }

    private void arrearspayment() {
        String money = in_number_edt.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showShortToast(context, "请输入金额");
        } else if (!Bean.getAmount().equals(money)) {
            ToastUtil.showShortToast(context, "输入金额只能等于欠费金额");
        } else {
            // The progress dialog is dismissed on every path below: in finally after a reply, and
            // in onError after a failed request.
            showProgressDialog("请稍等...");
            PublicUserService.arrearspayment(context, "arrearspayment", registerMessage.getAccess_token(), Bean.getHousing_id(), money, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("status") == 200) {
                            ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                            finish();
                        } else {
                            ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                    }finally {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    dismissProgressDialog();
                    ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                }
            });
        }
    }
}
