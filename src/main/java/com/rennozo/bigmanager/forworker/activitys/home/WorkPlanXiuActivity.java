/*
 * Lets the user edit the text of an existing work plan. The current text and the plan's id arrive
 * as the "matter" and "id" intent extras, and the text is preloaded into the editor. Saving trims
 * the input and rejects it if empty; otherwise it sends the text with the id and the user's access
 * token. On status 200 it shows the server message, posts an EventBus event under the tag
 * "gongzuojihuashuaxin" and closes the screen.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

//编辑工作计划
public class WorkPlanXiuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Logged-in user's data; its access token authenticates the edit request.
     */
    private RegisterMessage registerMessage;
    //标题栏返回键/保存按钮
    private ImageView get_back;
    private TextView preserve_btn;
    //计划内容
    private EditText details_edit;

    //待办事项
    private String matter;

    //计划ID
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_plan_xiu);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        // Null if the extra is missing, in which case the editor starts empty.
        matter = getIntent().getStringExtra("matter");
        // Identifies which plan the server updates; it is sent unchanged.
        id = getIntent().getStringExtra("id");
        initView();
        initListener();
    }

    //初始化布局
    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        preserve_btn = (TextView) findViewById(R.id.preserve_btn);
        details_edit = (EditText) findViewById(R.id.details_edit);
        details_edit.setText(matter);
    }

    //事件监听
    private void initListener() {
        get_back.setOnClickListener(this);
        preserve_btn.setOnClickListener(this);
    }

    //保存修改后的计划
    private void addPlant() {
        // Trimming means input of only spaces counts as empty and is rejected in the else branch.
        String neirong = details_edit.getText().toString().trim();
        if (neirong != null && !neirong.equals("")) {
            showProgressDialog("请稍等...");
            // The request carries the plan id together with the new text.
            PublicUserService.editPlan(this, "addPlant", registerMessage.getAccess_token(), id, neirong, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("status") == 200) {
                            ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                            // The event carries an empty string under a fixed tag; it is posted
                            // before finish so subscribers to that tag learn of the edit as this
                            // screen closes.
                            EventBus.getDefault().post("", "gongzuojihuashuaxin");
                            finish();
                        } else {
                            // For any other status, the status code and server message go to a
                            // toast and the screen stays open.
                            ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after both branches and after a parse error, so the dialog closes
                        // on every reply that reaches onSuccess.
                        myDialog.dismiss();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Network or HTTP failures skip onSuccess, so the dialog is closed here and
                    // the screen stays open for another try.
                    myDialog.dismiss();
                    ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                }
            });
        } else {
            ToastUtil.showShortToast(context, "请输入内容");
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon and the save button share this activity as listener; the view id picks the
        // action.
        switch (view.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.preserve_btn:
                addPlant();
                break;
        }
    }
}
