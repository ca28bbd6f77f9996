/*
 * Publishes a text-only post: tapping the issue label validates the trimmed text and sends it with
 * the login access token. On a status-200 reply it shows the server message, broadcasts the same
 * "xiujichangshuaxin" event as the image-and-text screen, and closes.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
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

public class IssueTextActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private TextView issue;
    private EditText edit_query;
    /**
     * Loaded in onCreate; its access token authenticates the publish request.
     */
    private RegisterMessage registerMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_text);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(IssueTextActivity.this);
        initVeiw();
        initListener();
    }
    private void initVeiw(){
        get_back = (ImageView) findViewById(R.id.get_back);
        issue = (TextView) findViewById(R.id.issue);
        edit_query = (EditText) findViewById(R.id.edit_query);
    }
    private void initListener(){
        get_back.setOnClickListener(this);
        issue.setOnClickListener(this);
        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colour only signals whether text is present; empty input is rejected in
                // publishShowFarmText, not by disabling the label.
                if (edit_query.getText().length() < 1) {
                    issue.setTextColor(ContextCompat.getColor(context, R.color.green50));
                } else {
                    issue.setTextColor(ContextCompat.getColor(context, R.color.green));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    //发布修吉场文字信息
    private void publishShowFarmText(){
        String text=edit_query.getText().toString().trim();
        // Trimmed text that is empty, such as input of only spaces, counts as no input.
        if (text!=null&&!text.equals("")){
            // More than 500 characters after trimming is rejected before any dialog or request.
            if (text.length() > 500) {
                ToastUtil.showShortToast(context, "输入内容不能超过500字！");
            }else{
                // The dialog shown here is closed in the finally block of onSuccess.
                showProgressDialog("请稍等...");
                PublicUserService.publishShowFarmText(IssueTextActivity.this,
                        "publishShowFarmText",registerMessage.getAccess_token(),text,new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    JSONObject jsonObject=new JSONObject(s);
                                    // Status 200 in the body means success; the refresh event is
                                    // posted before finish so subscribers hear of the new post.
                                    if (jsonObject.optInt("status")==200){
                                        ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                                        EventBus.getDefault().post("", "xiujichangshuaxin");
                                        finish();
                                    }else{
                                        // Other statuses keep the screen open and show the status
                                        // code with the server message.
                                        ToastUtil.showShortToast(context,jsonObject.optInt("status"), jsonObject.optString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }finally {
                                    myDialog.dismiss();
                                }
                            }
                        });
            }
        }else{
            ToastUtil.showShortToast(context, "请输入内容！");
        }
    }
    @Override
    public void onClick(View v) {
        // Back closes without posting; issue runs the validation and the request.
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.issue:
                publishShowFarmText();
                break;
        }
    }
}
