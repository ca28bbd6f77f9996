/*
 * Shows the maintenance result for the maintain_id extra. The text goes into neirong, and the
 * comma-separated images fill both the grid and the images list. Tapping a cell opens the
 * full-screen viewer at that position, with downloads saved to an external temp directory. The
 * fetch starts at the end of onCreate, after the views and listeners are set, and a non-200 reply
 * is shown as a toast.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养记录：查看员工提交的保养结果
 */
public class MaintenanceRecordActivity extends BaseActivity {

    private ImageView get_back;
    private TextView neirong;
    private GridView gridView;
    private RegisterMessage registerMessage;
    /**
     * Image URLs in grid order; the viewer receives this whole list.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Read from the launching intent and sent with the result request.
     */
    private String maintain_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_record);
        maintain_id = getIntent().getStringExtra("maintain_id");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        get_back = (ImageView) findViewById(R.id.get_back);
        neirong = (TextView) findViewById(R.id.neirong);
        gridView = (GridView) findViewById(R.id.gridView);
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //指定下载的路径
                File dir = new File(Environment.getExternalStorageDirectory(), "temp");
                // Checked on every tap, so the directory exists before the viewer is started with
                // it as the download path.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The grid position becomes the viewer's starting index into images.
                ImagePagerActivity.startActivity(MaintenanceRecordActivity.this, new PictureConfig.Builder()
                        .setListData(images).setPosition(position).setDownloadPath(dir.getAbsolutePath()).needDownload(true).build());
            }
        });
        lookMaintainResult();
    }

    private void lookMaintainResult() {
        PublicUserService.lookMaintainResult(this, "lookMaintainResult", registerMessage.getAccess_token(), maintain_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        MaintenanceRecord record = new Gson().fromJson(jsonObject.optString("data"), MaintenanceRecord.class);
                        neirong.setText(record.getContent());
                        // An empty images field splits into one "" element, which is replaced by
                        // an empty array so no blank cell appears; "x,y" gives two cells.
                        String ima[] = record.getImages().split(",");
                        if (ima[0].equals("")) {
                            ima = new String[0];
                        }
                        // Appended once per fetch, and lookMaintainResult is called only from
                        // onCreate.
                        images.addAll(Arrays.asList(ima));
                        gridView.setAdapter(new SimAdapter(context, ima));
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed, and the views stay unfilled.
                    e.printStackTrace();
                }
            }
        });
    }
}
