/*
 * Lets a worker finish an inspection by writing a note and attaching up to six photos, which are
 * compressed, uploaded, and then submitted with the note. On creation it starts one location fix
 * once permissions allow, and the address it gets is sent with the upload. Picking photos starts
 * from an EventBus "xiangce" event and comes back through onActivityResult into images (what is
 * shown) and list2 (what is real). Pressing shangchuan runs uploadImg, then pixlrExpress, then the
 * upload. On success, list3 is posted through handler to setPiciy, which sends completeInspect and
 * closes the screen. One progress dialog spans both requests and is dismissed on every failure
 * path.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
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

public  class PollingOKActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks{
    private ImageView get_back;
    private HorizontalListView horizontal;
    private Button shangchuan;
    private EditText neirong;
    /**
     * Backing list for the adapter: the chosen items, plus one blank LocalMedia at the end that
     * acts as the "add" slot while fewer than six are chosen.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Holds only real selections, with no blank slot. It is given back to the picker as the
     * preselection and is what pixlrExpress compresses.
     */
    private List<LocalMedia> list2 = new ArrayList<>();
    /**
     * Strings returned by the upload request. The list is replaced as a whole on each success and
     * joined in handleMessage.
     */
    private List<String> list3=new ArrayList<>();
    private String id,inspect_id;
    private SetShopPictureAdapter adapter;
    private RegisterMessage registerMessage;
    /**
     * Compressed upload files, filled in order by pixlrExpress. Slots past the number of selected
     * photos stay null and are passed to the upload as null.
     */
    private File file1,file2,file3,file4,file5,file6;
    private final int COMPLETED=1;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, the main thread. setPiciy therefore runs there, whatever thread delivers the
     * upload callback.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case COMPLETED:
                    StringBuilder builder=new StringBuilder();
                    for (String s:list3){
                        builder.append(s+",");
                    }
                    // Drops the trailing comma: ["a","b"] builds "a,b," and becomes "a,b". This
                    // assumes list3 holds at least one entry.
                    String listString = builder.substring(0, builder.length() - 1);
                    setPiciy(listString);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_ok);
        // From Android M on, location must wait for runtime permission, so showContacts or
        // onPermissionsGranted starts it. Older versions start it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        } else {
            initLocation();
            mLocationClient.start();
        }
        // Both extras are passed unchanged to completeInspect in setPiciy.
        id = getIntent().getStringExtra("id");
        inspect_id = getIntent().getStringExtra("inspect_id");
        // Supplies the username for the upload request and the access token for the completion
        // request.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        // Needed for the "xiangce" subscriber below, and undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        setAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The string payload is ignored; the event only opens the picker. Passing list2 keeps earlier
     * choices ticked, and the result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    @Subscriber(tag = "xiangce")
    public void sub(String s) {
        PictureSelector.create(PollingOKActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(6)// 最大图片选择数量
                .selectionMedia(list2)// 是否传入已选图片
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both lists as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    images.clear();
                    list2.clear();
                    // images is replaced by the picker's list and list2 copies it before the blank
                    // slot is added, so list2 never holds the placeholder. For example, 3 picks
                    // give list2 3 entries and images 4; 6 picks give both 6, with no add slot.
                    images=PictureSelector.obtainMultipleResult(data);
                    list2.addAll(images);
                    if (images.size() < 6) {
                        images.add(new LocalMedia());
                    }
                    // A new adapter is built over the refreshed lists rather than notifying the
                    // old one.
                    setAdapter();
                    break;
            }
        }
    }
    private void initView() {
        // Starts with a single blank entry, so the strip shows one add slot before anything is
        // picked.
        images.add(new LocalMedia());
        get_back = (ImageView) findViewById(R.id.get_back);
        neirong = (EditText) findViewById(R.id.neirong);
        horizontal = (HorizontalListView) findViewById(R.id. horizontal);
        shangchuan = (Button) findViewById(R.id.shangchuan);
    }
    //初始化监听事件
    private void initListener() {
        get_back.setOnClickListener(this);
        shangchuan.setOnClickListener(this);
    }
    private void setAdapter(){
        adapter=new SetShopPictureAdapter(this,images,list2);
        horizontal.setAdapter(adapter);
    }
    /**
     * Compresses before it validates, so file1 reflects the current list2. A blank note is
     * rejected first, then a missing first photo. Only after both checks does the request go out.
     */
    private void uploadImg(){
        String nei=neirong.getText().toString().trim();
        pixlrExpress();
        if (nei==null|nei.equals("")){
            ToastUtil.showShortToast(context,"请填写内容");
        } else if(file1==null){
            ToastUtil.showShortToast(context,"请选择图片");
        }else {
            // This dialog stays open through both requests. A failure branch here, or the finally
            // block in setPiciy, closes it.
            showProgressDialog("上传中，请稍等...");
            // The three nulls fill parameters not used here. AddrStr is whatever the location
            // listener last stored, and stays null if no fix has arrived yet.
            PublicUserService.uploadImg(PollingOKActivity.this, "uploadImg", "staff", file1, file2, file3, file4, file5, file6, null, null, null,AddrStr , registerMessage.getUsername(), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // On 200 the dialog is left open on purpose: the COMPLETED message goes to
                        // handleMessage, which joins list3 and calls setPiciy to continue the same
                        // flow.
                        if (jsonObject.optInt("status") == 200) {
                            list3=new Gson().fromJson(jsonObject.optString("data"),new TypeToken<List<String>>(){}.getType());
                            Message message=new Message();
                            message.what = COMPLETED;
                            handler.sendMessage(message);
                        } else {
                            ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                            if (myDialog!=null) {
                                myDialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (myDialog!=null) {
                            myDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (myDialog!=null) {
                        myDialog.dismiss();
                    }
                    ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                }
            });
        }
    }
    /**
     * Clears every slot, then maps list2 entries 0 to n-1 onto file1 to fileN in order. A size of
     * 0 leaves all six slots null.
     */
    private void pixlrExpress(){
        file1=null;
        file2=null;
        file3=null;
        file4=null;
        file5=null;
        file6=null;
        try {
            if (list2.size()==1){
                file1 = PicUtil.zipImage(list2.get(0).getPath());
            }else if (list2.size()==2){
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
            }else if (list2.size()==3){
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
            }else if (list2.size()==4){
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
            }else if (list2.size()==5){
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
            }else if (list2.size()==6){
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
                file6 = PicUtil.zipImage(list2.get(5).getPath());
            }
        }catch (NullPointerException e){
            if (list2.size()==1){
                file1 = PicUtil.zipImage("file://"+images.get(0).getPath());
            }else if (list2.size()==2){
                file1 = PicUtil.zipImage("file://"+images.get(0).getPath());
                file2 = PicUtil.zipImage("file://"+images.get(1).getPath());
            }else if (list2.size()==3){
                file1 = PicUtil.zipImage("file://"+images.get(0).getPath());
                file2 = PicUtil.zipImage("file://"+images.get(1).getPath());
                file3 = PicUtil.zipImage("file://"+images.get(2).getPath());
            }else if (list2.size()==4){
                file1 = PicUtil.zipImage("file://"+images.get(0).getPath());
                file2 = PicUtil.zipImage("file://"+images.get(1).getPath());
                file3 = PicUtil.zipImage("file://"+images.get(2).getPath());
                file4 = PicUtil.zipImage("file://"+images.get(3).getPath());
            }else if (list2.size()==5){
                file1 = PicUtil.zipImage("file://"+images.get(0).getPath());
                file2 = PicUtil.zipImage("file://"+images.get(1).getPath());
                file3 = PicUtil.zipImage("file://"+images.get(2).getPath());
                file4 = PicUtil.zipImage("file://"+images.get(3).getPath());
                file5 = PicUtil.zipImage("file://"+images.get(4).getPath());
            }else if (list2.size()==6){
                file1 = PicUtil.zipImage("file://"+images.get(0).getPath());
                file2 = PicUtil.zipImage("file://"+images.get(1).getPath());
                file3 = PicUtil.zipImage("file://"+images.get(2).getPath());
                file4 = PicUtil.zipImage("file://"+images.get(3).getPath());
                file5 = PicUtil.zipImage("file://"+images.get(4).getPath());
                file6 = PicUtil.zipImage("file://"+images.get(5).getPath());
            }
        }
    }
    /**
     * Re-reads the note from the field and sends it with the joined image string and both intent
     * ids. A 200 response shows the server message and closes the screen; any other status keeps
     * the screen open for another try.
     */
    private void setPiciy(String imagess){
        String nei=neirong.getText().toString().trim();
        PublicUserService.completeInspect(this, "greencomplete", registerMessage.getAccess_token(),
                id, inspect_id,nei,imagess, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                                finish();
                            } else {
                                ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            if (myDialog!=null) {
                                myDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (myDialog!=null) {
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
            case R.id.shangchuan :
                uploadImg();
                break;
        }
    }


    /**
     * Stays null until initLocation runs. Every caller calls start() right after initLocation.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = null;
    /**
     * Shows a "locating" dialog, which MyLocationListener dismisses when the fix arrives. The
     * options below ask for one high-accuracy fix that includes an address.
     */
    private void initLocation(){
        showProgressDialog("定位中...");
        myListener = new MyLocationListener();
        //初始化LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系,如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        mLocationClient.setLocOption(option);
    }
    /**
     * Keeps only the address string from each fix, for the upload request to use.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，这里只取地址信息
            AddrStr=location.getAddrStr();
            Log.e("巡检完成提交页面地址",AddrStr + "");
            if (myDialog!=null) {
                myDialog.dismiss();
            }
        }
    }
    /**
     * Request code handed to EasyPermissions. The grant and deny callbacks below do not check it.
     */
    private static final int BAIDU_READ_PHONE_STATE =100;//定位权限请求
    private String AddrStr;
    public void showContacts() {
        // Storage and camera serve the photo picker, and fine location serves the location client.
        // hasPermissions is true only when all four are held.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            initLocation();
            mLocationClient.start();

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "必要权限",
                    BAIDU_READ_PHONE_STATE, perms);
        }
    }
    /**
     * Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode , permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts location without looking at which permissions are in perms.
        initLocation();
        mLocationClient.start();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Location is never started on this path, so AddrStr stays null for the upload.
        ToastUtil.showShortToast(context,"获取权限失败！请自行手动开启");
    }
}
