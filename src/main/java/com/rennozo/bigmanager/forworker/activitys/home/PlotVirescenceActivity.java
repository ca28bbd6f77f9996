/*
 * Green-area screen: on create it loads the list of green areas and the current inspection task,
 * and its buttons open the maintain, record and inspection screens. Only the task request shows
 * the progress dialog. The task returned by a successful request is kept in polling, and its
 * inspecting_id is passed to the inspection screen when the button is tapped.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.Polling;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区绿化：巡检任务、养护任务、巡检/养护记录、绿化区域
 */
public class PlotVirescenceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private Button polling_ok;//去巡检
    private TextView time, neirong, maintain, inspection_record, maintenance_record;
    private ListView listView;//绿化区域
    private RegisterMessage registerMessage;
    /**
     * Set only when getGreeninfo succeeds, and read by the polling_ok click.
     */
    private Polling polling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_virescence);
        // context is already set here, because BaseActivity.onCreate runs first.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        initView();
        initListener();
        getareasgreen();
        getGreeninfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        polling_ok = (Button) findViewById(R.id.polling_ok);
        time = (TextView) findViewById(R.id.time);
        neirong = (TextView) findViewById(R.id.neirong);
        maintain = (TextView) findViewById(R.id.maintain);
        inspection_record = (TextView) findViewById(R.id.inspection_record);
        maintenance_record = (TextView) findViewById(R.id.maintenance_record);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        polling_ok.setOnClickListener(this);
        maintain.setOnClickListener(this);
        inspection_record.setOnClickListener(this);
        maintenance_record.setOnClickListener(this);
    }

    /**
     * 绿化区域列表
     */
    private void getareasgreen() {
        // No progress dialog is shown for this request, and a failed request gives no message.
        PublicUserService.getareasgreen(this, "getareasgreen", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Each area is a map of strings; for example, {"name":"North
                        // lawn","content":"..."} shows "North lawn" in text1 and the content in
                        // text2.
                        List<Map<String, String>> areas = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        // When data parses to null, no adapter is set and the list stays empty.
                        if (areas != null) {
                            listView.setAdapter(new SimpleAdapter(context, areas, android.R.layout.simple_list_item_2,
                                    new String[]{"name", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
                        }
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
     * 当前绿化巡检任务
     */
    private void getGreeninfo() {
        showProgressDialog("请稍等...");
        // Sends the access token and "0"; the dialog shown above is closed in either callback.
        PublicUserService.getGreeninfo(this, "getGreeninfo", registerMessage.getAccess_token(), "0", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        polling = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<Polling>() {
                        }.getType());
                        // Start and end times are seconds multiplied by 1000L and shown as
                        // "start--end".
                        time.setText(TimeUtil.getDateTimeFromMillisecond(polling.getStart_time() * 1000L) + "--" + TimeUtil.getDateTimeFromMillisecond(polling.getEnd_time() * 1000L));
                        neirong.setText(polling.getContent());
                        // The inspect button appears only when a task was returned.
                        polling_ok.setVisibility(View.VISIBLE);
                    } else {
                        // Without a task, the button is hidden and both fields show the "none"
                        // text.
                        polling_ok.setVisibility(View.GONE);
                        time.setText("暂无");
                        neirong.setText("暂无");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                myDialog.dismiss();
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
            case R.id.polling_ok:
                Intent intent = new Intent(this, PlotVirescencePollingOKActivity.class);
                // Passes the inspecting_id of the last loaded task as the "id" extra.
                intent.putExtra("id", polling.getInspecting_id());
                startActivity(intent);
                break;
            case R.id.maintain:
                startActivity(new Intent(this, MaintainActivity.class));
                break;
            case R.id.inspection_record:
                startActivity(new Intent(this, CheckInspectionRecordActivity.class));
                break;
            case R.id.maintenance_record:
                startActivity(new Intent(this, CheckInMaintenanceRecordActivity.class));
                break;
        }
    }
}
