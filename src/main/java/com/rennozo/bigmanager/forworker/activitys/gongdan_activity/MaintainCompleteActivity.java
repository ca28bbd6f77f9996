/*
 * Collects the material, labour and other fees for finishing a maintenance work order, shows their
 * running total, and submits them to the server as either a cash or an online-payment completion.
 * Order data arrives in Intent extras in onCreate, and each fee field's watcher keeps the total
 * label current. A button click leads to completeRepair, which checks the fields and sends them
 * with the user's access token. On success it posts two EventBus events, opens ReportedActivity
 * for online payment, and closes the screen.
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

public class MaintainCompleteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private Button receive_cash;//现金收款
    private Button online_payment;//在线支付
    private EditText material_price;//材料费
    private EditText working_price;//人工费
    private EditText other_price;//其他费用
    private TextView total_price;//总费用
    /**
     * Work order id from the launching Intent's "id" extra, forwarded unchanged in the completion
     * request.
     */
    private String id;
    private RegisterMessage registerMessage;
    /**
     * w_pyte and pick come from Intent extras of the same names and are only passed through to
     * PublicUserService.completeRepair, never read here.
     */
    private String w_pyte;
    private String pick;
    /**
     * From the "type" extra; initView compares it to "2" to decide whether online payment is
     * offered.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_complete);
        // Loaded once up front so completeRepair can read the access token when a button is
        // pressed.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        id = getIntent().getStringExtra("id");
        w_pyte = getIntent().getStringExtra("w_pyte");
        pick = getIntent().getStringExtra("pick");
        type = getIntent().getStringExtra("type");
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up.
        initView();
        initListener();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        receive_cash = (Button) findViewById(R.id.receive_cash);
        online_payment = (Button) findViewById(R.id.online_payment);
        material_price = (EditText) findViewById(R.id.material_price);
        working_price = (EditText) findViewById(R.id.working_price);
        other_price = (EditText) findViewById(R.id.other_price);
        total_price = (TextView) findViewById(R.id.total_price);
        // When type is "2" the online payment button is removed, leaving cash collection as the
        // only way to complete the order.
        if (type.equals("2")) {
            online_payment.setVisibility(View.GONE);
        } else {
            online_payment.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        receive_cash.setOnClickListener(this);
        online_payment.setOnClickListener(this);
        // each fee field recomputes the total on change
        material_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every fee starts at 0 and keeps it unless its field holds a parsable value, so
                // blank fields count as nothing in the sum.
                Double materialFee = 0.0;
                Double workingFee = 0.0;
                Double otherFee = 0.0;
                // A blank field or a lone "." is skipped, since Double.valueOf would throw on
                // either while the user is still typing a decimal.
                if (!material_price.getText().toString().trim().equals("") && !material_price.getText().toString().trim().equals(".")) {
                    materialFee = Double.valueOf(material_price.getText().toString().trim());
                }
                if (!working_price.getText().toString().trim().equals("") && !working_price.getText().toString().trim().equals(".")) {
                    workingFee = Double.valueOf(working_price.getText().toString().trim());
                }
                if (!other_price.getText().toString().trim().equals("") && !other_price.getText().toString().trim().equals(".")) {
                    otherFee = Double.valueOf(other_price.getText().toString().trim());
                }
                // Example: material "12.5", labour "30", other blank gives 12.5 + 30 + 0, and the
                // label shows "42.5"; all three blank shows "0.0".
                Double total = materialFee + workingFee + otherFee;
                total_price.setText(total + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same calculation as the material watcher: whichever field changes, all three are
        // re-read, so the label always reflects the current contents of every field.
        working_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Double materialFee = 0.0;
                Double workingFee = 0.0;
                Double otherFee = 0.0;
                if (!material_price.getText().toString().trim().equals("") && !material_price.getText().toString().trim().equals(".")) {
                    materialFee = Double.valueOf(material_price.getText().toString().trim());
                }
                if (!working_price.getText().toString().trim().equals("") && !working_price.getText().toString().trim().equals(".")) {
                    workingFee = Double.valueOf(working_price.getText().toString().trim());
                }
                if (!other_price.getText().toString().trim().equals("") && !other_price.getText().toString().trim().equals(".")) {
                    otherFee = Double.valueOf(other_price.getText().toString().trim());
                }
                Double total = materialFee + workingFee + otherFee;
                total_price.setText(total + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Third copy of the same recompute, so edits to other fees also refresh the total.
        other_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Double materialFee = 0.0;
                Double workingFee = 0.0;
                Double otherFee = 0.0;
                if (!material_price.getText().toString().trim().equals("") && !material_price.getText().toString().trim().equals(".")) {
                    materialFee = Double.valueOf(material_price.getText().toString().trim());
                }
                if (!working_price.getText().toString().trim().equals("") && !working_price.getText().toString().trim().equals(".")) {
                    workingFee = Double.valueOf(working_price.getText().toString().trim());
                }
                if (!other_price.getText().toString().trim().equals("") && !other_price.getText().toString().trim().equals(".")) {
                    otherFee = Double.valueOf(other_price.getText().toString().trim());
                }
                Double total = materialFee + workingFee + otherFee;
                total_price.setText(total + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                //返回
                break;
            case R.id.receive_cash:
                completeRepair("1");
                //现金收款
                break;
            case R.id.online_payment:
                //在线支付
                Double zong = Double.valueOf(total_price.getText().toString().trim());
                if (zong <= 0) {
                    ToastUtil.showShortToast(context,"总费用为0,只能现金支付");
                } else {
                    completeRepair("2");
                }

                break;
        }
    }

    /**
     * payType is "1" for cash and "2" for online payment; it is sent to the server and also
     * decides what happens after a successful reply.
     */
    private void completeRepair(final String payType) {
        String cai = material_price.getText().toString().trim();//材料费
        String ren = working_price.getText().toString().trim();//人工费
        String qita = other_price.getText().toString().trim();//其他费用
        // The total is sent as the label's text, in the Double format the watchers produced, such
        // as "42.5".
        String zong = total_price.getText().toString().trim();//总费用
        // All three fees must be filled in before sending, even when zero is intended. A lone "."
        // passes this check and is sent as-is, though the total counted it as 0.
        if (cai==null||cai.equals("")) {
            ToastUtil.showShortToast(context, "请输入材料费");
            return;
        }
        if (ren==null||ren.equals("")) {
            ToastUtil.showShortToast(context, "请输入人工费");
            return;
        }
        if (qita==null||qita.equals("")) {
            ToastUtil.showShortToast(context, "请输入其他费用");
            return;
        }
        // The progress dialog stays up until the callback dismisses it, on both the success and
        // the error path.
        showProgressDialog("请稍等...");
        PublicUserService.completeRepair(this, "completeRepair()", registerMessage.getAccess_token(),
                id, w_pyte, pick, cai, ren, qita, zong, payType, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only a "status" of 200 in the JSON body counts as completion; any
                            // other status is shown to the user with the server's "msg".
                            if (jsonObject.optInt("status") == 200) {
                                // Two tagged events with an empty payload are posted so
                                // subscribers elsewhere can react to the completed order before
                                // this screen closes.
                                EventBus.getDefault().post("", "gongdanshuxin");
                                EventBus.getDefault().post("", "xiangingguanbi");
                                // Only online payment moves on to ReportedActivity; a cash
                                // completion just closes this screen.
                                if (payType.equals("2")) {
                                    Intent intent = new Intent(context, ReportedActivity.class);
                                    context.startActivity(intent);
                                }
                                MaintainCompleteActivity.this.finish();
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));

                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, so the screen stays
                            // open with no message to the user.
                            e.printStackTrace();
                        } finally {
                            // Placed in finally so the dialog closes whether parsing succeeded,
                            // failed, or returned a non-200 status.
                            myDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network or HTTP failure closes the dialog and shows the generic
                        // request-failed string, leaving the fee fields as entered for a retry.
                        myDialog.dismiss();
                        ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                    }
                });
    }
}
