/*
 * Fetches one maintenance plan by the "maintain_id" extra, shows its details, and opens
 * MaintenanceRecordActivity for the same plan when the submit button is tapped. onCreate first
 * loads the logged-in user and reads the extras, then binds the views, sets the listeners and
 * starts the request. The asynchronous callback parses the "data" object into a CompletedTwo and
 * fills the TextViews from it, and it reports a non-200 status or a network error in a toast. The
 * screen closes on its back arrow, or when an event tagged "yuangongbaoyangshuaxin" arrives.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class MaintenanceOffTheStocksActivity extends BaseActivity implements View.OnClickListener {

    private String title = "";
    private ImageView get_back;
    private TextView order_number, shebei_bianhao, shebei_name, bumen, jibie, yaoqiu, weizhi, biaozhun, text, miaoshu;
    /**
     * Holds the last parsed plan; it is set only on a status-200 response.
     */
    private CompletedTwo completedTwos;
    private Button tijiao;
    private RegisterMessage registerMessage;
    /**
     * Taken from the "maintain_id" extra; it is used both as the request key and as the extra
     * passed to MaintenanceRecordActivity.
     */
    private String maintain_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_off_the_stocks);
        // Must come before getmaintaininfo, which reads the access token from this object.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        maintain_id = getIntent().getStringExtra("maintain_id");
        title = getIntent().getStringExtra("title");
        initView();
        initListener();
        getmaintaininfo();
    }

    /**
     * Finishes the screen whenever a String event with this tag is delivered; the payload is not
     * read.
     */
    @Subscriber(tag = "yuangongbaoyangshuaxin")
    public void sub(String s) {
        finish();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        order_number = (TextView) findViewById(R.id.order_number);
        shebei_bianhao = (TextView) findViewById(R.id.shebei_bianhao);
        shebei_name = (TextView) findViewById(R.id.shebei_name);
        bumen = (TextView) findViewById(R.id.bumen);
        jibie = (TextView) findViewById(R.id.jibie);
        yaoqiu = (TextView) findViewById(R.id.yaoqiu);
        weizhi = (TextView) findViewById(R.id.weizhi);
        biaozhun = (TextView) findViewById(R.id.biaozhun);
        text = (TextView) findViewById(R.id.text);
        miaoshu = (TextView) findViewById(R.id.miaoshu);
        tijiao = (Button) findViewById(R.id.tijiao);

        // Header text comes from the "title" extra, or null if the launcher did not set it.
        text.setText(title);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.tijiao:
                // Builds the intent from the inherited context field; only the plan id is passed,
                // and this screen remains on the back stack.
                Intent intent = new Intent(context, MaintenanceRecordActivity.class);
                intent.putExtra("maintain_id", maintain_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getmaintaininfo() {
        // The dialog is closed in every outcome: by the finally block in onSuccess, and directly
        // in onError.
        showProgressDialog("请稍等...");
        PublicUserService.getmaintaininfo(this, "getmaintaininfo", registerMessage.getAccess_token(), maintain_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A non-200 status leaves the detail views empty and shows the server's status
                    // and "msg" instead.
                    if (jsonObject.optInt("status") == 200) {
                        completedTwos = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<CompletedTwo>() {
                        }.getType());
                        order_number.setText(completedTwos.getMaintain_id());
                        shebei_bianhao.setText(completedTwos.getNumber());
                        shebei_name.setText(completedTwos.getName());
                        bumen.setText(completedTwos.getResponsibility());
                        // Only "0" and "1" map to labels; any other level leaves the level
                        // TextView untouched.
                        switch (completedTwos.getLevel()) {
                            case "0":
                                jibie.setText("常规保养");
                                break;
                            case "1":
                                jibie.setText("例行巡检");
                                break;
                        }
                        String biaozhuns = "保养标准：" + completedTwos.getStandard();
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(biaozhuns);
                        // One span instance is created here and reused on all four builders below.
                        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text));
                        // Worked example: the label has five characters, so the end index is 4 and
                        // only characters 0 to 3 get the colour, leaving the colon and the value
                        // in the default colour.
                        stringBuilder.setSpan(foregroundColorSpan1, 0, "保养标准：".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        biaozhun.setText(stringBuilder);
                        String miaoshus = "计划描述：" + completedTwos.getRemark();
                        SpannableStringBuilder stringBuilder3 = new SpannableStringBuilder(miaoshus);
                        stringBuilder3.setSpan(foregroundColorSpan1, 0, "计划描述：".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        miaoshu.setText(stringBuilder3);
                        // Same pattern for the requirement text: the coloured four-character
                        // prefix, then the value.
                        String yaoqius = "保养要求：" + completedTwos.getDemand();
                        SpannableStringBuilder stringBuilderx = new SpannableStringBuilder(yaoqius);
                        stringBuilderx.setSpan(foregroundColorSpan1, 0, "保养要求：".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        yaoqiu.setText(stringBuilderx);
                        String weizhis = "保养部位：" + completedTwos.getPart();
                        SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder(weizhis);
                        stringBuilder1.setSpan(foregroundColorSpan1, 0, "保养部位：".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        weizhi.setText(stringBuilder1);
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Also runs after a caught JSONException, so a malformed body still closes the
                    // dialog.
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
