/*
 * Shows the details of one maintenance record and lets the worker go on to an upload screen for
 * the same record. onCreate reads the login info and the "maintenance_id" extra, binds the views,
 * then calls getmaintaininfo. That request returns a record whose fields fill the text views, with
 * the level code turned into a label. The present button opens EquipmentUploadingActivity with the
 * same id, and an EventBus event tagged "shebeishuaxin" closes this screen.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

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
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 维修详情
 */
public class MaintenanceDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private TextView order_number, shebei_bianhao, guige, jibie, shebei_name, bumen,
            renyuan, time, gongzuo;
    private Button present;
    /**
     * Holds an empty record until the details request succeeds and replaces it.
     */
    private QuipmentRepair quipmentRepair = new QuipmentRepair();
    private RegisterMessage registerMessage;
    /**
     * Id read from the intent, used both for the details request and as the extra passed on to the
     * upload screen.
     */
    private String maintenance_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_details);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(MaintenanceDetailsActivity.this);
        maintenance_id = getIntent().getStringExtra("maintenance_id");
        initView();
        initListener();
        getmaintaininfo();
    }

    /**
     * Any string posted with this tag closes the screen; the payload is ignored.
     */
    @Subscriber(tag = "shebeishuaxin")
    public void sub(String i) {
        finish();
    }

    private void initView() {
        present = (Button) findViewById(R.id.present);
        get_back = (ImageView) findViewById(R.id.get_back);
        order_number = (TextView) findViewById(R.id.order_number);
        shebei_bianhao = (TextView) findViewById(R.id.shebei_bianhao);
        guige = (TextView) findViewById(R.id.guige);
        jibie = (TextView) findViewById(R.id.jibie);
        shebei_name = (TextView) findViewById(R.id.shebei_name);
        bumen = (TextView) findViewById(R.id.bumen);
        renyuan = (TextView) findViewById(R.id.renyuan);
        time = (TextView) findViewById(R.id.time);
        gongzuo = (TextView) findViewById(R.id.gongzuo);
    }


    private void initListener() {
        present.setOnClickListener(this);
        get_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.present:
                // Forwards the same maintenance_id under the same extra key that onCreate reads.
                Intent intent = new Intent(MaintenanceDetailsActivity.this, EquipmentUploadingActivity.class);
                intent.putExtra("maintenance_id", maintenance_id);
                startActivity(intent);
                break;

        }
    }

    private void getmaintaininfo() {
        // The result arrives asynchronously, so the views show their layout defaults until
        // onSuccess fills them.
        PublicUserService.equipmentRepairInfo(MaintenanceDetailsActivity.this, "getmaintaininfo", registerMessage.getAccess_token(), maintenance_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The "data" field is parsed into a QuipmentRepair, and that object's
                        // getters supply every field shown below.
                        quipmentRepair = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<QuipmentRepair>() {
                        }.getType());
                        order_number.setText(quipmentRepair.getMaintenance_id());
                        shebei_bianhao.setText(quipmentRepair.getEquipment_number());
                        guige.setText(quipmentRepair.getModel());
                        // Maps level codes "1" to "4" to four repair-level labels; any other code
                        // leaves jibie unchanged.
                        switch (quipmentRepair.getLevel()) {
                            case "1":
                                jibie.setText("小修");
                                break;
                            case "2":
                                jibie.setText("中修");
                                break;
                            case "3":
                                jibie.setText("大修");
                                break;
                            case "4":
                                jibie.setText("项目维修");
                                break;
                        }
                        shebei_name.setText(quipmentRepair.getEquipment_name());
                        bumen.setText(quipmentRepair.getResponsibility());
                        renyuan.setText(quipmentRepair.getPersonnel());
                        time.setText(quipmentRepair.getLast_time());
                        // Prepends a fixed label to the job text and colours the label part with
                        // R.color.text so it stands apart from the description.
                        SpannableStringBuilder spannableString = new SpannableStringBuilder("工作描述：" + quipmentRepair.getJob());
                        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text));
                        spannableString.setSpan(colorSpan1, 0, "工作描述：".length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        gongzuo.setText(spannableString);
                    } else {
                        // Non-200 replies show the server's status and message, and the views keep
                        // their defaults.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the screen keeps its defaults.
                    e.printStackTrace();
                }
            }
        });
    }
}
