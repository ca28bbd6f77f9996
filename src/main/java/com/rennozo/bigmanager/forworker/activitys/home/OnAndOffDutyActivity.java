/*
 * Clock-in screen: it shows whether the worker is on duty from the stored login info and flips
 * that state through the server. The stored is_working value of "1" means on duty. Only after the
 * server accepts does the screen save the new value to the stored login info, post an event that
 * starts or stops location, and relabel the screen.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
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
 * 上下班打卡
 */
public class OnAndOffDutyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView get_back;
    private TextView state;//当前状态
    private Button clock_btn;//打卡
    private RegisterMessage registerMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_and_off_duty);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        setState();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        state = (TextView) findViewById(R.id.state);
        clock_btn = (Button) findViewById(R.id.clock_btn);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        clock_btn.setOnClickListener(this);
    }

    //上班中可下班打卡，否则上班打卡
    private void setState() {
        // Any value other than "1" is shown as off duty with a clock-in button.
        if (registerMessage.getIs_working().equals("1")) {
            state.setText("上班中");
            clock_btn.setText("下班打卡");
        } else {
            state.setText("已下班");
            clock_btn.setText("上班打卡");
        }
    }

    //上下班打卡
    private void clock() {
        // Requests the opposite state: "1" becomes "0", and any other value becomes "1".
        final String is_working = registerMessage.getIs_working().equals("1") ? "0" : "1";
        showProgressDialog("请稍等...");
        PublicUserService.clock(this, "clock", registerMessage.getAccess_token(), is_working, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The local copy changes only after a 200 and is saved, so other screens
                        // reading the login info see the new state.
                        registerMessage.setIs_working(is_working);
                        LoginUserInfoUtil.setLoginUserInfoBean(context, registerMessage);
                        if (is_working.equals("1")) {
                            // On clock-in this posts "shangbandingweikaiqi" and on clock-out
                            // "shangbandingweiguanbi"; subscribers use these to start or stop
                            // location.
                            EventBus.getDefault().post("", "shangbandingweikaiqi");//上班后开启定位
                        } else {
                            EventBus.getDefault().post("", "shangbandingweiguanbi");//下班后关闭定位
                        }
                        // Re-reads the updated value, so the status text and button label flip.
                        setState();
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The dialog closes whether the request was accepted, rejected or unparsable.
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
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.clock_btn:
                clock();
                break;
        }
    }
}
