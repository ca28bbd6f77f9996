/*
 * Lets a worker finish a shed inspection by writing up to 200 characters of notes, picking up to
 * six photos and submitting them with the current Baidu-located address. On start it gets
 * permissions (Android M and up) and starts a location request, and the listener stores the
 * address in AddrStr. A "xiangce" event opens the picture selector; the result refills images and
 * list2 and rebuilds the adapter. Submitting runs two requests in a chain: uploadImg compresses
 * and uploads the photos, the server's returned list goes to list3, then the handler joins it and
 * setPiciy posts the completion, which closes the screen on success.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SetShopPictureAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.PicUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.rennozo.bigmanager.forworker.views.HorizontalListView;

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
 * 生棚巡检完成
 */
public class PlotVirescencePollingOKActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * The view fields are bound in initView, so they are null until onCreate has called it.
     */
    private ImageView get_back;//返回键
    private Button shangchuan;//上传
    private EditText neirong;
    private HorizontalListView horizontal;//图片显示控件
    /**
     * Backs the picture strip. It holds the selected photos, plus one empty LocalMedia at the end
     * whenever fewer than six are chosen.
     */
    private List<LocalMedia> images = new ArrayList<>();//选中放图片数组
    /**
     * Holds only the real selected photos. Its size decides how many file slots pixlrExpress
     * fills, and it is passed back to the selector as the current selection.
     */
    private List<LocalMedia> list2 = new ArrayList<>();//原始放图片数组
    /**
     * Strings the server returns for the uploaded photos. The handler joins them for the
     * completion request.
     */
    private List<String> list3 = new ArrayList<>();//图片传给后台返还的值

    private SetShopPictureAdapter adapter;//图片适配器
    /**
     * Message code the upload callback posts to the handler to start the completion request.
     */
    private final int COMPLETED = 1;// 图片提交成功

    /**
     * Stays null until the first location callback arrives and is passed to the upload as it is.
     */
    private String AddrStr;//返回的位置信息
    public LocationClient mLocationClient = null;//定位
    public BDLocationListener myListener = null;//定位
    private String id;

    private RegisterMessage registerMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_virescence_polling_ok);  //生棚巡检
        // From Android M on, location waits for runtime permissions through showContacts. Older
        // versions start it right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        } else {
            //定位
            initLocation();
            mLocationClient.start();//百度地图
        }
        // Inspection record id taken from the launching Intent and sent with the completion
        // request.
        id = getIntent().getStringExtra("id");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        // Registration lets the "xiangce" subscriber below receive events. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        setAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The client is created only once location has started, so it stays null if the
        // permissions were never granted.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Opens the image picker on a "xiangce" event. Passing list2 preselects the photos already
     * chosen, so a new pick replaces the whole selection instead of adding to it.
     */
    @Subscriber(tag = "xiangce")
    public void sub(String s) {
        PictureSelector.create(PlotVirescencePollingOKActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)// 最大图片选择数量 int
                .selectionMedia(list2)// 传入已选图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    images.clear();
                    list2.clear();
                    // 图片选择结果回调
                    images = PictureSelector.obtainMultipleResult(data);
                    list2.addAll(images);
                    // Adds an empty entry as an extra slot when there is room. For example, 3
                    // picked photos give images 4 entries and list2 3.
                    if (images.size() < 6) {
                        images.add(new LocalMedia());
                    }
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // Seeds the strip with one empty entry so the adapter has something to show before any
        // photo is chosen.
        images.add(new LocalMedia());
        get_back = (ImageView) findViewById(R.id.get_back);//返回键
        neirong = (EditText) findViewById(R.id.neirong);
        horizontal = (HorizontalListView) findViewById(R.id.horizontal);//设置图片的ID
        shangchuan = (Button) findViewById(R.id.shangchuan);//点击的控件
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        get_back.setOnClickListener(this);
        shangchuan.setOnClickListener(this);
    }

    /**
     * 图片适配器设置
     */
    private void setAdapter() {
        // Builds a new adapter on each call instead of updating the old one, so it always wraps
        // the current images and list2 objects.
        adapter = new SetShopPictureAdapter(PlotVirescencePollingOKActivity.this, images, list2);
        horizontal.setAdapter(adapter);
    }

    /**
     * Compressed photo slots in selection order. Slots past the number of selected photos stay
     * null and are sent as null.
     */
    private File file1;
    private File file2;
    private File file3;
    private File file4;
    private File file5;
    private File file6;
    /**
     * 上传生棚巡检图片
     */
    private void uploadImg() {
        String nei = neirong.getText().toString().trim();
        // Rebuilds the files from list2 before validation runs, so file1 being null here means no
        // photo is selected.
        pixlrExpress();
        if (nei == null | nei.equals("")) {
            ToastUtil.showShortToast(context, "请填写内容");
        } else if (nei.length() > 200) {
            ToastUtil.showShortToast(context, "内容不能大于200字");
        } else if (file1 == null) {
            ToastUtil.showShortToast(context, "请选择图片");
        }else {
            showProgressDialog("上传中，请稍等...");
            // The progress dialog stays open through a successful upload. It is dismissed only
            // after the completion request in setPiciy ends, or here when the upload fails.
            PublicUserService.uploadImg(this, "uploadImg","staff", file1, file2, file3, file4, file5, file6,null, null, null, AddrStr, registerMessage.getUsername(), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("status") == 200) {
                            // The "data" field is read as a JSON array of strings, one per
                            // uploaded photo.
                            list3 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {
                            }.getType());
                            // Hands off to the handler, which joins the returned strings and sends
                            // the completion request.
                            Message msg = new Message();
                            msg.what = COMPLETED;
                            handler.sendMessage(msg);
                        } else {
                            ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                            if(myDialog!=null){
                                myDialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(myDialog!=null){
                            myDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if(myDialog!=null){
                        myDialog.dismiss();
                    }
                    ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                }
            });
        }
    }

    /**
     * 图片压缩
     */
    private void pixlrExpress() {
        // Clears every slot first, so a smaller selection than last time leaves no old files
        // behind.
        file1 = null;
        file2 = null;
        file3 = null;
        file4 = null;
        file5 = null;
        file6 = null;
        try {
            // Fills exactly list2.size() slots. A size of 0, or anything above 6, leaves all slots
            // null.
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
     * Runs on the main thread, so the completion request and its toasts start from there after the
     * upload callback posts COMPLETED.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case COMPLETED:
                    // Joins the returned strings with commas. For example, ["a","b"] builds "a,b,"
                    // and the trim below gives "a,b". An empty list gives "".
                    StringBuilder s5 = new StringBuilder();
                    for (String s : list3) {
                        s5.append(s + ",");
                    }
                    // 去掉末尾的逗号
                    if (s5.length() > 0) {
                        s5.setLength(s5.length() - 1);
                    }
                    setPiciy(s5.toString());
                    //上传
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the completion with the access token, the record id, the note text read again from the
     * field, and the joined image string. On status 200 it shows the server message and closes the
     * screen.
     */
    private void setPiciy(String imagess) {
        String nei = neirong.getText().toString().trim();
        PublicUserService.greencomplete(this, "greencomplete",registerMessage.getAccess_token(),id, nei, imagess, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if(myDialog!=null){
                        myDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if(myDialog!=null){
                    myDialog.dismiss();
                }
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
            case R.id.shangchuan:
                // Validation, compression and both requests all start from this tap.
                uploadImg();
                break;
        }
    }

    /**
     * 定位
     */
    private void initLocation() {
        // The dialog stays open until the listener gets its first location.
        showProgressDialog("定位中...");
        // Each call creates a new client and listener and overwrites the fields. Callers start the
        // client right after this returns.
        myListener = new MyLocationListener();
        // 声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // 配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(0);
        // 可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        // 可选，默认false,设置是否使用gps
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 百度定位
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only the readable address is kept. Coordinates are not stored.
            AddrStr = bdLocation.getAddrStr();
            if(myDialog!=null){
                myDialog.dismiss();
            }
        }
    }

    /**
     * Request code EasyPermissions gets back with the permission result.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求

    public void showContacts() {
        // The storage and camera permissions are asked for together with location, so the request
        // succeeds only when all four are granted.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        if (EasyPermissions.hasPermissions(PlotVirescencePollingOKActivity.this, perms)) {
            //权限 定位
            initLocation();
            mLocationClient.start();//百度地图
        } else {
            //没有权限
            EasyPermissions.requestPermissions(this, "必要权限", BAIDU_READ_PHONE_STATE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //定位
        initLocation();
        mLocationClient.start();//百度地图
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Location is not started after a denial, so AddrStr stays null for the upload.
        ToastUtil.showShortToast(context, "获取权限失败！请自行手动开启");
    }
}
