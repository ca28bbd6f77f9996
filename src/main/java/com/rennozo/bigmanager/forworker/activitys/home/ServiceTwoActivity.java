/*
 * Shows the details of one complaint, picked by the "complaint_id" intent extra: the submitter's
 * nickname, time and text, the attached pictures, and the handling result text and pictures.
 * onCreate reads the logged-in user's token and asks for storage, camera and location permissions
 * on Android 6.0 and above. It then wires the back button and both picture grids and fetches the
 * complaint. The response is parsed into ServiceDeletr, whose comma-separated picture strings fill
 * the images and imageTwo lists and the two grid adapters. Tapping a grid cell opens a full-screen
 * pager over the matching list, with downloads saved to a temp folder on external storage.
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
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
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

//服务详情
public class ServiceTwoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Parsed complaint returned by the server; it stays null until the detail request succeeds
     * with status 200.
     */
    private ServiceDeletr serviceDeletr;

    /**
     * Logged-in user's data; its access token authenticates the detail request.
     */
    private RegisterMessage registerMessage;

    //标题栏返回
    private ImageView get_back;

    //投诉ID
    private String complaint_id;

    /**
     * URLs of the pictures attached to the complaint, filled from the comma-separated images
     * field; taps on the first grid index into it.
     */
    private List<String> images = new ArrayList<>();

    //该处理
    private MyGridView gridView2;
    private SimAdapter adapter;
    private TextView name;
    private TextView time;
    private TextView content;
    //处理结果
    private TextView contentText;
    /**
     * Picture URLs of the handling result, filled from result_i and read when a cell of gridView3
     * is tapped.
     */
    private List<String> imageTwo = new ArrayList<>();
    private MyGridView gridView3;
    private SimAdapter adapter3;
    /**
     * Placeholder shown only when the complaint has neither result text nor result pictures.
     */
    private ImageView kongtu;
    /**
     * Request code passed with the permission request in showContacts.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//设置权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_two);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);

        // Null if the caller did not put the extra; it is sent unchanged with the detail request.
        complaint_id = getIntent().getStringExtra("complaint_id");

        // Runtime permissions exist only from API 23, so older devices skip the request. The
        // detail fetch below runs without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        }
        initView();
        initListener();
        //投诉的详情
        complaintInfo();
    }

    //初始化布局
    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        kongtu = (ImageView) findViewById(R.id.kongtu);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        //该处理的图片
        gridView2 = (MyGridView) findViewById(R.id.gridView2);
        //处理结果
        contentText = (TextView) findViewById(R.id.contentText);
        //处理结果图片
        gridView3 = (MyGridView) findViewById(R.id.gridView3);

    }

    //事件监听
    private void initListener() {
        //返回
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //该处理图片
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                lookPicture(i, images);
            }
        });
        //处理结果图片
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                lookPicture(i, imageTwo);
            }
        });
    }

    //投诉的详情
    private void complaintInfo() {
        // The dialog is dismissed in the finally block of onSuccess, whether the status is 200 or
        // not and even when parsing throws.
        showProgressDialog("请稍等...");
        PublicUserService.complaintInfo(this, "complaintInfo", registerMessage.getAccess_token(), complaint_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The data field is a JSON object string that Gson maps by field name onto
                        // ServiceDeletr.
                        serviceDeletr = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ServiceDeletr>() {
                        }.getType());
                        name.setText(serviceDeletr.getNickname());
                        // created_time is in seconds; multiplying by 1000 converts it for
                        // getDateTimeFromMillisecond, e.g. 60 becomes 60000.
                        time.setText(TimeUtil.getDateTimeFromMillisecond(serviceDeletr.getCreated_time() * 1000));
                        content.setText(serviceDeletr.getContent());
                        contentText.setText(serviceDeletr.getResult_c());

                        // Both picture fields hold URLs joined by commas, e.g. "a.jpg,b.jpg"
                        // splits into two entries.
                        String[] s1 = serviceDeletr.getImages().split(",");
                        String[] s2 = serviceDeletr.getResult_i().split(",");

                        // Splitting an empty string yields one empty element, so an empty field is
                        // replaced by an empty array to keep blank cells out of the grids and
                        // lists.
                        if (s1[0] == null || s1[0].equals("")) {
                            s1 = new String[0];
                        }
                        if (s2[0] == null || s2[0].equals("")) {
                            s2 = new String[0];
                        }

                        for (String s3 : s1) {
                            images.add(s3);
                        }
                        for (String s4 : s2) {
                            imageTwo.add(s4);
                        }

                        // The placeholder shows only when the result text and the result picture
                        // string are both empty; either one present hides it.
                        if (serviceDeletr.getResult_c().length() < 1 && serviceDeletr.getResult_i().length() < 1) {
                            kongtu.setVisibility(View.VISIBLE);
                        } else {
                            kongtu.setVisibility(View.GONE);
                        }
                        // The adapters get the arrays while the click handlers read the lists.
                        // Both were filled from the same arrays, so a grid position matches the
                        // list index passed to lookPicture.
                        adapter = new SimAdapter(context, s1);
                        adapter3 = new SimAdapter(context, s2);
                        gridView2.setAdapter(adapter);
                        gridView3.setAdapter(adapter3);
                    } else {
                        // For any other status, the status code and server message go to a toast
                        // and the fields stay blank.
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

    /**
     * Gson target for the data object of the detail response; field names must match the JSON keys
     * exactly, and created_time and result_time hold numeric timestamps.
     */
    private class ServiceDeletr {
        private String nickname;
        private String complaint_id;
        private String user_id;
        private String areas_id;
        private String phone;
        private String content;
        private String images;
        private String status;
        private long created_time;
        private String result_c;
        private String result_i;
        private long result_time;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getComplaint_id() {
            return complaint_id;
        }

        public void setComplaint_id(String complaint_id) {
            this.complaint_id = complaint_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAreas_id() {
            return areas_id;
        }

        public void setAreas_id(String areas_id) {
            this.areas_id = areas_id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }

        public String getResult_c() {
            return result_c;
        }

        public void setResult_c(String result_c) {
            this.result_c = result_c;
        }

        public String getResult_i() {
            return result_i;
        }

        public void setResult_i(String result_i) {
            this.result_i = result_i;
        }

        public long getResult_time() {
            return result_time;
        }

        public void setResult_time(long result_time) {
            this.result_time = result_time;
        }
    }

    //查看图片方法
    private void lookPicture(int i, List<String> images) {
        //存放图片的位置
        File destDir = new File(Environment.getExternalStorageDirectory(), "temp");
        // Creates the temp folder on first use so the viewer has a folder to save downloaded
        // pictures into.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The cast works because both lists passed in are created as ArrayList. Position i opens
        // the pager on the tapped picture.
        PictureConfig pictureConfig = new PictureConfig.Builder()
                .setListData((ArrayList<String>) images)
                .setPosition(i)
                .setDownloadPath(destDir.getAbsolutePath())
                .needDownload(true)
                .build();
        ImagePagerActivity.startActivity(context, pictureConfig);
    }

    /**
     * Asks for storage, camera and fine location together, and only if any of them is missing; the
     * text is the rationale EasyPermissions may show.
     */
    public void showContacts() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "必要权限", BAIDU_READ_PHONE_STATE, perms);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing to do when granted, since the screen does not wait for permissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a toast asking the user to enable the permissions by hand; the screen keeps
        // working.
        ToastUtil.showShortToast(context, "获取权限失败！请自行手动开启");
    }
}
