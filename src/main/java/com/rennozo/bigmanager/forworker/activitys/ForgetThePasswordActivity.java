/*
 * Lets a user reset a forgotten password by phone. Tapping the code button checks the phone
 * number, locks that button for 60 seconds and asks the server to send a verification code.
 * Tapping confirm checks the phone, code and both password fields, then sends them to the server.
 * One TimeCount built in initView controls the code button's look and clickability during the
 * lock. A reply status of 200 from the reset request closes the screen, and any other status is
 * shown to the user.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetThePasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private Button confirm;
    private EditText phone_number;
    private TextView get_code;
    private EditText init_code;
    private EditText new_password;
    private EditText again_password;

    private TimeCount timeCount;//倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_the_password);
        initView();
        // Listeners are attached after initView because they need the views it finds.
        initListener();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        confirm = (Button) findViewById(R.id.confirm);
        phone_number = (EditText) findViewById(R.id.phone_number);
        get_code = (TextView) findViewById(R.id.get_code);
        init_code = (EditText) findViewById(R.id.init_code);
        new_password = (EditText) findViewById(R.id.new_password);
        again_password = (EditText) findViewById(R.id.again_password);

        // One timer is built here and reused for every code request: 60000 ms in total with a tick
        // every 1000 ms, so the button counts down from about 60 seconds before it works again.
        timeCount = new TimeCount(60000, 1000);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        get_code.setOnClickListener(this);
    }


    /**
     * 获取验证码
     */

    private void get_verification() {
        String trim = phone_number.getText().toString().trim();
        // An empty field falls through to the prompt at the bottom, and a non-empty one must pass
        // the format check before anything is sent.
        if (trim != null && !"".equals(trim)) {
            if (!isMobileNO(trim)) {
                ToastUtil.showShortToast(ForgetThePasswordActivity.this, "请输入正确的手机号");
                return;
            }
            // The countdown starts before the request and does not depend on its reply, so even a
            // failed send locks the button for the full minute.
            timeCount.start();

            PublicUserService.verification(this, "get_verification", trim, (new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, okhttp3.Response response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("msg");
                        // Every reply status, success or not, is shown with the server's message,
                        // and a body that is not JSON is only logged.
                        ToastUtil.showShortToast(context,status,msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }));

        } else {
            ToastUtil.showShortToast(ForgetThePasswordActivity.this, "请输入手机号");
        }
    }

    /**
     * 找回密码
     */
    private void forgetpwd() {
        String mobile = phone_number.getText().toString().trim();
        String code = init_code.getText().toString().trim();
        String password = new_password.getText().toString().trim();
        String again_pwd = again_password.getText().toString().trim();
        // Checks run in a fixed order: phone present, phone format, code, new password, length,
        // confirmation, match. The first failure shows its own message and stops, so only one
        // problem is reported per tap.
        if (mobile != null && !"".equals(mobile)) {
            if (!isMobileNO(mobile)) {
                ToastUtil.showShortToast(ForgetThePasswordActivity.this, "请输入正确的手机号");
                return;
            }
            if (code != null && !"".equals(code)) {
                if (password != null && !"".equals(password)) {
                    // Only a lower bound applies here, so a 5-character password such as 12345 is
                    // rejected, and there is no upper limit like the 6 to 12 rule at login.
                    if (password.length() < 6) {
                        ToastUtil.showShortToast(ForgetThePasswordActivity.this, "新密码不能小于6位");
                        return;
                    }
                    if (again_pwd != null && !"".equals(again_pwd)) {
                        if (!again_pwd.equals(password)) {
                            ToastUtil.showShortToast(ForgetThePasswordActivity.this, "两次密码不一致");
                            return;
                        }
                        showProgressDialog("请稍等...");
                        // The password and its confirmation are both sent, along with phone and
                        // code, after they have been checked equal.
                        PublicUserService.forgetpwd(this, "forgetpwd", mobile, password, again_pwd, code, new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, okhttp3.Response response) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(s);
                                    int status = jsonObject.optInt("status");
                                    // Only status 200 counts as success: the message is shown and
                                    // the screen closes.
                                    if (status == 200) {
                                        String msg = jsonObject.optString("msg");
                                        ToastUtil.showShortToast(ForgetThePasswordActivity.this, msg);
                                        finish();
                                    } else {
                                        String msg = jsonObject.optString("msg");
                                        ToastUtil.showShortToast(context,status,msg);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The dialog opened before the request is closed here whether
                                    // the reset worked, failed or could not be parsed.
                                    myDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        ToastUtil.showShortToast(ForgetThePasswordActivity.this, "请再次输入密码");
                        return;
                    }
                } else {
                    ToastUtil.showShortToast(ForgetThePasswordActivity.this, "新密码不能为空");
                    return;
                }
            } else {
                ToastUtil.showShortToast(ForgetThePasswordActivity.this, "验证码不能为空");
                return;
            }

        } else {
            ToastUtil.showShortToast(ForgetThePasswordActivity.this, "请输入手机号");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and ids other than the three listed are ignored.
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.get_code:
                get_verification();
                break;
            case R.id.confirm:
                forgetpwd();
                break;
        }
    }

    //获取验证码计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick reapplies the disabled look, and the label shows whole seconds left, so
            // 45300 ms remaining reads 45 followed by the suffix.
            get_code.setClickable(false);
            get_code.setBackgroundResource(R.drawable.gray_border);
            get_code.setTextColor(ContextCompat.getColor(context, R.color.text2));
            get_code.setText((millisUntilFinished / 1000) + "S重新获取");
        }

        @Override
        public void onFinish() {
            // When the minute ends, the button gets its active style back and can be tapped to
            // request another code.
            get_code.setText("重新发送");
            get_code.setBackgroundResource(R.drawable.get_code_button);
            get_code.setTextColor(ContextCompat.getColor(context, R.color.green));
            get_code.setClickable(true);
        }
    }

}
