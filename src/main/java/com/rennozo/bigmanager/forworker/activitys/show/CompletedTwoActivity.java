/*
 * Shows the details of one maintenance plan, identified by the maintain_id intent extra, under a
 * heading taken from the title extra. onCreate reads the login record and both extras before
 * initView, because initView writes the title into the header and the request needs the token and
 * maintain_id. getmaintaininfo opens a progress dialog, fetches the plan and fills the text views
 * from the parsed CompletedTwo. The dialog is closed on both the success and the error callback.
 * The issue button opens MaintenanceRecordActivity for the same maintain_id.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceRecordActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.CompletedTwo;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedTwoActivity extends BaseActivity {

    private ImageView get_back;
    private Button issue;
    /**
     * Detail fields filled from the response; text is the screen heading, set from the title
     * extra.
     */
    private TextView order_number,shebei_bianhao,shebei_name,bumen,jibie,yaoqiu,weizhi,biaozhun,miaoshu,text;
    private RegisterMessage registerMessage;
    /**
     * Both come from the launching intent; maintain_id keys the request and is passed on to the
     * record screen.
     */
    private String maintain_id,title;
    /**
     * Plan parsed from the most recent status-200 response; it stays null until one arrives.
     */
    private CompletedTwo completedTwos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_two);
        // Read first because its access token authenticates the getmaintaininfo request.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        maintain_id = getIntent().getStringExtra("maintain_id");
        title = getIntent().getStringExtra("title");
        initView();
        initListener();
        getmaintaininfo();
    }

    private void initView(){
        get_back = (ImageView) findViewById(R.id.get_back);
        issue = (Button) findViewById(R.id.issue);
        order_number = (TextView) findViewById(R.id.order_number);
        shebei_bianhao = (TextView) findViewById(R.id.shebei_bianhao);
        shebei_name = (TextView) findViewById(R.id.shebei_name);
        bumen = (TextView) findViewById(R.id.bumen);
        jibie = (TextView) findViewById(R.id.jibie);
        yaoqiu = (TextView) findViewById(R.id.yaoqiu);
        weizhi = (TextView) findViewById(R.id.weizhi);
        biaozhun = (TextView) findViewById(R.id.biaozhun);
        miaoshu = (TextView) findViewById(R.id.miaoshu);
        text = (TextView) findViewById(R.id.text);
        text.setText(title);
    }
    private void initListener(){
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompletedTwoActivity.this,MaintenanceRecordActivity.class);
                // Passes the same maintain_id on to MaintenanceRecordActivity.
                intent.putExtra("maintain_id",maintain_id);
                CompletedTwoActivity.this.startActivity(intent);
            }
        });
    }
    private void getmaintaininfo(){
        // The dialog opened here is closed in the finally block of onSuccess or in onError, so
        // both callbacks end it.
        showProgressDialog("请稍等...");
        PublicUserService.getmaintaininfo(this, "getmaintaininfo", registerMessage.getAccess_token(), maintain_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The TypeToken maps data onto a single CompletedTwo object, not a list.
                        completedTwos = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<CompletedTwo>() {
                                }.getType());

                        order_number.setText(completedTwos.getMaintain_id());
                        shebei_bianhao.setText(completedTwos.getNumber());
                        shebei_name.setText(completedTwos.getName());
                        bumen.setText(completedTwos.getResponsibility());
                        // Level "0" and "1" each set a fixed label; any other value leaves jibie
                        // unchanged.
                        switch (completedTwos.getLevel()) {
                            case "0":
                                jibie.setText("常规保养");
                                break;
                            case "1":
                                jibie.setText("例行检查");
                                break;
                        }
                        // A single colour span, taken from the text colour resource, is built once
                        // and then applied to the label part of each of the four lines below.
                        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text));
                        SpannableStringBuilder builder = new SpannableStringBuilder("计划描述：" + completedTwos.getRemark());
                        // The end index is the label length minus one: "计划描述：" has 5 characters,
                        // so the span covers indices 0 to 3 and the trailing colon keeps the
                        // default colour. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                        // outside the span.
                        builder.setSpan(span,0, "计划描述：".length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        miaoshu.setText(builder);
                        SpannableStringBuilder builder1 = new SpannableStringBuilder("保养要求：" + completedTwos.getDemand());
                        builder1.setSpan(span,0, "保养要求：".length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        yaoqiu.setText(builder1);
                        SpannableStringBuilder builder2 = new SpannableStringBuilder("保养部位：" + completedTwos.getPart());
                        builder2.setSpan(span,0, "保养部位：".length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        weizhi.setText(builder2);
                        SpannableStringBuilder builder3 = new SpannableStringBuilder("保养标准：" + completedTwos.getStandard());
                        builder3.setSpan(span,0, "保养标准：".length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        biaozhun.setText(builder3);
                    } else {
                        // Non-200 answers show the server's status and msg in a toast, and the
                        // fields keep their previous contents.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the finally block still dismisses the
                    // dialog.
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network or HTTP failure, the dialog is closed and the generic
                // request-failed string is shown instead of any detail.
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }
}
