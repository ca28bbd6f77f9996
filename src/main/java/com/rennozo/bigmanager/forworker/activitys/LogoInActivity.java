/*
 * Handles sign-in by phone and password, and skips itself when a saved login exists. On start it
 * reads the stored phone and password to prefill the fields, then reads the stored user record. If
 * that record is marked "1", it opens MainActivity and closes. Otherwise the login button
 * validates the input, shows a spinner held in myDialog and sends the credentials. On status 200
 * it saves the record marked "1" together with the sig and the credentials, so the next start goes
 * straight to MainActivity.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.tools.UserNumberPassword;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoInActivity extends FragmentActivity implements View.OnClickListener {
    private Button register_btn;
    private TextView forget_the_password;
    private EditText phone_number;
    private EditText password_edt;
    private RegisterMessage registerMessage;
    private RegisterMessage registerMessage2;
    private UserNumberPassword userNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_in);
        // The saved credentials must be read before initView, which uses them to prefill the
        // fields.
        userNumber = LoginUserInfoUtil.getUNP(this);
        initView();
        initListener();
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        // The "1" flag is set by a successful login, so a device that has logged in before does
        // not stay on this screen.
        if (registerMessage.getIsRegister().equals("1") ){
            registerMessage=null;
            startActivity(new Intent(LogoInActivity.this,MainActivity.class));
            finish();

        }
    }

    private void initView() {
        register_btn = (Button) findViewById(R.id.register_btn);
        forget_the_password = (TextView) findViewById(R.id.forget_the_password);
        phone_number = (EditText) findViewById(R.id.phone_number);
        password_edt = (EditText) findViewById(R.id.password_edt);
        // Each saved value is filled in only when non-empty, so a blank stored field leaves its
        // view untouched.
        if (userNumber != null) {
            if (!TextUtils.isEmpty(userNumber.getPassword())) {

                password_edt.setText(userNumber.getPassword());

            }
            if (!TextUtils.isEmpty(userNumber.getPhone())){
                phone_number.setText(userNumber.getPhone());
            }
        }
        Log.e("phone",userNumber.getPhone());
    }

    private void initListener() {
        // register_btn starts login and the text link opens the reset screen, and both share
        // onClick.
        register_btn.setOnClickListener(this);
        forget_the_password.setOnClickListener(this);
    }

    private void login() {
        final String mobile = phone_number.getText().toString().trim();
        final String password = password_edt.getText().toString().trim();
        if (mobile != null && !"".equals(mobile)) {
            if (!isMobileNO(mobile)) {
                ToastUtil.showShortToast(LogoInActivity.this, "请输入正确的手机号");
                return;
            }
            // After trimming, the length must be 6 to 12 inclusive, so both a 5-character and a
            // 13-character password are rejected.
            if (password.length()<6||password.length()>12){
                ToastUtil.showShortToast(LogoInActivity.this, "密码格式不正确");
                return;
            }
            showProgressDialog("请稍后...");
            PublicUserService.logoIn(this, "login", mobile, password, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, okhttp3.Response response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            Gson gson = new Gson();
                            // The data object is mapped onto RegisterMessage, then marked "1" so
                            // onCreate skips this screen next time.
                            String string = jsonObject.optString("data");
                            registerMessage = gson.fromJson(string, new TypeToken<RegisterMessage>() {
                            }.getType());
                            registerMessage.setIsRegister("1");

                            // 账号保存
                            UserNumberPassword un = new UserNumberPassword();
                            un.setPassword(password);
                            un.setPhone(mobile);
                            // The sig, the typed phone and password, and the user record are all
                            // stored before MainActivity opens, and onCreate reads the credentials
                            // and record back on later starts.
                            LoginUserInfoUtil.setSig(LogoInActivity.this, registerMessage.getUser_sig());
                            LoginUserInfoUtil.setUNP(LogoInActivity.this, un);
                            LoginUserInfoUtil.setLoginUserInfoBean(LogoInActivity.this, registerMessage);

                            startActivity(new Intent(LogoInActivity.this, MainActivity.class));

                            LogoInActivity.this.finish();

                        } else {
                            // Any other status only shows the server's message and leaves the user
                            // here, with finally closing the dialog.
                            String msg = jsonObject.optString("msg");
                            ToastUtil.showShortToast(LogoInActivity.this, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        myDialog.dismiss();
                    }
                }

                @Override
                public void onError(Call call, okhttp3.Response response, Exception e) {
                    // A failed request closes the spinner and shows a generic failure text instead
                    // of any server message.
                    myDialog.dismiss();
                    ToastUtil.showShortToast(LogoInActivity.this, getString(R.string.request_failed));
                }
            });

        } else {
            ToastUtil.showShortToast(LogoInActivity.this, "请输入手机号");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                login();
                break;
            case R.id.forget_the_password:
                startActivity(new Intent(LogoInActivity.this, ForgetThePasswordActivity.class));
                break;
        }
    }


    private ProgressDialog myDialog;
    /**
     * Each call builds a new dialog and overwrites myDialog, which the login callbacks later
     * dismiss.
     */
    public void showProgressDialog(String message){
        myDialog = new ProgressDialog(this);
        myDialog.setMessage(message);
        myDialog.setIcon(R.mipmap.ic_launcher);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setIndeterminate(true);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        //对话框半透明，并调暗其后的背景
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // alpha makes the dialog itself half transparent, and dimAmount darkens what lies behind
        // it by half.
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        myDialog.show();
        //当点击返回按键时的监听事件
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back while the dialog shows closes the dialog and also finishes the whole
                // activity, and returning true stops the default cancel handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        Log.i("aaa", "KEYCODE_BACK");
                        myDialog.dismiss();
                        LogoInActivity.this.finish();
                        return true;
                }
                return false;
            }
        });
    }

    public static AlertDialog alertDialog;
    /**
     * 手机号验证
     */
    public boolean isMobileNO(String mobiles) {
        // The number must be exactly 11 digits: one of the listed three-digit prefixes, then eight
        // digits. So 13812345678 matches, but 14612345678 does not (14 allows only 5, 7 or 9
        // next), and no 10-digit number does.
        Pattern p = Pattern.compile("^(13[0-9]|15[012356789]|17[1235678]|18[0-9]|14[579])[0-9]{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


}
