/*
 * Shows the recorded result for one project: a text and a grid of result pictures fetched from the
 * server by project id. onCreate reads the saved login info and the "project_id" extra, asks for
 * storage, camera and location permissions on API 23 and later, binds views and listeners, then
 * starts the request. The response fills both the grid adapter and the images list from the same
 * comma-separated field. Tapping a cell opens a full-screen pager over images at that position,
 * with downloads going to a temp folder on external storage.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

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

/**
 * 上传详情
 */
public class PropertyProveDetailsActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks{


    /**
     * Request code sent with the permission request and handed back through the EasyPermissions
     * callbacks.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100; //其他权限
    /**
     * Its access token authorizes the lookup in repairInfo, so it is read in onCreate before the
     * request starts.
     */
    private RegisterMessage registerMessage;// 登录信息

    private ImageView get_back;
    private TextView neirong;
    private MyGridView gridView;


    private String project_id;
    private SimAdapter adapter;

    /**
     * Picture addresses in the same order as the array given to the grid adapter, so a clicked
     * position indexes straight into it.
     */
    private List<String> images = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_prove_details);

        // 登录信息
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);

        // 获取传过来的项目id
        project_id = getIntent().getStringExtra("project_id");

        // Runtime permission requests exist only from API 23; below that no request is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            showContacts();
        }

        initView();
        initListener();
        repairInfo();
    }


    private void initView(){
        get_back = (ImageView) findViewById(R.id.get_back);
        neirong = (TextView) findViewById(R.id.neirong);
        gridView = (MyGridView) findViewById(R.id.gridView);
    }


    private void initListener(){
        get_back.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lookPicture(position, images);
            }
        });
    }


    /**
     * 拿到 上传记录的详情
     */
    private void  repairInfo(){
        // Asynchronous: views and listeners are already set up when the reply arrives. A status
        // other than 200 shows that status and msg as a toast and leaves the grid empty.
        PublicUserService.lookAssetResult(this, "lookAssetResult", registerMessage.getAccess_token(), project_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {

                        Look look = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<Look>() {}.getType());
                        neirong.setText(look.getContent());

                        // A null result_img becomes "" before splitting; "a.jpg,b.jpg" gives two
                        // entries, while "" gives a single empty string.
                        String[] img = (look.getResult_img() == null ? "" : look.getResult_img()).split(",");

                        // That single empty entry becomes an empty array, so the grid gets no
                        // cells instead of one blank picture.
                        if (img[0] == null || img[0].equals("")) {
                            img = new String[]{};
                        }
                        for (String  i : img) {
                            images.add(i);
                        }


                        adapter = new SimAdapter(context,img);
                        gridView.setAdapter(adapter);


                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Builds the viewer config starting at the tapped position; the "temp" folder under the
     * external storage root is created on first use and given as the download path, and writing
     * there needs the storage permissions asked for in showContacts.
     */
    private void lookPicture(int position,List<String> imgs){

        //下载路径
        File dest = new File(Environment.getExternalStorageDirectory(), "temp");
        //创建文件夹
        if (!dest.exists()){
            dest.mkdirs();
        }
        //配置
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) imgs)
                .setPosition(position)
                .setDownloadPath(dest.getAbsolutePath())
                .needDownload(true) //是否需要下载
                .build();

        //启动
        ImagePagerActivity.startActivity(context, config);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
        }
    }








    /**
     * Requests all four permissions together, and only if any of them is missing; the result comes
     * back through onRequestPermissionsResult.
     */
    public void showContacts() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "必要权限", BAIDU_READ_PHONE_STATE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the platform result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only shows a toast; the text and grid still load.
        ToastUtil.showShortToast(context, "获取权限失败！请自行手动开启");
    }





    /**
     * Gson target for the "data" object; fields are filled by name, so content and result_img must
     * match the server's JSON keys.
     */
    private class Look{
        // 内容
        private String content;
        // 结果图片
       private String result_img;
        //是否上传
        private String is_upload;

        public String getResult_img() {
            return result_img;
        }

        public void setResult_img(String result_img) {
            this.result_img = result_img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIs_upload() {
            return is_upload;
        }

        public void setIs_upload(String is_upload) {
            this.is_upload = is_upload;
        }
    }
}
