/*
 * Loads one inspection task for the logged-in worker as soon as the screen opens, and shows its
 * time span and content. The confirm button is shown only when a task was loaded. `onCreate` finds
 * the views, loads the login info, and only then calls `getGreeninfo`, which needs both. A 200
 * reply is converted with Gson into a Polling object, which is kept in a field. The confirm click
 * later reads that object's inspecting id and passes it to MaintainOkActivity.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private Button polling_ok;
    private TextView time, neirong;
    private RegisterMessage registerMessage;

    /**
     * Set only by a 200 reply; the confirm click reads it to get the id passed on.
     */
    private Polling polling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain);
        initView();
        initListener();
        // Called last, since it uses both the token loaded in initView and the views it writes
        // into.
        getGreeninfo();
    }

    private void initView() {
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        get_back = (ImageView) findViewById(R.id.get_back);
        polling_ok = (Button) findViewById(R.id.polling_ok);
        neirong = (TextView) findViewById(R.id.neirong);
        time = (TextView) findViewById(R.id.time);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        polling_ok.setOnClickListener(this);
    }

    private void getGreeninfo() {
        showProgressDialog("请稍等...");
        // The token and the fixed "1" argument are sent; the reply is read as JSON with status,
        // msg and data fields.
        PublicUserService.getGreeninfo(this, "getGreeninfo", registerMessage.getAccess_token(), "1", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        polling = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<Polling>() {
                        }.getType());
                        // Start and end are taken as seconds and multiplied by 1000L into
                        // milliseconds with long arithmetic, then joined with "--" into one range
                        // line.
                        time.setText(TimeUtil.getDateTimeFromMillisecond(polling.getStart_time() * 1000L) + "--" + TimeUtil.getDateTimeFromMillisecond(polling.getEnd_time() * 1000L));
                        // The confirm button is revealed in the same branch that sets polling, so
                        // it can only be tapped once a task is loaded.
                        polling_ok.setVisibility(View.VISIBLE);
                        neirong.setText(polling.getContent());
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                        // Without a task, the button is hidden and both text fields show the
                        // placeholder instead of stale content.
                        polling_ok.setVisibility(View.GONE);
                        time.setText("暂无");
                        neirong.setText("暂无");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the wait dialog closes whether the reply succeeds, fails, or
                    // cannot be parsed.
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
                // The next screen receives the loaded task's inspecting id under the key "id".
                Intent intent = new Intent(this, MaintainOkActivity.class);
                intent.putExtra("id", polling.getInspecting_id());
                startActivity(intent);
                break;
        }
    }
}
