/*
 * Lets a signed-in user reset their password using a code sent to the mobile number saved with
 * their login. onCreate loads that saved user before initView, because initView masks the number
 * for display. Requesting a code starts a 60-second TimeCount that locks the code button and
 * relabels it each second. Confirming checks the inputs in a fixed order. On server status 200 it
 * clears the saved user, posts a "tuichu" event, opens LogoInActivity and closes this screen.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.content.Intent;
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
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * One OnClickListener implementation serves all three buttons, and onClick dispatches by view id.
 */
public class AmendPasswordActivity extends BaseActivity implements View.OnClickListener{

    private ImageView get_back;
    private TextView phone_number;
    private EditText init_code,new_password,again_password;
    private Button get_code,ok_btn;
    /**
     * A single timer created in initView is reused for every code request.
     */
    private TimeCount timeCount;
    /**
     * Loaded once in onCreate and replaced by an empty RegisterMessage after a successful reset.
     */
    private  RegisterMessage registerMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_password);
        // This must run before initView, which reads the mobile number from it.
        registerMessage=LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
    }

    private void initView(){
        get_back = (ImageView) findViewById(R.id.get_back);
        phone_number= (TextView) findViewById(R.id.phone_number);
        init_code= (EditText) findViewById(R.id.init_code);
        new_password= (EditText) findViewById(R.id.new_password);
        again_password= (EditText) findViewById(R.id.again_password);
        get_code= (Button) findViewById(R.id.get_code);
        ok_btn= (Button) findViewById(R.id.ok_btn);
        // The timer runs 60000 ms in total with 1000 ms ticks, so the label counts down from about
        // 60 seconds to 1.
        timeCount = new TimeCount(60000, 1000);
        // Shows the first three and last four characters with four asterisks between them; an
        // 11-character number keeps characters 1–3 and 8–11. A null mobile, or one shorter than
        // four characters, makes this throw inside onCreate.
        phone_number.setText(registerMessage.getMobile().substring(0,3)+"****"+registerMessage.getMobile().substring(registerMessage.getMobile().length()-4,registerMessage.getMobile().length()));
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.get_code:
                get_verification();
                break;
            case R.id.ok_btn:
                forgetpwd();
                break;
        }
    }

    //获取验证码
    private void get_verification() {
        String phone = registerMessage.getMobile();
        //开始获取倒计时
        timeCount.start();
        PublicUserService.verification(this, "get_verification", phone, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's status and message are passed to the toast whatever the status
                    // is. A reply that is not JSON is only logged.
                    ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //修改密码
    private void forgetpwd(){
        String phone = registerMessage.getMobile();
        String yzm = init_code.getText().toString().trim();
        String pwd = new_password.getText().toString().trim();
        String repwd = again_password.getText().toString().trim();
        // Checks run in this order and stop at the first failure, so each tap shows one toast:
        // code present, new password present, length, repeat present, match.
        if (yzm==null||"".equals(yzm)){
            ToastUtil.showShortToast(this,"验证码不能为空");
        }else {
            if (pwd==null||"".equals(pwd)){
                ToastUtil.showShortToast(this,"新密码不能为空");
            }else{
                // Length is counted after trimming, and 6 to 12 characters inclusive pass. For
                // example, "12345" fails and "123456" passes.
                if (pwd.length()<6||pwd.length()>12){
                    ToastUtil.showShortToast(this,"新密码不能小于6位或大于12位");
                }else{
                    if (repwd==null||"".equals(repwd)){
                        ToastUtil.showShortToast(this,"请再次输入密码");
                    }else{
                        // Only an exact match passes. Both values were trimmed, so leading and
                        // trailing spaces are ignored.
                        if (!repwd.equals(pwd)){
                            ToastUtil.showShortToast(this,"两次密码不一致");
                        }else{
                            // The dialog is dismissed in the finally block of onSuccess, whether
                            // parsing succeeds or fails.
                            showProgressDialog("请稍等...");
                            PublicUserService.forgetpwd(this, "forgetpwd", phone,pwd,repwd,yzm, new StringCallback() {
                                @Override
                                public void onSuccess(String result, Call call, Response response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Only status 200 counts as success. Any other status
                                        // falls to the else branch and shows the server's message.
                                        if (jsonObject.optInt("status") == 200) {
                                            ToastUtil.showShortToast(AmendPasswordActivity.this, jsonObject.optString("msg"));
                                            registerMessage = new RegisterMessage();
                                            // Overwriting the saved user with an empty
                                            // RegisterMessage drops the stored login, so the user
                                            // must sign in again with the new password.
                                            LoginUserInfoUtil.setLoginUserInfoBean(context, registerMessage);
                                            // Posts an empty string tagged "tuichu" on the default
                                            // EventBus, which notifies subscribers registered for
                                            // that tag.
                                            EventBus.getDefault().post("", "tuichu");
                                            // Opens the login screen first and then closes this
                                            // one.
                                            startActivity(new Intent(context, LogoInActivity.class));
                                            finish();
                                            //提交失败提示错误信息
                                        } else {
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
                }
            }
        }
    }

    //验证码倒计时
    class TimeCount extends CountDownTimer {//参数依次为总时长,和计时的时间间隔
        /**
         * TimeCount is an inner class, so its callbacks reach the outer get_code button and
         * context. Both arguments are in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the normal button look and makes it clickable again once the full period
            // has passed.
            get_code.setText("重新发送");
            get_code.setBackgroundResource(R.drawable.get_code_button);
            get_code.setTextColor(ContextCompat.getColor(context, R.color.green));
            get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the button unclickable and shows whole seconds left; for example,
            // 42300 ms remaining displays 42.
            get_code.setClickable(false);
            get_code.setBackgroundResource(R.drawable.gray_border);
            get_code.setTextColor(ContextCompat.getColor(context, R.color.text2));
            get_code.setText(millisUntilFinished / 1000 + "S重新获取");
        }
    }

}
