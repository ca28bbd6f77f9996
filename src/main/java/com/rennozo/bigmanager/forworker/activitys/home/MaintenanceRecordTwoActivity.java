/*
 * Loads a maintenance record's content text and its image list by the "maintain_id" extra, and
 * shows the images in a grid. Tapping a grid cell opens a full-screen pager with downloads
 * enabled. The success callback splits the comma-separated images string once and feeds that same
 * array both to the grid adapter and to the images list. As a result, a tapped grid position
 * indexes the same URL in the pager.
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
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SimAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceRecordTwoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView get_back;
    private TextView neirong;
    private GridView gridView;
    private RegisterMessage registerMessage;
    /**
     * This empty instance is replaced by the parsed record on a status-200 response.
     */
    private QuipmentRepair quipmentRepair = new QuipmentRepair();
    private SimAdapter adapter;
    /**
     * Declared as an ArrayList, which the cast in lookPicture relies on. It is filled only by the
     * success callback, in the same order as the grid adapter.
     */
    private List<String> images = new ArrayList<>();
    private String maintenance_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_record_two);
        maintenance_id = getIntent().getStringExtra("maintain_id");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        getmaintaininfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        neirong = (TextView) findViewById(R.id.neirong);
        gridView = (GridView) findViewById(R.id.gridView);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid position equals the list index, because both come from the same split
                // array.
                lookPicture(position, images);

            }
        });
    }

    /**
     * Creates a "temp" folder under external storage for downloaded pictures if it does not exist,
     * then starts the pager over the whole list at the tapped image.
     */
    private void lookPicture(int position, List<String> datas) {
        //指定下载的路径
        File dir = new File(Environment.getExternalStorageDirectory(), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        PictureConfig pictureConfig = new PictureConfig.Builder()
                .setListData((ArrayList<String>) datas)//图片数据List<String> list
                .setPosition(position)//图片下标（从第position张图片开始浏览）
                .setDownloadPath(dir.getAbsolutePath())//图片下载地址
                .needDownload(true)//是否支持图片下载
                .build();
        ImagePagerActivity.startActivity(this, pictureConfig);
    }

    private void getmaintaininfo() {
        PublicUserService.equipmentRepairInfo(this, "getmaintaininfo", registerMessage.getAccess_token(), maintenance_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        quipmentRepair = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<QuipmentRepair>() {
                        }.getType());
                        neirong.setText(quipmentRepair.getContent());
                        // Worked example: "a.jpg,b.jpg" splits into two entries, but an empty
                        // string splits into a single "". That case is turned into an empty array
                        // below, so the grid shows no cells.
                        String ima[] = quipmentRepair.getImages().split(",");
                        if (ima[0] == null || ima[0].equals("")) {
                            ima = new String[0];
                        }
                        // Appends rather than replacing; the list starts empty and this request
                        // runs once from onCreate, so the list indices line up with the adapter
                        // positions.
                        for (String s1 : ima) {
                            images.add(s1);
                        }
                        adapter = new SimAdapter(context, ima);
                        gridView.setAdapter(adapter);
                    } else {
                        // A non-200 status leaves the text and grid empty and shows the server's
                        // status and "msg".
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            default:
                break;
        }
    }
}
