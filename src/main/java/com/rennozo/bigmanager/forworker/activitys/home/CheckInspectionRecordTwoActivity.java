/*
 * Shows one record's text and a grid of its images, loaded by the id passed in as "Record_id", and
 * opens a full-screen pager that can download an image when a cell is tapped. From Android M
 * onward it first asks through EasyPermissions for storage, camera and fine-location permissions,
 * while the detail request goes out regardless of the answer. The response fills both the grid
 * adapter and the imgs list in the same order, so a tapped grid position opens the same picture in
 * the pager. A non-200 status shows the server message and closes the screen.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SimAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.MaintenanceRecord;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.rennozo.bigmanager.forworker.views.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class CheckInspectionRecordTwoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{
    private ImageView get_back;
    private TextView details;
    private MyGridView myGridView;
    /**
     * Image URLs from the detail response. inspectInfo fills it and lookPicture passes it to the
     * viewer.
     */
    private List<String> imgs=new ArrayList<>();
    /**
     * Request code passed to EasyPermissions; it comes back in the permission callbacks.
     */
    private static final int BAIDU_READ_PHONE_STATE =100;
    private SimAdapter adapter;
    private String Record_id;
    private RegisterMessage registerMessage;
    /**
     * Starts as an empty instance and is replaced by the parsed response in inspectInfo.
     */
    private MaintenanceRecord maintenanceRecord=new MaintenanceRecord();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_inspection_record_two);
        // Id of the record to load, put in the intent by CheckInspectionRecordActivity.
        Record_id=getIntent().getStringExtra("Record_id");
        registerMessage=LoginUserInfoUtil.getLoginUserInfoBean(this);
        // Runtime permission prompts exist only from API 23 (M); earlier versions grant
        // permissions at install time.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            showContacts();
        }
        initView();
        initListener();
        inspectInfo();
    }

    private void initView() {
        get_back=(ImageView) findViewById(R.id.get_back);
        details=(TextView) findViewById(R.id.details);
        myGridView=(MyGridView) findViewById(R.id.myGridView);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                lookPicture(i);
            }
        });
    }
    private void inspectInfo(){
        PublicUserService.greenRecordInfo(this, "inspectInfo", registerMessage.getAccess_token(), Record_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if (jsonObject.optInt("status")==200){
                        maintenanceRecord= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MaintenanceRecord>(){}.getType());
                        details.setText(maintenanceRecord.getContent());
                        // Images come as one comma-separated string, so "a.jpg,b.jpg" becomes two
                        // entries.
                        String[] i=maintenanceRecord.getImages().split(",");
                        // Splitting an empty string gives one empty element, so an empty images
                        // value becomes a zero-length array and the grid shows no blank cell.
                        if (i[0]==null||i[0].equals("")){
                            i=new String[0];
                        }
                        // Each URL is also copied into imgs so the pager has the same list in the
                        // same order as the grid.
                        for (String items:i){
                            imgs.add(items);
                        }

                        // The grid adapter is created only here, so the grid stays empty and
                        // cannot be tapped until the response arrives.
                        adapter=new SimAdapter(context,i);
                        myGridView.setAdapter(adapter);
                    }else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                        // With no record to show, the screen closes right after the toast.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.get_back:
                finish();
                break;
        }
    }
    private void lookPicture(int posittion) {
        // The viewer saves downloads in a temp folder on external storage, created first if
        // missing; writing there relies on the storage permission requested in showContacts.
        File destDir = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The cast succeeds because imgs is created as an ArrayList.
        PictureConfig conf = new PictureConfig.Builder()
                .setListData((ArrayList<String>) imgs)
                .setPosition(posittion)
                .setDownloadPath(destDir.getAbsolutePath())
                .needDownload(true)
                .build();
        ImagePagerActivity.startActivity(this, conf);
    }
    public void showContacts() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // The prompt appears only when at least one of the four permissions is still missing.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "必要权限",
                    BAIDU_READ_PHONE_STATE,perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions makes it call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial only shows a toast; the screen stays open and keeps its loaded content.
        ToastUtil.showShortToast(context, "获取权限失败！请自行手动开启");

    }

}
