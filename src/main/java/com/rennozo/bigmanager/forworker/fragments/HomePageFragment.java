/*
 * Home screen for the worker app. After the activity is created, it loads the logged-in user
 * record, binds the tiles, shows the project name and fetches community announcements into a
 * scrolling NoticeView; each onResume re-requests the pending work-order count. Tile clicks open
 * feature screens, and some tiles check the user's is_manager flag against "1" first. The
 * equipment-condition tile starts a QR scan with request code 100, either directly below Android
 * 6.0 or once EasyPermissions confirms storage, camera and vibrate access. onActivityResult turns
 * a successful scan into the equipment-condition screen. registerMessage is shared by the requests
 * and the click checks, so initView must run before index and before any click.
 */
package com.rennozo.bigmanager.forworker.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.ScanCodeActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ActiveWorkOrderActivity;
import com.rennozo.bigmanager.forworker.activitys.home.AddressBookActivity;
import com.rennozo.bigmanager.forworker.activitys.home.AnnouncementDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.home.CommunityAnnouncementActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentBasicConditionActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentMaintenanceActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentMaintenanceTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.home.GrabSingleActivity;
import com.rennozo.bigmanager.forworker.activitys.home.OnAndOffDutyActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PlotVirescenceActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ProjectManagerActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PropertyManageActivity;
import com.rennozo.bigmanager.forworker.activitys.home.PunchCardRecordActivity;
import com.rennozo.bigmanager.forworker.activitys.home.WorkingAreaActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.CommunityAnnouncement;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import ezy.ui.view.NoticeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页
 */

public class HomePageFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Root view taken from getView in onActivityCreated; every findViewById in initView goes
     * through it, so it must be set before initView runs.
     */
    private View view;

    private TextView xiaoqu_name;//项目名称

    private LinearLayout community;//小区公告
    private LinearLayout active_work_order;//活动工单

    private LinearLayout project_manager;//项目经理管理

    private LinearLayout equipment_maintenance;//设备保修单

    private LinearLayout equipment_maintenance1;//设备保修单2

    private NoticeView notice;//通知公告

    //*********************4个功能图标********************
    private LinearLayout go_to_work;//上下班
    private LinearLayout checking_in;//打卡记录
    private LinearLayout grab_a_single;//工程和商铺抢单

    private LinearLayout work_area;//我的工作范围
    //*********************4个功能图标********************

    private LinearLayout Community_afforest;//小区绿化

    private LinearLayout property_manage;//物业管理

    private LinearLayout address_book;//通讯录

    private LinearLayout equipment_condition;//设备基本状况

    /**
     * Logged-in user record, loaded once in initView; it supplies the area id, access token, area
     * name and the is_manager flag that decides which tiles a user may open.
     */
    private RegisterMessage registerMessage;
    /**
     * Announcements from the last successful fetch, kept in the same order as the titles handed to
     * the NoticeView, so the notice's current index maps back to an entry's notice_id when the
     * notice is tapped.
     */
    private List<CommunityAnnouncement> communityAnnouncements = new ArrayList<>();


    private TextView number;
    /**
     * Last count from the index request; it stays 0 until a status 200 reply arrives.
     */
    private int orderNumber = 0; //未处理工单数量

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root element's layout_ attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_page_home, null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-null here because onCreateView returned the inflated layout.
        view = getView();

        // Prepares the zxing library with the hosting activity before a click can open the scan
        // screen.
        ZXingLibrary.initDisplayOpinion(getActivity());
        // Views must be bound before initListener attaches handlers to them and before
        // getAreasNotice reads registerMessage and notice.
        initView();

        initListener();
        /**
         * 获取社区公告
         */
        getAreasNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetched on every resume so that returning from another screen shows a fresh pending
        // count.
        index();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Must run before the project name is set below and before any request, because both read
        // this record.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());


        community = (LinearLayout) view.findViewById(R.id.community);
        active_work_order = (LinearLayout) view.findViewById(R.id.active_work_order);
        project_manager = (LinearLayout) view.findViewById(R.id.project_manager);

        equipment_maintenance = (LinearLayout) view.findViewById(R.id.equipment_maintenance);

        equipment_maintenance1 = (LinearLayout) view.findViewById(R.id.equipment_maintenance1);
        notice = (NoticeView) view.findViewById(R.id.notice);
        xiaoqu_name = (TextView) view.findViewById(R.id.xiaoqu_name);//项目名称

        go_to_work = (LinearLayout) view.findViewById(R.id.go_to_work);
        checking_in = (LinearLayout) view.findViewById(R.id.checking_in);
        grab_a_single = (LinearLayout) view.findViewById(R.id.grab_a_single);

        work_area = (LinearLayout) view.findViewById(R.id.work_area);
        Community_afforest = (LinearLayout) view.findViewById(R.id.Community_afforest);
        property_manage = (LinearLayout) view.findViewById(R.id.property_manage);
        address_book = (LinearLayout) view.findViewById(R.id.address_book);
        equipment_condition = (LinearLayout) view.findViewById(R.id.equipment_condition);

        // Shows the area name from the stored login record; no network call is needed for it.
        xiaoqu_name.setText(registerMessage.getAreas_name());//项目名称

        number = (TextView) view.findViewById(R.id.number);

    }

    /**
     * 初始化设置控件事件
     */
    private void initListener() {
        // Every tile shares this fragment as its listener, and onClick tells them apart by view
        // id.
        community.setOnClickListener(this);
        project_manager.setOnClickListener(this);
        equipment_maintenance.setOnClickListener(this);
        equipment_maintenance1.setOnClickListener(this);
        go_to_work.setOnClickListener(this);
        checking_in.setOnClickListener(this);
        grab_a_single.setOnClickListener(this);
        work_area.setOnClickListener(this);
        Community_afforest.setOnClickListener(this);
        property_manage.setOnClickListener(this);
        address_book.setOnClickListener(this);
        equipment_condition.setOnClickListener(this);

        notice.setOnClickListener(this); //设置社区公告点击事件
        active_work_order.setOnClickListener(this);//活动工单点击事件
    }

    /**
     * 获取社区公告 列表
     */
    private void getAreasNotice() {
        // Request is keyed by the user's area id and passes the fixed arguments "1" and "10"; the
        // reply fills the ticker.
        PublicUserService.getAreasNotice(getActivity(), "getAreasNotice",
                registerMessage.getAreas_id(), "1", "10", new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only status 200 replaces the list; any other status leaves the
                            // previous announcements and ticker as they were.
                            if (jsonObject.optInt("status") == 200) {
                                // Cleared and refilled in place, so the indices the notice reports
                                // keep matching this list.
                                communityAnnouncements.clear();
                                List<CommunityAnnouncement> lists = new Gson().fromJson(
                                        jsonObject.optString("data"),
                                        new TypeToken<List<CommunityAnnouncement>>() {
                                        }.getType());
                                communityAnnouncements.addAll(lists);

                                // Sized from the parsed list; the shared list was just refilled
                                // with the same items, so the two sizes match, for example 3
                                // announcements fill data[0] to data[2].
                                String[] data = new String[lists.size()];

                                for (int i = 0; i < communityAnnouncements.size(); i++) {
                                    data[i] = communityAnnouncements.get(i).getTitle();
                                }

                                // Hands the titles to the ticker, which scrolls through them in
                                // list order.
                                notice.start(Arrays.asList(data));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取工单数量
     */
    private void index() {
        // Count request is authorised by the stored access token.
        PublicUserService.index(getActivity(), "index",
                registerMessage.getAccess_token(), new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                // For a reply such as {"status":200,"data":{"count":5}} the badge
                                // becomes "5"; a missing data or count throws JSONException, which
                                // is caught below and leaves the badge unchanged.
                                JSONObject object = jsonObject.getJSONObject("data");

                                orderNumber = object.getInt("count");

                                // Concatenated to a String on purpose: passing the int alone would
                                // select the setText overload that takes a string resource id.
                                number.setText("" + orderNumber);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.go_to_work: //上下班
                startActivity(new Intent(getActivity(), OnAndOffDutyActivity.class));
                break;
            case R.id.equipment_maintenance: //设备保养单1
                // Users whose is_manager is exactly "1" get a toast pointing them to project
                // manager management, and everyone else opens the form.
                if (!registerMessage.getIs_manager().equals("1")) {
                    startActivity(new Intent(getActivity(), EquipmentMaintenanceActivity.class));
                } else {
                    ToastUtil.showShortToast(getActivity(), "请到“项目经理管理”中查看");
                }
                break;
            case R.id.equipment_maintenance1: //设备保养单2
                // Same manager check as the first maintenance tile.
                if (!registerMessage.getIs_manager().equals("1")) {
                    startActivity(new Intent(getActivity(), EquipmentMaintenanceTwoActivity.class));
                } else {
                    ToastUtil.showShortToast(getActivity(), "请到“项目经理管理”中查看");
                }
                break;
            case R.id.community: //小区公告
                startActivity(new Intent(getActivity(), CommunityAnnouncementActivity.class));
                break;
            case R.id.notice: //通知公告
                // Index of the title currently shown by the ticker; the bounds check ignores taps
                // before announcements load or when the list is shorter than the index.
                int noticeIndex = notice.getIndex();
                if (noticeIndex >= 0 && noticeIndex < communityAnnouncements.size()) {
                    Intent intent = new Intent(getActivity(), AnnouncementDetailsActivity.class);
                    intent.putExtra("notice_id", communityAnnouncements.get(noticeIndex).getNotice_id());
                    startActivity(intent);
                }
                break;
            case R.id.equipment_condition: //设备基本状况
                //6.0以下
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent intent2 = new Intent(getActivity(), ScanCodeActivity.class);
                    // Request code 100 is the only code onActivityResult reacts to.
                    startActivityForResult(intent2, 100);
                } else {
                    //判断权限
                    showContacts();
                }

                break;
            case R.id.active_work_order: //活动工单
                startActivity(new Intent(getActivity(), ActiveWorkOrderActivity.class));
                break;
            case R.id.checking_in: //打卡记录
                startActivity(new Intent(getActivity(), PunchCardRecordActivity.class));
                break;
            case R.id.grab_a_single: //工程和商铺抢单
                startActivity(new Intent(getActivity(), GrabSingleActivity.class));
                break;
            case R.id.work_area: //我的工作范围
                startActivity(new Intent(getActivity(), WorkingAreaActivity.class));
                break;
            case R.id.Community_afforest: //小区绿化
                startActivity(new Intent(getActivity(), PlotVirescenceActivity.class));
                break;
            case R.id.property_manage: //物业管理
                startActivity(new Intent(getActivity(), PropertyManageActivity.class));
                break;
            case R.id.project_manager: //项目经理管理
                // Inverse of the maintenance tiles: only users whose is_manager is "1" may open
                // this screen.
                if (registerMessage.getIs_manager().equals("1")) {
                    startActivity(new Intent(getActivity(), ProjectManagerActivity.class));
                } else {
                    ToastUtil.showShortToast(getActivity(), "抱歉！您不是项目经理");
                }
                break;
            case R.id.address_book: //通讯录
                startActivity(new Intent(getActivity(), AddressBookActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 扫描二维码/条码回传
        if (requestCode == 100 && data != null) {

            Bundle bundle = data.getExtras();
            if (bundle != null) {

                // result_type is compared with the zxing library's success and failure constants;
                // any other value does nothing.
                if (bundle.getInt("result_type") == CodeUtils.RESULT_SUCCESS) { //成功
                    String result = bundle.getString("result_string");

                    Intent intent = new Intent(getActivity(), EquipmentBasicConditionActivity.class);
                    // The scanned text is passed unchanged as maintain_id to the
                    // equipment-condition screen.
                    intent.putExtra("maintain_id", result);

                    startActivity(intent);
                } else if (bundle.getInt("result_type") == CodeUtils.RESULT_FAILED) { //失败
                    ToastUtil.showShortToast(getActivity(), "二维码扫描失败！");
                }
            }

        }

    }

    /**
     * 权限检查
     */
    public void showContacts() {
        // All three permissions must already be granted for the scanner to open at once; otherwise
        // a request is made with request code 0.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) { //有权限
            //启动二维码界面
            Intent intent2 = new Intent(getActivity(), ScanCodeActivity.class);
            startActivityForResult(intent2, 100);
        } else { //没有权限，重新申请
            // The outcome returns through onRequestPermissionsResult, which hands it to
            // EasyPermissions.
            EasyPermissions.requestPermissions(this, "必要权限", 0, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //EasyPermissions接管权限处理逻辑
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //下面是2个回调函数
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) { //权限申请成功
        // The granted callback can fire when only some permissions were allowed, so all three are
        // checked again before the scanner opens.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE)) { //只授予部分权限时不启动（onPermissionsDenied 提示）
            //启动二维码界面
            Intent intent2 = new Intent(getActivity(), ScanCodeActivity.class);
            startActivityForResult(intent2, 100);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) { //权限申请失败
        // Shown for any refused permission; the user must grant it in system settings before the
        // scanner can open.
        ToastUtil.showShortToast(getActivity(), "获取权限失败！请自行手动开启");
    }
}
