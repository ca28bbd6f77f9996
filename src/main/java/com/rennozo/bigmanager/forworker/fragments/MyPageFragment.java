/*
 * Shows the signed-in worker's profile and offers a password change and a logout. Setup loads the
 * cached login record, binds the views and wires the two click rows. Each onResume then fetches
 * staff info with that record's access token and fills in the name, profession, estate and avatar.
 * Logout runs as a chain: a progress dialog, the server logout call, then a Handler message with
 * what == 1 that starts the IM SDK logout. Only when that succeeds is the stored record replaced
 * by an empty one and the login screen opened. registerMessage is shared across these steps: it
 * supplies the token, is replaced by fetched data, and is emptied on logout.
 */
package com.rennozo.bigmanager.forworker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.AmendPasswordActivity;
import com.rennozo.bigmanager.forworker.activitys.LogoInActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPageFragment extends BaseFragment implements View.OnClickListener {

    private ImageView image;
    private TextView name;
    private LinearLayout amend_password;
    private LinearLayout drop_out;
    private TextView gongzuo;
    private TextView gongsi;

    /**
     * Root view taken from getView(), which is already set because onActivityCreated runs after
     * onCreateView.
     */
    private View view;
    /**
     * Source of the access token for both server calls; replaced by the fetched profile in
     * getStaffInfo and by an empty instance after logout.
     */
    private RegisterMessage registerMessage;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        // Must be loaded before onResume, because getStaffInfo reads the token from it; in the
        // initial lifecycle onActivityCreated runs first.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        initVeiw();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the header after returning from another screen,
        // such as AmendPasswordActivity.
        getStaffInfo();
    }

    private void initVeiw() {
        amend_password = (LinearLayout) view.findViewById(R.id.amend_password);
        drop_out = (LinearLayout) view.findViewById(R.id.drop_out);
        image = (ImageView) view.findViewById(R.id.image);
        name = (TextView)view.findViewById(R.id.name);
        gongzuo = (TextView)view.findViewById(R.id.gongzuo);
        gongsi = (TextView)view.findViewById(R.id.gongsi);
    }

    private void initListener() {
        amend_password.setOnClickListener(this);
        drop_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows wired in initListener reach this switch, so no other ids need
        // handling.
        switch (v.getId()) {
            case R.id.amend_password:
                startActivity(new Intent(getActivity(), AmendPasswordActivity.class));
                break;
            case R.id.drop_out:
                loginOut();
                break;
        }
    }

    private void getStaffInfo(){
        PublicUserService.getStaffInfo(getActivity(), "getStaffInfo", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Views change only on status 200; on any other status the previous text
                    // stays, and malformed JSON is just printed.
                    if (jsonObject.optInt("status") == 200){
                        // Later token reads, including loginOut, now use this parsed object rather
                        // than the cached record.
                        registerMessage = new Gson().fromJson(jsonObject.optString("data"),new TypeToken<RegisterMessage>(){}.getType());
                        // The profession is wrapped in corner brackets, for example "Electrician"
                        // becomes 【Electrician】.
                        gongzuo.setText("【" + registerMessage.getProfession_name() + "】");
                        gongsi.setText(registerMessage.getEstates_name());
                        name.setText(registerMessage.getUsername());
                        ImageLoader.getInstance().displayImage(registerMessage.getAvatar(),image);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loginOut(){
        // The dialog shown here is dismissed later through myDialog in both IM logout callbacks.
        showProgressDialog("请稍等...",getActivity());
        PublicUserService.loginOut(getActivity(), "loginOut", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The reply is parsed but its status is not read, so any reply that parses as
                    // JSON moves on to the IM logout.
                    JSONObject jsonObject = new JSONObject(s);
                    Message message = new Message();
                    message.what = 1;
                    // The next step is handed to the Handler under what == 1, which is the only
                    // code it acts on.
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                TIMManager.getInstance().logout(new TIMCallBack(){//登出操作
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Log.d("TAG", "logout failed. code: " + code + " errmsg: " + desc);
                        myDialog.dismiss();
                        ToastUtil.showShortToast(getActivity(), "退出登录失败");
                    }

                    @Override
                    public void onSuccess() {
                        myDialog.dismiss();
                        // Overwriting the stored record with an empty one clears the saved session
                        // before the login screen opens.
                        registerMessage = new RegisterMessage();
                        LoginUserInfoUtil.setLoginUserInfoBean(getActivity(),registerMessage);
                        startActivity(new Intent(getActivity(), LogoInActivity.class));
                        // Finishing the host activity stops Back from returning to this logged-out
                        // screen.
                        getActivity().finish();
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment manager adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_page_my, container, false);
    }
}
