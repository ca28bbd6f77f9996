/*
 * Shows the details of one planned maintenance work order, whose id arrives as the maintain_id
 * intent extra together with a title for the header. onCreate reads the extras, binds the views
 * and then calls getmaintaininfo. That method fetches the order with the login access token and
 * fills the text views from the parsed CompletedTwo. The issue button opens IssueActivity for the
 * same id with xiafa set to "2", and an event tagged "jinli12" closes this screen.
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
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.CompletedTwo;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class NotIssuedTwoActivity extends BaseActivity {
    private RegisterMessage registerMessage;
    private ImageView get_back;
    private Button issue;
    private TextView order_number;
    private TextView shebei_bianhao;
    private TextView shebei_name;
    private TextView bumen;
    private TextView jibie;
    private TextView yaoqiu;
    private TextView weizhi;
    private TextView biaozhun;
    private TextView miaoshu;
    private String title;
    /**
     * The parsed work order; it is null until getmaintaininfo succeeds.
     */
    private CompletedTwo completedTwos;
    /**
     * Work order id taken from the launching intent; it is used for the detail request and passed
     * on to IssueActivity.
     */
    private String maintain_id;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_issued_two);
        registerMessage= LoginUserInfoUtil.getLoginUserInfoBean(this);
        maintain_id=getIntent().getStringExtra("maintain_id");
        title=getIntent().getStringExtra("title");
        initView();
        initListener();
        getmaintaininfo();
    }

    /**
     * Finishes this screen whenever a String event tagged "jinli12" is delivered, which lets
     * another screen close it.
     */
    @Subscriber(tag = "jinli12")
    public void sub(String message) {
        finish();
    }


    private void initView() {
        get_back= (ImageView) findViewById(R.id.get_back);
        issue= (Button) findViewById(R.id.issue);
        order_number= (TextView) findViewById(R.id.order_number);
        shebei_bianhao= (TextView) findViewById(R.id.shebei_bianhao);
        shebei_name= (TextView) findViewById(R.id.shebei_name);
        bumen= (TextView) findViewById(R.id.bumen);
        jibie= (TextView) findViewById(R.id.jibie);
        yaoqiu= (TextView) findViewById(R.id.yaoqiu);
        weizhi= (TextView) findViewById(R.id.weizhi);
        biaozhun= (TextView) findViewById(R.id.biaozhun);
        miaoshu= (TextView) findViewById(R.id.miaoshu);
        text= (TextView) findViewById(R.id.text);
        // title comes from getStringExtra, so it is null when the caller did not supply it.
        text.setText(title);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the order to IssueActivity under the key maintenance_id, although this
                // screen received it as maintain_id; xiafa "2" sets this caller apart from
                // ParticularsActivity, which passes "1".
                Intent intent=new Intent(NotIssuedTwoActivity.this,IssueActivity.class);
                intent.putExtra("maintenance_id",maintain_id);
                intent.putExtra("xiafa","2");
                startActivity(intent);

            }
        });
    }

    //计划保养工单详情
    private void getmaintaininfo() {
        // The dialog stays up until the finally block or onError closes it.
        showProgressDialog("请稍等...");
        PublicUserService.getmaintaininfo(this, "getmaintaininfo", registerMessage.getAccess_token(), maintain_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if(jsonObject.optInt("status")==200){
                        completedTwos= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<CompletedTwo>() {}.getType());
                        order_number.setText(completedTwos.getMaintain_id());
                        shebei_bianhao.setText(completedTwos.getNumber());
                        shebei_name.setText(completedTwos.getName());
                        bumen.setText(completedTwos.getResponsibility());
                        // Level "0" shows as routine maintenance and "1" as routine inspection;
                        // any other value leaves the level view as the layout set it.
                        switch (completedTwos.getLevel()){
                            case "0":
                                jibie.setText("常规保养");
                    break;
                            case "1":
                                jibie.setText("例行检查");
                    break;
                }

                    // One span is shared by all four labelled lines; each line joins a label to
                    // the server value, for example "计划描述：" followed by the remark.
                    ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text));
                    SpannableStringBuilder spannableString= new SpannableStringBuilder("计划描述："+completedTwos.getRemark());
                    // The end index is the label length minus one, so for the five-character label
                    // "计划描述：" the span covers indices 0 to 3. Only the four label characters are
                    // coloured; the colon and the value keep the default colour.
                    spannableString.setSpan(span1, 0, "计划描述：".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    miaoshu.setText(spannableString);

                    SpannableStringBuilder spannableString1= new SpannableStringBuilder("保养要求："+completedTwos.getDemand());
                    spannableString1.setSpan(span1, 0, "保养要求：".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    yaoqiu.setText(spannableString1);

                    SpannableStringBuilder spannableString2= new SpannableStringBuilder("保养部位："+completedTwos.getPart());
                    spannableString2.setSpan(span1, 0, "保养部位：".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    weizhi.setText(spannableString2);

                    SpannableStringBuilder spannableString3= new SpannableStringBuilder("保养标准："+completedTwos.getStandard());
                    spannableString3.setSpan(span1, 0, "保养标准：".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    biaozhun.setText(spannableString3);


                    }else {
                        ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // finally dismisses the dialog after a success, a non-200 status or a JSON
                    // error alike.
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
