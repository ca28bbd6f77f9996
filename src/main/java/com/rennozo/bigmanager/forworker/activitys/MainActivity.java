/*
 * Hosts the main screen of the worker app: five tab pages in one container, a red dot for unread
 * messages, periodic position uploads and the chat login. onCreate loads the stored login record
 * into registerMessage, which the message list, position uploads and chat login all read. Chat
 * setup runs after the runtime permissions are granted, or at once on older systems, and ends in
 * navToHome logging in to chat with this activity as the callback. Event-bus tags refresh the
 * message dot, close the screen, or start and stop location tracking, so the activity must be
 * registered before those events arrive.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.MessagesClass;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.fragments.GongDanRageFragment;
import com.rennozo.bigmanager.forworker.fragments.HomePageFragment;
import com.rennozo.bigmanager.forworker.fragments.MsgRageFragment;
import com.rennozo.bigmanager.forworker.fragments.MyPageFragment;
import com.rennozo.bigmanager.forworker.fragments.ShowRageFragment;
import com.rennozo.bigmanager.forworker.model.UserInfo;
import com.rennozo.bigmanager.forworker.tengxun_utils.PushUtil;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks, TIMCallBack, SplashView {
    /**
     * Request code passed with the runtime permission request in showContacts.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//权限请求码
    private RegisterMessage registerMessage;
    private RelativeLayout fragment_container_rel;
    private RadioGroup radio;
    private RadioButton home_btn, msg_btn, show_btn, my_btn, zhanwei;
    private TextView gongdan;//工单
    /**
     * All five pages are created and added once in initData, then only shown or hidden, so each
     * keeps its state between tab switches.
     */
    private Fragment homePageFragment, msgRageFragment, gongDanRageFragment, showRageFragment, myPageFragment;
    /**
     * Position in this array is the tab index used by switchFragment: 0 home, 1 messages, 2 work
     * orders, 3 show, 4 my page.
     */
    private Fragment[] fragments;
    private int index = 0;
    /**
     * Index of the page now visible; switchFragment hides this one before showing the new one.
     */
    private int currentTabIndex = 0;
    private TextView dian_red;

    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    private static boolean isType = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//重建时（如旋转屏幕）不恢复旧的页面，initData 重新添加
        setContentView(R.layout.activity_main);
        // The update helper is given this app's package name; its other two arguments are passed
        // as they stand.
        UpdateHelper.getInstance().autoUpdate(getPackageName(), true, 10000);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(MainActivity.this);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getList();
        // From Android M on, permissions are granted at run time, so chat setup waits for them in
        // showContacts; older systems grant them at install and go straight on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            showContacts();
        } else {
            initTxCloudConfig();
        }
        // The client is always built, but it only starts polling here if the stored record says
        // the worker is on duty ("1"); otherwise it waits for the start event.
        initLocation();
        if (registerMessage.getIs_working().equals("1")) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops location polling so the client does not keep reporting after the screen is gone;
        // the null argument is ignored by guanbi.
        guanbi(null);
    }

    /**
     * Posted elsewhere when the message state may have changed; reloading the list recomputes the
     * red dot.
     */
    @Subscriber(tag = "messageGetfinda")
    public void messageGetfinda(String str) {
        getList();
    }

    //修改密码后退出
    @Subscriber(tag = "tuichu")
    public void tuichu(String str) {
        finish();
    }

    //上班后开启定位
    @Subscriber(tag = "shangbandingweikaiqi")
    public void kaiqi(String str) {
        // The isStarted check keeps a repeated start event from restarting a client that is
        // already running.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Subscriber(tag = "shangbandingweiguanbi")
    public void guanbi(String str) {
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    private void initView() {
        fragment_container_rel = (RelativeLayout) findViewById(R.id.fragment_container_rel);
        radio = (RadioGroup) findViewById(R.id.radio);
        home_btn = (RadioButton) findViewById(R.id.home_btn);
        gongdan = (TextView) findViewById(R.id.gongdan);
        dian_red = (TextView) findViewById(R.id.dian_red);
        // Checking the home button here fires no switch, because the group listener is attached
        // later in initListener.
        home_btn.setChecked(true);
        msg_btn = (RadioButton) findViewById(R.id.msg_btn);
        show_btn = (RadioButton) findViewById(R.id.show_btn);
        my_btn = (RadioButton) findViewById(R.id.my_btn);
        zhanwei = (RadioButton) findViewById(R.id.zhanwei);
        // initData shows page 0, so both indexes are reset to 0 to match it.
        initData();
        currentTabIndex = 0;
        index = 0;
    }

    private void initData() {
        homePageFragment = new HomePageFragment();
        msgRageFragment = new MsgRageFragment();
        gongDanRageFragment = new GongDanRageFragment();
        showRageFragment = new ShowRageFragment();
        myPageFragment = new MyPageFragment();
        fragments = new Fragment[]{homePageFragment, msgRageFragment, gongDanRageFragment, showRageFragment, myPageFragment};
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_rel, homePageFragment).
                add(R.id.fragment_container_rel, msgRageFragment).
                add(R.id.fragment_container_rel, gongDanRageFragment).
                add(R.id.fragment_container_rel, showRageFragment).
                add(R.id.fragment_container_rel, myPageFragment)
                .show(homePageFragment).hide(msgRageFragment)
                .hide(gongDanRageFragment).hide(showRageFragment)
                .hide(myPageFragment).commit();
    }

    /**
     * The type argument is accepted and not read. Example: with page 0 showing, switchFragment(3,
     * ...) hides fragments[0], adds fragments[3] if it is not yet attached, fades it in and
     * records 3 as current. Picking the tab already showing changes nothing.
     */
    private void switchFragment(int index, int type) {
        this.index = index;
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container_rel, fragments[index]);
            }
            trx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            trx.show(fragments[index]).commit();
        }
        currentTabIndex = index;

    }

    private void initListener() {
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The work-order entry is not a button in the group, so no case handles index 2
                // here, and a check on the placeholder button matches no case either.
                switch (checkedId) {
                    case R.id.home_btn:
                        index = 0;
                        switchFragment(index, 10);
                        break;
                    case R.id.msg_btn:
                        index = 1;
                        switchFragment(index, 10);
                        break;
                    case R.id.show_btn:
                        index = 3;
                        switchFragment(index, 10);
                        break;
                    case R.id.my_btn:
                        index = 4;
                        switchFragment(index, 10);
                        break;
                }
            }
        });
        gongdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 2;
                switchFragment(index, 10);
                // Checking the hidden placeholder button clears the visible tab buttons, so no
                // other tab looks selected while the work-order page is shown. Its own check event
                // matches no case in the group listener.
                zhanwei.setChecked(true);
            }
        });

    }

    private void getList() {
        PublicUserService.messageList(MainActivity.this, "messageList", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        List<MessagesClass> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<MessagesClass>>() {
                        }.getType());
                        // The dot is shown as soon as any message has point "0", and the loop
                        // stops there. Otherwise each pass hides it. Example: points "1","0","1"
                        // give hide, then show and stop, so the dot is visible. An empty list
                        // leaves the dot as it was.
                        for (MessagesClass msg : list) {
                            if (msg.getMsg_point().equals("0")) {
                                dian_red.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                dian_red.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A non-200 status shows the server's status and message; a body that is
                        // not JSON is only logged.
                        ToastUtil.showShortToast(MainActivity.this, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 初始化定位相关代码
     */
    private void initLocation() {
        //定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        //设置定位参数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置坐标类型

        // 5 × 1000 × 60 = 300000 ms, so a fix is requested every five minutes while the client
        // runs.
        option.setScanSpan(5 * 1000 * 60);

        option.setIsNeedAddress(true);
        //需要地址信息，设置为true

        option.setOpenGps(true);
        //需要使用gps，设置为true

        mLocationClient.setLocOption(option);
        //设置locationClient
    }

    /**
     * Gets every fix from the client registered in initLocation and sends it on. Longitude goes
     * first to match upLatLong's parameter order.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            upLatLong(longitude+"", latitude+"");
        }

    }

    private void upLatLong(final String lng, final String lat) {
        // The login record is read again before each upload so the latest stored access token is
        // used.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(MainActivity.this);
        PublicUserService.uploadPosition(MainActivity.this, "uploadPosition", registerMessage.getAccess_token(), lng, lat, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a 200 status is acted on, and only by logging the sent coordinates;
                    // other statuses and parse failures are not reported to the user.
                    if (jsonObject.optInt("status") == 200) {
                        Log.e("经度00",lng);
                        Log.e("纬度00",lat);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showContacts() {
        // All four permissions must be held before chat setup runs here; otherwise the request
        // result comes back through onRequestPermissionsResult.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initTxCloudConfig();
        } else {
            EasyPermissions.requestPermissions(this, "必要权限", BAIDU_READ_PHONE_STATE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Chat setup runs on this callback whatever permissions are in the granted list.
        initTxCloudConfig();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showShortToast(MainActivity.this, "获取权限失败！请自行手动开启");
    }

    //腾讯初始化相关
    private void initTxCloudConfig() {
        clearNotification();
        initTxCloudConfigInner();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to the permissions library, which then calls
        // onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initTxCloudConfigInner() {
        //腾讯云相关
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // The log level is stored as an enum ordinal under "loglvl" in the "data" preferences, and
        // DEBUG is the default when none is saved.
        int loglvl = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        InitBusiness.start(getApplicationContext(), loglvl);
        TlsBusiness.init(getApplicationContext());
        // The last signed-in identifier and its signature go into the shared UserInfo, while the
        // chat login in navToHome uses the staff id and the stored sig instead.
        String id = TLSService.getInstance().getLastUserIdentifier();
        UserInfo.getInstance().setId(id);
        UserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));
        Log.e("dierc", "1");
        navToHome();
    }

    private void clearNotification() {
        //清除通知栏
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Clears the push client's notifications as well as the system ones cancelled above.
        MiPushClient.clearNotification(getApplicationContext());
    }

    /**
     * Reached when the chat login started in navToHome fails, because this activity is passed as
     * its callback.
     */
    @Override
    public void onError(int i, String s) {
        ToastUtil.showShortToast(MainActivity.this, "登录聊天服务器失败，请重新登录");
        Log.e("TAG", "login error : code " + i + " " + s);
    }

    @Override
    public void onSuccess() {
        // Runs after a successful chat login and only gets the push and message-event singletons.
        PushUtil.getInstance();
        MessageEvent.getInstance();
    }

    @Override
    public void navToHome() {
        // All listeners must be on the config before it is set on the manager and the login
        // starts, so they are in place for the session.
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
                Log.d("TAG", "receive force offline message");
                // When another device takes over the session, the stored login record is replaced
                // with an empty one, and the user is sent to the login screen while this activity
                // closes.
                registerMessage = new RegisterMessage();
                LoginUserInfoUtil.setLoginUserInfoBean(MainActivity.this, registerMessage);
                Intent intent = new Intent(MainActivity.this, LogoInActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onUserSigExpired() {
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Log.i("TAG", "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Log.i("TAG", "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {
                Log.i("TAG", "onWifiNeedAuth");
            }
        });
        //设置刷新监听
        RefreshEvent.getInstance().init(userConfig);
        // Each event init returns the config it worked on, so the result is assigned back before
        // the next step.
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);
        //登录IM
        LoginBusiness.loginIm("Staff"+registerMessage.getStaff_id(), LoginUserInfoUtil.getSig(MainActivity.this), this);
        Log.e("特殊处理", "Staff"+registerMessage.getStaff_id());

    }

    @Override
    public void navToLogin() {

    }

    @Override
    public boolean isUserLogin() {
        // A user counts as logged in when a non-empty sig is stored.
        return !TextUtils.isEmpty(LoginUserInfoUtil.getSig(MainActivity.this));
    }
}
