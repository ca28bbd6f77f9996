/*
 * Lists the signed-in worker's work plans for one chosen day and lets the user pick another day,
 * add, edit, delete or publish plans. The selected day lives in the calendar c and in its text
 * form times, and every list request, publish request and add screen uses times. Delete and
 * publish share one result callback that shows the server message and reloads the list on success.
 * An event-bus message reloads the list after another screen saves a plan.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.WorkPlanAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.entity.Work;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/*
 * 工作计划：某一天的计划列表，添加、编辑、删除、发布
 * */
public class WorkPlanActivity extends BaseActivity implements View.OnClickListener {

    private RegisterMessage registerMessage;
    private ImageView get_back;
    //选择的日期
    private TextView time;
    private ListView listView;
    private Button btn_add_to, publish_btn;
    private WorkPlanAdapter adapter;
    /**
     * Backing list of the adapter, refilled in place on each successful load so the adapter keeps
     * the same reference.
     */
    private List<Work.ResDataBean> work = new ArrayList<>();
    /**
     * Starts at the current moment and is moved only by the date picker; it also seeds the
     * picker's initial day.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * The selected day in yyyy-MM-dd form, kept in step with c and the time label.
     */
    private String times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_plan);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        getPlanList();
    }

    //新建、编辑计划后刷新
    @Subscriber(tag = "gongzuojihuashuaxin")
    public void Sub(String s) {
        // Reloads the day held in times whenever a string is posted with this tag; the string
        // itself is ignored.
        getPlanList();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        time = (TextView) findViewById(R.id.time);
        listView = (ListView) findViewById(R.id.listView);
        btn_add_to = (Button) findViewById(R.id.btn_add_to);
        publish_btn = (Button) findViewById(R.id.publish_btn);
        adapter = new WorkPlanAdapter(this, work);
        listView.setAdapter(adapter);
        // Set before getPlanList runs in onCreate, because that request sends times as the
        // requested day.
        times = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        time.setText(times);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        time.setOnClickListener(this);
        btn_add_to.setOnClickListener(this);
        publish_btn.setOnClickListener(this);
        //编辑计划
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WorkPlanXiuActivity.class);
                // The tapped plan's content and id go to the edit screen; position indexes work
                // directly since the adapter shows that list.
                intent.putExtra("matter", work.get(position).getContent());
                intent.putExtra("id", work.get(position).getId());
                startActivity(intent);
            }
        });
        //长按删除计划
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(context).setMessage("确定删除该计划吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is final so the dialog's listener can capture it; the
                                // id is looked up when the user confirms, not when the dialog
                                // opens.
                                delPlan(work.get(position).getId());
                            }
                        }).show();
                // Returning true consumes the long press so the short-click edit handler does not
                // also fire.
                return true;
            }
        });
    }

    //计划列表
    private void getPlanList() {
        PublicUserService.getPlanList(this, "getPlanList", registerMessage.getAccess_token(), times, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The whole list is cleared and refilled, so a changed day or a deletion
                        // never leaves old rows behind.
                        work.clear();
                        // data is a JSON string that Gson parses into Work, whose resData list
                        // becomes the rows.
                        work.addAll(new Gson().fromJson(jsonObject.optString("data"), Work.class).getResData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //删除计划
    private void delPlan(String id) {
        PublicUserService.delPlan(this, "delPlan", registerMessage.getAccess_token(), id, new Result());
    }

    //发布计划
    private void publishPlan() {
        // Publish shows a progress dialog that Result dismisses on success and on error; delete
        // shows none, but the dismissal is still called.
        showProgressDialog("请稍等...");
        PublicUserService.publishPlan(this, "publishPlan", registerMessage.getAccess_token(), times, new Result());
    }

    //删除、发布的结果：提示并刷新
    private class Result extends StringCallback {
        @Override
        public void onSuccess(String s, Call call, Response response) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The server message is shown for every status, success included, before the
                // status check decides whether to reload.
                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                if (jsonObject.optInt("status") == 200) {
                    getPlanList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // In finally so the dialog also closes when the body is not valid JSON.
                dismissProgressDialog();
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            dismissProgressDialog();
            ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.time://选择日期
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based like Calendar.MONTH, so it is passed
                        // straight through; choosing March gives 2.
                        c.set(year, monthOfYear, dayOfMonth);
                        // Reformatted before getPlanList so the request asks for the newly chosen
                        // day.
                        times = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                        time.setText(times);
                        getPlanList();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_add_to:
                Intent intent = new Intent(this, NewWorkPlanActivity.class);
                // The add screen gets the selected day so the new plan is created for it.
                intent.putExtra("time", times);
                startActivity(intent);
                break;
            case R.id.publish_btn:
                publishPlan();
                break;
        }
    }
}
