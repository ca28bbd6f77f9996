/*
 * Lets a worker report an equipment fault with a text description and up to six photos, tagged
 * with the address from a one-shot Baidu location fix. On start it checks runtime permissions
 * (Android M and later) and starts location. An EventBus "xiangce" event opens the picture picker,
 * and its result refills the two picture lists and rebuilds the horizontal adapter. The submit
 * button compresses the picks and uploads them. The returned URLs then go through a Handler
 * message to a second request that files the repair against equipment_id. images and list2 are
 * shared by the picker, the adapter and the compression step, and one progress dialog is shown and
 * dismissed across these steps.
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

public class EquipmentMalfunctionActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private ImageView get_back;
    /**
     * Id of the equipment being reported, read from the launching Intent and sent with the repair
     * submission.
     */
    private String equipment_id;
    private EditText neirong;
    private HorizontalListView horizontal;
    private SetShopPictureAdapter adapter;
    // 图片封装为一个数组
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Only the real picked pictures, without the empty add slot that images carries; used to
     * preselect in the picker and as the source for compression.
     */
    private List<LocalMedia> list2 = new ArrayList<>();
    /**
     * Picture URLs returned by the upload request; the handler joins them with commas.
     */
    private List<String> list3 = new ArrayList<>();
    /**
     * Compressed picture files filled in order by pixlrExpress; unused slots stay null and are
     * sent as null.
     */
    private File file1, file2, file3, file4, file5, file6;
    /**
     * Address text from the latest location callback; it stays null until a fix arrives and is
     * passed to the upload as is.
     */
    private String AddrStr;
    /**
     * Logged-in user read in onCreate; supplies the username for the upload and the access token
     * for the repair submission.
     */
    private RegisterMessage registerMessage;
    //获取手机状态权限
    private static final int BAIDU_READ_PHONE_STATE = 100;
    private Button btn_chuan;
    /**
     * what-code that the upload callback posts to handler to start the repair submission.
     */
    private final int COMPLETED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_malfunction);
        equipment_id = getIntent().getStringExtra("equipment_id");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        // Below Android M permissions are granted at install, so location starts directly; from M
        // on, showContacts checks them first and may defer the start to onPermissionsGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        } else {
            initLocation();
            mLocationClient.start();
        }
        // initView must run before setAdapter, because it finds the list view and seeds images
        // with the add slot.
        initView();
        initListener();
        setAdapter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from EventBus so the "xiangce" subscriber stops receiving
        // events once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    //打开相册
    @Subscriber(tag = "xiangce")
    public void sub(String item) {
        //进行相册的选择
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .selectionMedia(list2)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 图片选择后返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves both lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    images.clear();
                    list2.clear();
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    images = PictureSelector.obtainMultipleResult(data);
                    // list2 takes the picks before the placeholder is appended, so it holds real
                    // pictures only. Example: choosing 4 gives list2 size 4 and images size 5, the
                    // last entry being the empty add slot; choosing 6 gives 6 and 6 with no add
                    // slot.
                    list2.addAll(images);
                    // 未满6张时在末尾追加添加图片的占位项
                    if (images.size() < 6) {
                        images.add(new LocalMedia());
                    }
                    // A new adapter is built because images now points to a new list object rather
                    // than the one the old adapter holds.
                    setAdapter();
                    break;
            }
        }
    }


    /**
     * Seeds images with one empty LocalMedia so the list starts with only the add slot.
     */
    private void initView() {
        // 第一次进来把addPic添加进去
        images.add(new LocalMedia());
        get_back = (ImageView) findViewById(R.id.get_back);
        neirong = (EditText) findViewById(R.id.neirong);
        horizontal = (HorizontalListView) findViewById(R.id.horizontal);
        btn_chuan = (Button) findViewById(R.id.btn_chuan);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        btn_chuan.setOnClickListener(this);
    }

    /**
     * 设置图片展示
     */
    private void setAdapter() {
        // The adapter gets images to display and list2 with the real picks.
        adapter = new SetShopPictureAdapter(this, images, list2);
        horizontal.setAdapter(adapter);
    }

    /**
     * 图片上传
     */
    private void uploadImg() {
        String content = neirong.getText().toString().trim();
        // Compresses before validating so file1 reflects the current selection; with no picture
        // picked, all six slots stay null and the picture check below stops the upload.
        pixlrExpress();
        if (content == null | content.equals("")) {
            ToastUtil.showShortToast(context, "请填写内容");
        } else if (file1 == null) {
            ToastUtil.showShortToast(context, "请选择图片");
        } else {
            showProgressDialog("上传中，请稍等...");
            // Sends the six file slots in order plus three nulls, the last location address and
            // the username; the dialog shown above is dismissed in setPiciy's callback.
            PublicUserService.uploadImg(this, "uploadImg", "staff", file1, file2, file3, file4, file5, file6, null, null, null, AddrStr, registerMessage.getUsername(), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // data is parsed as a JSON array of strings, one URL per uploaded
                            // picture.
                            list3 = gson.fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {
                            }.getType());
                            Message message = new Message();
                            message.what = COMPLETED;
                            // handler receives COMPLETED, joins list3 and calls setPiciy.
                            handler.sendMessage(message);
                        } else {
                            ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 压缩所选图片
     */
    private void pixlrExpress() {
        // All six slots are cleared first so a smaller new selection does not keep files from an
        // earlier attempt.
        file1 = null;
        file2 = null;
        file3 = null;
        file4 = null;
        file5 = null;
        file6 = null;
        try {
            // Each branch compresses the first n entries of list2 into file1 to fileN in order,
            // where n is list2's size from 1 to 6; size 0 leaves every slot null.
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
     * 设备保养提交
     */
    private void setPiciy(String path) {

        String content = neirong.getText().toString().trim();


        // Files the repair with the comma-joined URL string and the text read again from the
        // input; on status 200 it shows the server message and closes the activity.
        PublicUserService.equipmentRepair(this, "greencomplete", registerMessage.getAccess_token(), equipment_id, content, path, new StringCallback() {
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
                    // Dismisses the progress dialog opened in uploadImg whatever the outcome,
                    // including a JSON parse error.
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_back:
                finish();
                break;

            // The submit button starts the compress, upload and submit chain.
            case R.id.btn_chuan:
                uploadImg();
                break;
        }
    }

    // 图片上传完成后，拼接图片地址并提交
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case COMPLETED:
                    // Joins the URLs and drops the final comma; for example ["a.jpg","b.jpg"]
                    // builds "a.jpg,b.jpg," and passes "a.jpg,b.jpg".
                    StringBuilder sb = new StringBuilder();
                    for (String e : list3) {
                        sb.append(e + ",");
                    }
                    String str = sb.substring(0, sb.length() - 1);
                    setPiciy(str);
                    break;
            }
        }


    };


    /*---------------------------------------------百度地图-----------------------------------------------------*/

    // 声明
    public LocationClient mLocationClient = null;

    //定位监听器
    public BDLocationListener myListener = null;

    //定位初始化
    private void initLocation() {
        // Only configures the client; every caller then calls mLocationClient.start(). The dialog
        // shown here is dismissed by the listener when a fix arrives.
        showProgressDialog("定位中...");
        myListener = new MyLocationListener();
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);// 设置发起请求时间间隔,单位ms<1000(1s)则为仅定位一次,默认为0
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        mLocationClient.setLocOption(option);
    }

    //定位监听
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Keeps the latest address for the next upload; with a scan span of 0 a single fix is
            // expected.
            AddrStr = bdLocation.getAddrStr();
            if (myDialog != null) {
                myDialog.dismiss();
            }
        }
    }

/*---------------------------------------------百度地图权限-----------------------------------------------------*/

    //权限
    public void showContacts() {
        // Location starts here only when all four are already held; otherwise the outcome of the
        // request arrives through onRequestPermissionsResult.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
            mLocationClient.start();
            // 已经申请过权限，做想做的事
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, "必要权限", BAIDU_READ_PHONE_STATE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result to EasyPermissions routes it to onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //设置权限
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //成功回调
        initLocation();
        // Starts location without checking requestCode or which permissions are in perms.
        mLocationClient.start();
    }

    /**
     * Only informs the user; location is not started, so AddrStr stays null for the upload.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //失败回调
        ToastUtil.showShortToast(context, "获取权限失败！请自行手动开启");
    }

}
