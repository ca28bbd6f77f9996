/*
 * Shows one record's text and images. recordInfo and the shown callback are protected, so a
 * subclass can change the endpoint by overriding recordInfo while still reusing shown for display.
 * onCreate binds the views and listeners before calling recordInfo, so the callback always has
 * views to fill. Tapping a grid image opens the full-screen viewer over imgs, starting at the
 * tapped one.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.google.gson.Gson;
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
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障记录详情（保养记录详情同此，只是取详情的接口不同）
 */
public class InspectionRecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;//返回
    private TextView details;//详情
    private MyGridView myGridView;
    /**
     * Kept in the same order as the grid's array, so a grid position picks the matching picture in
     * the viewer.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * protected so a subclass's recordInfo can use the access token.
     */
    protected RegisterMessage registerMessage;//账号信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_record);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        get_back = (ImageView) findViewById(R.id.get_back);
        details = (TextView) findViewById(R.id.details);
        myGridView = (MyGridView) findViewById(R.id.myGridView);
        get_back.setOnClickListener(this);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lookPicture(position);
            }
        });
        // Called last; a subclass can override it to request the record from another service call.
        recordInfo();
    }

    protected void recordInfo() {
        // The record id is read from the intent extra keyed "Record_id".
        PublicUserService.repairInfo(this, "repairInfo", registerMessage.getAccess_token(), getIntent().getStringExtra("Record_id"), shown);
    }

    /**
     * 显示记录的内容和图片
     */
    protected StringCallback shown = new StringCallback() {
        @Override
        public void onSuccess(String body, Call call, Response response) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.optInt("status") == 200) {
                    MaintenanceRecord record = new Gson().fromJson(jsonObject.optString("data"), MaintenanceRecord.class);
                    details.setText(record.getContent());
                    // Splitting an empty string gives one element "", which the next check turns
                    // into an empty array so the grid shows no blank cell; "a,b" gives two cells.
                    String[] path = record.getImages().split(",");
                    if (path[0].equals("")) {
                        path = new String[]{};
                    }
                    // Appended to imgs, not replacing earlier entries.
                    imgs.addAll(Arrays.asList(path));
                    myGridView.setAdapter(new SimAdapter(context, path));
                } else {
                    // Any non-200 status is shown with its server message.
                    ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
        }
    }

    //查看图片
    private void lookPicture(int position) {
        // The directory is created if missing so that the viewer's download path exists.
        File destDir = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        PictureConfig config = new PictureConfig.Builder()
                .setListData(imgs)//图片地址
                .setPosition(position)//图片下标（从那张图片开始看）
                .setDownloadPath(destDir.getAbsolutePath())//图片下载保存路径
                .needDownload(true)//是否显示下载按钮
                .build();
        ImagePagerActivity.startActivity(this, config);
    }
}
