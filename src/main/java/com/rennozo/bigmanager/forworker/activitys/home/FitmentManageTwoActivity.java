/*
 * Displays the details of one decoration project. It reads Decoration_id from the launching intent
 * (FitmentManageActivity puts it there) and calls PublicUserService.getDecorationInfo with the
 * login token. On status 200 it maps "data" into a Polling bean and copies six of its fields into
 * TextViews. initView must run before getDecorationInfo because the callback writes straight into
 * those views. Non-200 responses show a toast, and JSON errors are only printed.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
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
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
装修管理 装修项目单独主页
 */
public class FitmentManageTwoActivity extends BaseActivity {
    private ImageView get_back;
    private TextView title, time_tv, contacts_tv, start_work_time_tv, matter, days_construction;

    private RegisterMessage registerMessage;
    /**
     * This is null if the intent carries no "Decoration_id" extra, and is passed to the request as
     * it stands.
     */
    private String Decoration_id;//string	项目id

    /**
     * Holds the last parsed detail and is assigned only when the response status is 200.
     */
    private Polling polling;//我的巡查详情项目bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitment_manage_two);
        Decoration_id = getIntent().getStringExtra("Decoration_id");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        // The single request is sent here. Nothing on this screen reloads it later.
        getDecorationInfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        title = (TextView) findViewById(R.id.title);
        time_tv = (TextView) findViewById(R.id.time_tv);
        contacts_tv = (TextView) findViewById(R.id.contacts_tv);
        start_work_time_tv = (TextView) findViewById(R.id.start_work_time_tv);
        matter = (TextView) findViewById(R.id.matter);
        days_construction = (TextView) findViewById(R.id.days_construction);
    }

    private void getDecorationInfo() {
        PublicUserService.getDecorationInfo(this, "getDecorationInfo", registerMessage.getAccess_token(), Decoration_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //成功
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // Gson maps the "data" object onto Polling by field name.
                        polling = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<Polling>() {
                        }.getType());
                        title.setText(polling.getName());
                        // Fields are paired with views by this code alone: getDepartment goes into
                        // time_tv, getApply_date into matter and getProje into days_construction.
                        time_tv.setText(polling.getDepartment());
                        contacts_tv.setText(polling.getContact());
                        start_work_time_tv.setText(polling.getCommen_date());
                        matter.setText(polling.getApply_date());
                        days_construction.setText(polling.getProje());
                    } else {
                        // On a non-200 status the views keep their layout defaults and the
                        // server's msg is shown as a toast.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
