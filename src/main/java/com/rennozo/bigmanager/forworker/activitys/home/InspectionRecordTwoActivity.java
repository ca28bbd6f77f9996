/*
 * Loads one inspection record by its Record_id and shows its text and photos. onCreate reads the
 * id and the stored login info, and on Android 6.0 and later asks for storage, camera and location
 * permissions. It then calls inspectInfo, whose callback fills the details text and a photo grid
 * from the response. Tapping a grid cell opens a full-screen pager of the same photos at that
 * position, with downloads saved to a temp folder on external storage. The permission request is
 * not awaited, so the record request starts at once.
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

public class InspectionRecordTwoActivity  extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{
    //任务Id
    private String Record_id;
    private ImageView get_back;//返回

    private TextView details;//检查详情

    private MyGridView myGridView;
    private SimAdapter adapter;
    /**
     * Photo URLs for the viewer; filled only in the inspectInfo callback, from the same array
     * given to the grid adapter, so grid position n is imgs entry n.
     */
    private List<String> imgs = new ArrayList<>();
    private RegisterMessage registerMessage;//账号信息
    private MaintenanceRecord maintenanceRecord = new MaintenanceRecord();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_record_two);

        //任务Id
        Record_id = getIntent().getStringExtra("Record_id");
        //账号信息
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        //检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        }
        initView();
        initListener();
        // Runs after initView because its callback writes into details and myGridView, and after
        // Record_id and registerMessage are read because it sends both.
        inspectInfo();
    }

    private void initView() {
        get_back = (ImageView)findViewById(R.id.get_back);
        details = (TextView)findViewById(R.id.details);
        myGridView = (MyGridView)findViewById(R.id.myGridView);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lookPicture(position);
            }
        });
    }



    private void inspectInfo() {
        PublicUserService.inspectInfo(this,"inspectInfo",
                registerMessage.getAccess_token(), Record_id,new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // Only status 200 counts as success; other statuses show the server's
                            // msg in a toast, and a body that is not valid JSON is only logged.
                            if (jsonObject.optInt("status") == 200){
                                maintenanceRecord = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MaintenanceRecord>(){}.getType());

                                details.setText(maintenanceRecord.getContent());

                                // images is one comma-separated string, so "a.jpg,b.jpg" gives two
                                // entries. A null or empty value becomes "", whose split yields
                                // one empty string; that case is replaced by an empty array, and
                                // the grid shows nothing.
                                String[] path = (maintenanceRecord.getImages() == null ? "" : maintenanceRecord.getImages()).split(",");
                                if (path[0] == null || path[0].equals("")){
                                    path = new String[]{};
                                }
                                for (String img:path) {
                                    imgs.add(img);
                                }
                                adapter = new SimAdapter(context, path);
                                myGridView.setAdapter(adapter);

                            }else {
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
        }
    }

    //查看图片
    private void lookPicture(int position) {
        // The download folder is created on demand at temp under external storage, which relies on
        // the storage permissions asked for in showContacts.
        File destDir = new File(Environment.getExternalStorageDirectory() +
                "/temp");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The cast in setListData holds because imgs is created as an ArrayList; the position
        // picks which photo the pager opens on.
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) imgs)//图片地址
                .setPosition(position)//图片下标（从那张图片开始看）
                .setDownloadPath(destDir.getAbsolutePath())//图片下载保存路径
                .needDownload(true)//是否显示下载按钮
                .build();
        ImagePagerActivity.startActivity(this, config);//加载器
    }

    /**权限请求码*/
    private static final int BAIDU_READ_PHONE_STATE = 100;
    public void showContacts() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // The request is made only when at least one of the four permissions is missing; the
        // answer comes back through onRequestPermissionsResult below.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "必要权限",
                    BAIDU_READ_PHONE_STATE, perms);
        }
    }

    // 下面两个方法是实现EasyPermissions的EasyPermissions.PermissionCallbacks接口
    // 分别返回授权成功和失败的权限
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denied permission only produces this toast; the grant callback is empty, so nothing
        // else reacts to the outcome.
        ToastUtil.showShortToast(context,"获取权限失败！请自行手动开启");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied for this request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
