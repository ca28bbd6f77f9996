/*
 * Shows one repair work order and lets a worker attach up to six photos before completing it.
 * onCreate reads the order id, type (`stat`) and urgency from the intent, builds the views,
 * fetches the order, and starts a single location fix once permissions allow. getRepairinfo fills
 * the screen and sets `Status` from `stat`. Submit compresses the selected photos in pixlrExpress
 * and uploads them with the located address. The handler then either opens
 * MaintainCompleteActivity (Status 1 or 2) or calls completeRepair directly (Status 3). Photo
 * selection lives in `images` and `list2`, uploaded names in `list3`, and the address in
 * `AddrStr`.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SetPictureAdapter;
import com.rennozo.bigmanager.forworker.adapters.SimAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.MaintainGrabOrder;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.PicUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives EasyPermissions callbacks, because location may only start after the runtime
 * permission request asked for in showContacts is answered.
 */
public class MaintainGrabProcessActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private ImageView get_back;
    private RegisterMessage registerMessage;
    /**
     * All three come from intent extras; `stat` picks the display branch in getRepairinfo and is
     * sent again on completion.
     */
    private String orderID, stat, is_urgent;
    /**
     * Every comma-separated entry of the order's image field, in order, used as the data list for
     * the full-screen viewer.
     */
    private List<String> imgs = new ArrayList<>();
    private MaintainGrabOrder maintainGrabOrder = new MaintainGrabOrder();
    private SetPictureAdapter adapter;
    private SimAdapter adapter2;
    private TextView personage_or_community, urgency, repairs_mold, definite_trouble, miaoshu, address, phone_number, work_order_number;
    private LinearLayout wenti, phone;
    private Button submit;
    private GridView gridView, gridView2;
    /**
     * Compressed copies of the selected photos, filled in position order by pixlrExpress; slots
     * past the number of selected photos stay null.
     */
    private File file1, file2, file3, file4, file5, file6;
    /**
     * Backs the selection grid: the chosen media plus one trailing empty LocalMedia whenever fewer
     * than six are chosen.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Only the real selections, without the trailing entry; these are uploaded and passed back to
     * the gallery as preselected.
     */
    private List<LocalMedia> list2 = new ArrayList<>();
    /**
     * Names returned by the upload, joined with commas before they are handed on.
     */
    private List<String> list3 = new ArrayList<>();
    private final int COMPLETED = 1;
    /**
     * Stays -1 until the order loads; 1 and 2 send the worker to the completion screen, 3
     * completes the order in place.
     */
    private int Status = -1;
    /**
     * Set by the location listener; uploadImg refuses to send while it is null or empty.
     */
    private String AddrStr;
    /**
     * Category labels looked up by the order's numeric type minus one, so type "1" gives the first
     * label and type "24" the last.
     */
    private String[] strings = {"建筑", "给排水", "门窗", "强弱电设施", "通讯设施", "供冷供热", "配套设施", "电梯", "工程噪音", "保洁", "绿化", "安全服务", "客服服务", "工程服务", "综合", "经营服务", "咨询", "建议", "表彰", "工程", "客服", "环境", "协管", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_grab_process);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        orderID = getIntent().getStringExtra("orderID");
        stat = getIntent().getStringExtra("stat");
        is_urgent = getIntent().getStringExtra("is_urgent");
        // From Android M on, location must wait for runtime permissions, so it starts from
        // showContacts or onPermissionsGranted; older versions start it straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        } else {
            initLocation();
            mLocationClient.start();
        }
        // The order matters: initView reads `is_urgent`, and setAdapter and getRepairinfo write
        // into views that initView looks up.
        initView();
        initListener();
        setAdapter();
        getRepairinfo(orderID, stat);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so the current selection is kept.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST:
                images.clear();
                list2.clear();
                // Replaces `images` with the picker's result and copies it into `list2` before the
                // trailing entry is added. For example, four picks give `list2` four items and
                // `images` five; six picks add no trailing entry.
                images = PictureSelector.obtainMultipleResult(data);
                list2.addAll(images);
                if (images.size() < 6) {
                    images.add(new LocalMedia());
                }
                // A fresh adapter is built over the new `images` list, since the field now points
                // to a different list.
                setAdapter();
                break;
        }
    }

    private void getRepairinfo(String repairID, String type) {
        PublicUserService.getRepairinfo(this, "getRepairinfo", registerMessage.getAccess_token(), repairID, type, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status 200 counts as success; any other status is shown in a toast
                    // together with the server's msg.
                    if (jsonObject.optInt("status") == 200) {
                        maintainGrabOrder = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MaintainGrabOrder>() {
                        }.getType());
                        // "1": personal order with phone and full address, Status 1. "2" or "3":
                        // public-area order, category label from the type, no phone or house
                        // details, Status 3. Any other value: personal order with phone, Status 2.
                        if ("1".equals(stat)) {
                            personage_or_community.setText("个人报修");
                            repairs_mold.setText(maintainGrabOrder.getTitle());
                            phone.setVisibility(View.VISIBLE);
                            phone_number.setText(maintainGrabOrder.getMobile());
                            Status = 1;
                            // Appends building, unit and house number with their Chinese unit
                            // suffixes; building "3", unit "2" and house "101" end the text with
                            // "3栋2单元101号".
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName() + "   " + maintainGrabOrder.getBuilding() + "栋" + maintainGrabOrder.getUnit() + "单元" + maintainGrabOrder.getHouse_number() + "号");
                            wenti.setVisibility(View.VISIBLE);
                        } else if ("2".equals(stat)) {
                            personage_or_community.setText("公区报修");
                            repairs_mold.setText(strings[Integer.valueOf(maintainGrabOrder.getType()) - 1]);
                            phone.setVisibility(View.GONE);
                            Status = 3;
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName());
                            wenti.setVisibility(View.GONE);
                        } else if ("3".equals(stat)) {
                            personage_or_community.setText("公区报修(后台)");
                            repairs_mold.setText(strings[Integer.valueOf(maintainGrabOrder.getType()) - 1]);
                            phone.setVisibility(View.GONE);
                            Status = 3;
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName());
                            wenti.setVisibility(View.GONE);
                        } else {
                            personage_or_community.setText("个人报修(后台)");
                            repairs_mold.setText(maintainGrabOrder.getTitle());
                            phone.setVisibility(View.VISIBLE);
                            phone_number.setText(maintainGrabOrder.getMobile());
                            Status = 2;
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName() + "   " + maintainGrabOrder.getBuilding() + "栋" + maintainGrabOrder.getUnit() + "单元" + maintainGrabOrder.getHouse_number() + "号");
                            wenti.setVisibility(View.VISIBLE);
                        }

                        work_order_number.setText(maintainGrabOrder.getRepair_id());
                        definite_trouble.setText(maintainGrabOrder.getBx_content());
                        miaoshu.setText(maintainGrabOrder.getContent());
                        // Splitting an empty image field gives one empty string. That entry still
                        // goes into `imgs`, but the grid gets an empty array, so no tile is shown.
                        String str[] = maintainGrabOrder.getImages().split(",");
                        for (int i = 0; i < str.length; i++) {
                            imgs.add(str[i]);
                        }
                        if (str[0] == null || str[0].equals("")) {
                            str = new String[0];
                        }
                        setAdapter2(str);
                    } else {
                        // Failure response: show its status and message.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // Starts the selection list with the same single empty entry that onActivityResult appends
        // when fewer than six photos are chosen.
        images.add(new LocalMedia());
        get_back = (ImageView) findViewById(R.id.get_back);
        submit = (Button) findViewById(R.id.submit);
        wenti = (LinearLayout) findViewById(R.id.wenti);
        personage_or_community = (TextView) findViewById(R.id.personage_or_community);
        urgency = (TextView) findViewById(R.id.urgency);
        address = (TextView) findViewById(R.id.address);
        work_order_number = (TextView) findViewById(R.id.work_order_number);
        repairs_mold = (TextView) findViewById(R.id.repairs_mold);
        definite_trouble = (TextView) findViewById(R.id.definite_trouble);
        miaoshu = (TextView) findViewById(R.id.miaoshu);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView2 = (GridView) findViewById(R.id.gridView2);
        // The extra must be present; only the value "1" shows the urgency label.
        if (is_urgent.equals("1")) {
            urgency.setVisibility(View.VISIBLE);
        } else {
            urgency.setVisibility(View.GONE);
        }
        phone_number = (TextView) findViewById(R.id.phone_number);
        phone = (LinearLayout) findViewById(R.id.phone);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Grid positions line up with `imgs`, because both are built from the same split, so a tap
        // opens the viewer on the matching image.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lookPicture(position);
            }
        });
    }

    /**
     * Runs when an EventBus post with this tag arrives. It opens the image gallery with a limit of
     * six, preselects `list2`, and returns through onActivityResult with CHOOSE_REQUEST.
     */
    @Subscriber(tag = "xiangce")
    public void sub(String s) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .selectionMedia(list2)
                .forResult(com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * A post with this tag closes the screen.
     */
    @Subscriber(tag = "xiangingguanbi")
    public void subs(String s) {
        finish();
    }

    /**
     * Rebuilt after every selection change, over both the display list and the real selections.
     */
    private void setAdapter() {
        adapter = new SetPictureAdapter(this, images, list2);
        gridView.setAdapter(adapter);
    }

    private void setAdapter2(String[] str) {
        adapter2 = new SimAdapter(this, str);
        gridView2.setAdapter(adapter2);
    }

    private void uploadImg() {
        // Compresses first, so the file fields match the current `list2`; `file1` is null exactly
        // when no photo is selected.
        pixlrExpress();
        if (file1 == null) {
            ToastUtil.showShortToast(context, "请选择图片");
        } else if (AddrStr == null || AddrStr.equals("")) {
            ToastUtil.showShortToast(context, "获取位置信息失败");
        } else {
            showProgressDialog("上传中，请稍等...");
            // Sends the six file slots in order (unused ones null) with the address and the
            // logged-in username; the progress dialog stays up until the handler or an error path
            // dismisses it.
            PublicUserService.uploadImg(this, "uploadImg", "work", file1, file2, file3, file4, file5,
                    file6, null, null, null, AddrStr, registerMessage.getUsername(), new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.optInt("status") == 200) {
                                    // On success the returned names replace `list3`, and the next
                                    // step is handed to the handler.
                                    list3 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {
                                    }.getType());
                                    Message msg = new Message();
                                    msg.what = COMPLETED;
                                    handler.sendMessage(msg);
                                } else {
                                    // On failure the dialog is dismissed here; on success the
                                    // handler dismisses it.
                                    myDialog.dismiss();
                                    ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
    }

    private void pixlrExpress() {
        // Clears all six slots so a smaller selection does not reuse files from an earlier submit.
        file1 = null;
        file2 = null;
        file3 = null;
        file4 = null;
        file5 = null;
        file6 = null;
        try {
            // Each branch compresses the first n entries of `list2` into `file1`..`file`n; a size
            // of zero or above six leaves every slot null.
            if (list2.size() == 1) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
            } else if (list2.size() == 2) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
            } else if (list2.size() == 3) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
            } else if (list2.size() == 4) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
            } else if (list2.size() == 5) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
            } else if (list2.size() == 6) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
                file6 = PicUtil.zipImage(list2.get(5).getPath());
            }
        } catch (NullPointerException e) {
            if (list2.size() == 1) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
            } else if (list2.size() == 2) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
            } else if (list2.size() == 3) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
            } else if (list2.size() == 4) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
            } else if (list2.size() == 5) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
                file5 = PicUtil.zipImage("file://" + images.get(4).getPath());
            } else if (list2.size() == 6) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
                file5 = PicUtil.zipImage("file://" + images.get(4).getPath());
                file6 = PicUtil.zipImage("file://" + images.get(5).getPath());
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so the continuation after upload runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COMPLETED) {
                // Status was set in getRepairinfo; the -1 it holds before the order loads matches
                // no case.
                switch (Status) {
                    case 1:
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        // Joins the names with a comma after each one: ["a.jpg","b.jpg"] becomes
                        // "a.jpg,b.jpg,".
                        StringBuilder s = new StringBuilder();
                        for (String str : list3) {
                            s.append(str + ",");
                        }
                        // Hands the joined names, repair id, order type (as "w_pyte") and type "1"
                        // to the completion screen.
                        Intent intent = new Intent(MaintainGrabProcessActivity.this, MaintainCompleteActivity.class);
                        intent.putExtra("pick", s.toString());
                        intent.putExtra("id", maintainGrabOrder.getRepair_id());
                        intent.putExtra("w_pyte", stat);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        break;
                    case 2:
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        StringBuilder s2 = new StringBuilder();
                        for (String str : list3) {
                            s2.append(str + ",");
                        }
                        // Same hand-off as case 1, except the type extra is "2".
                        Intent intent2 = new Intent(MaintainGrabProcessActivity.this, MaintainCompleteActivity.class);
                        intent2.putExtra("pick", s2.toString());
                        intent2.putExtra("id", maintainGrabOrder.getRepair_id());
                        intent2.putExtra("w_pyte", stat);
                        intent2.putExtra("type", "2");
                        startActivity(intent2);
                        break;
                    case 3:
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        StringBuilder s3 = new StringBuilder();
                        for (String str : list3) {
                            s3.append(str + ",");
                        }
                        // The trailing comma is dropped before completing directly: "a.jpg,b.jpg,"
                        // becomes "a.jpg,b.jpg".
                        String str = s3.substring(0, s3.length() - 1);
                        completeRepair(str);
                        break;
                }
            }
        }
    };

    /**
     * Completes the order with its id, type and picture string. On status 200 it posts an empty
     * "gongdanshuxin" event and closes the screen; the finally block dismisses the dialog on every
     * parsed or failed response.
     */
    private void completeRepair(String pick) {
        PublicUserService.completeRepair(this, "completeRepair()", registerMessage.getAccess_token(),
                maintainGrabOrder.getRepair_id(), stat, pick, null, null, null, null, null, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                                EventBus.getDefault().post("", "gongdanshuxin");
                                finish();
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

    @Override
    public void onClick(View v) {
        // Back closes the screen; submit starts compression and upload.
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.submit:
                uploadImg();
                break;
        }
    }

    /**
     * @param i 图片第几张被点击
     */
    private void lookPicture(int i) {
        // Downloads from the viewer go to a "temp" folder on external storage, created here if it
        // does not exist yet.
        File fileRoot = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        // The viewer opens on the tapped index of `imgs`.
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList) imgs)//图片数据List<String>
                .setPosition(i)//图片下标（从第position张图片开始浏览）
                .setDownloadPath(fileRoot.getAbsolutePath())//图片下载地址
                .needDownload(true)//是否支持图片下载
                .build();
        ImagePagerActivity.startActivity(this, config);
    }

    public void showContacts() {
        // Location starts only when all four permissions are already held; otherwise it waits for
        // the permission callbacks.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
            mLocationClient.start();
        } else {
            // The answer comes back through onRequestPermissionsResult with this request code.
            EasyPermissions.requestPermissions(this, "必要权限", BAIDU_READ_PHONE_STATE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts location as soon as this callback runs, creating the client that onStop later
        // stops.
        initLocation();
        mLocationClient.start();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Location is not started, so `AddrStr` stays unset and uploads are refused.
        ToastUtil.showShortToast(context, "获取权限失败！请自行手动开启");
    }

    private static final int BAIDU_READ_PHONE_STATE = 100;
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = null;

    @Override
    protected void onStop() {
        // The client exists only after initLocation has run, which on Android M and later waits
        // for permission.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    private void initLocation() {
        // The dialog stays up until the first location result dismisses it in MyLocationListener.
        showProgressDialog("定位中...");
        mLocationClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // A scan span of 0 asks for a single fix instead of repeated updates.
        option.setScanSpan(0);//仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        mLocationClient.setLocOption(option);
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stores the address text used by uploadImg and closes the dialog opened in
            // initLocation.
            AddrStr = location.getAddrStr();
            Log.e("AddrStr1", String.valueOf(AddrStr));
            myDialog.dismiss();
        }
    }
}
