/*
 * Lets a worker file a leave request made up of a free-text reason plus a start and end date. Each
 * date is picked from a dialog that accepts only today or later. `initView` fills both date fields
 * with today's date, and the click handler routes taps to either the date pickers or the submit.
 * On submit, `leave` validates the inputs, sends them with the login token through
 * `PublicUserService.leave`, and closes the screen once the server replies with status 200.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private TextView begin_time, end_time;
    private Button submit_btn;
    private RegisterMessage registerMessage;

    /**
     * Captured once in initView, so every date dialog opens on the day the screen was created, not
     * on the last date picked.
     */
    private Calendar c;

    /**
     * Holds the most recently chosen date; mMonth stays zero-based as Calendar returns it, so
     * every place that formats it adds 1.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private EditText details;
    private boolean datePickerEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        initView();
        initListener();
    }

    private void initView() {
        // Loaded before any request, because leave() reads the access token from it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        c = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR); // 获取当前年份
        mMonth = cal.get(Calendar.MONTH); // 获取当前月份
        mDay = cal.get(Calendar.DAY_OF_MONTH);// 获取当日期
        get_back = (ImageView) findViewById(R.id.get_back);
        begin_time = (TextView) findViewById(R.id.begin_time);
        end_time = (TextView) findViewById(R.id.end_time);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        details = (EditText) findViewById(R.id.details);
        // Calendar.MONTH is zero-based: March comes back as 2 and is shown as 3, so the text is
        // year-3-day.
        begin_time.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        end_time.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        begin_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    //提交请假信息
    private void leave() {
        // The reason text is trimmed, so input made only of spaces counts as empty and is refused.
        String contast = details.getText().toString().trim();
        // Both dates are converted by TimeUtil.getTime; the checks below require the converted
        // strings to be non-empty before they are parsed as numbers.
        String start_time = TimeUtil.getTime(begin_time.getText().toString().trim());
        String end_times = TimeUtil.getTime(end_time.getText().toString().trim());

        if (contast == null || contast.equals("")) {
            ToastUtil.showShortToast(context, "内容不能为空");
        } else if (start_time == null || start_time.equals("")) {
            ToastUtil.showShortToast(context, "请假时间不能为空");
        } else if (end_times == null || end_times.equals("")) {
            ToastUtil.showShortToast(context, "请假时间不能为空");
        } else {
            // The converted strings are parsed as longs, so the order check compares numbers
            // rather than text.
            long start = Long.valueOf(start_time);
            long end = Long.valueOf(end_times);
            // Equal values pass, so a leave that starts and ends on the same day is allowed.
            if (start > end) {
                ToastUtil.showShortToast(context, "开始时间不能大于结束时间");
            } else {
                showProgressDialog("请稍等...");
                // The converted start and end values are sent, not the displayed text.
                PublicUserService.leave(this, "leave", registerMessage.getAccess_token(), contast, start_time, end_times, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only status 200 counts as success; the screen then closes, while any
                            // other status leaves it open with the server's code and message
                            // shown.
                            if (jsonObject.optInt("status") == 200) {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                                finish();
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Dismissed in finally so the wait dialog closes even when the reply
                            // is not valid JSON.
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
        }
    }

    @Override
    public void onClick(View v) {
        // Both date fields share TimeOk, which receives the tapped TextView so the chosen date is
        // written back into that field only.
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.begin_time:
                TimeOk(begin_time);
                break;
            case R.id.end_time:
                TimeOk(end_time);
                break;
            case R.id.submit_btn:
                leave();
                break;
        }
    }

    //时间的选择
    private void TimeOk(final TextView textView) {
        if (datePickerEnabled) {
            // The dialog opens on the date held in c, not on what the field currently shows.
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // 记录选中的日期
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    // Today's date is read fresh on every pick, so the lower bound follows the
                    // current day rather than the day the screen opened.
                    Calendar ca = Calendar.getInstance();
                    int Year = ca.get(Calendar.YEAR);//获取年份
                    int Month = ca.get(Calendar.MONTH); //获取月份
                    int Day = ca.get(Calendar.DAY_OF_MONTH);//获取日

                    // Today and the chosen date go through the same year-month-day text and
                    // TimeUtil.getTime conversion, so they compare on equal terms.
                    long dangqian = Long.valueOf(TimeUtil.getTime(Year + "-" + (Month + 1) + "-" + Day));
                    long time = Long.valueOf(TimeUtil.getTime(mYear + "-" + (mMonth + 1) + "-" + mDay));
                    if (time < dangqian) {
                        ToastUtil.showShortToast(context, "时间选择错误！只能选择当天或以后时间");
                        // A date before today clears the field instead of keeping the old value,
                        // so submitting then falls on the empty-date check in leave().
                        textView.setText(null);
                    } else {
                        textView.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
                    }

                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
