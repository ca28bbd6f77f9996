/*
 * Shows one equipment repair work order, fetched by the maintenance_id intent extra, and lets the
 * user go on to issue it. equipmentRepairInfo requests the order with the login access token,
 * parses it into QuipmentRepair and fills the views. The action button is shown only when the
 * status is neither "2" nor "3". Tapping that button opens IssueActivity for the same id with
 * xiafa "1", and an event tagged "jinli12" closes the screen.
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
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ParticularsActivity extends BaseActivity implements View.OnClickListener{
    private RegisterMessage registerMessage;
    private ImageView get_back;
    private Button btn;
    private TextView order_number;
    private TextView shebei_bianhao;
    private TextView shebei_name;
    private TextView bumen;
    private TextView renyuan;
    private TextView time;
    private TextView gongzuo;
    /**
     * Starts as an empty object so the field is set before the request returns; the parsed
     * response replaces it.
     */
    private QuipmentRepair quipmentRepair=new QuipmentRepair();
    private String maintenance_id;
    private TextView guige;
    private TextView jibie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particulars);
        registerMessage= LoginUserInfoUtil.getLoginUserInfoBean(this);
        maintenance_id=getIntent().getStringExtra("maintenance_id");
        initView();
        initListener();
        equipmentRepairInfo();
    }

    /**
     * The same close hook as in NotIssuedTwoActivity: a String event tagged "jinli12" finishes
     * this screen.
     */
    @Subscriber(tag = "jinli12")
    public void sub(String message) {

        finish();
    }


    private void initView() {
        get_back= (ImageView) findViewById(R.id.get_back);
        btn= (Button) findViewById(R.id.btn);
        order_number= (TextView) findViewById(R.id.order_number);
        shebei_bianhao= (TextView) findViewById(R.id.shebei_bianhao);
        guige= (TextView) findViewById(R.id.guige);
        jibie= (TextView) findViewById(R.id.jibie);
        shebei_name= (TextView) findViewById(R.id.shebei_name);
        bumen= (TextView) findViewById(R.id.bumen);
        renyuan= (TextView) findViewById(R.id.renyuan);
        time= (TextView) findViewById(R.id.time);
        gongzuo= (TextView) findViewById(R.id.gongzuo);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        btn.setOnClickListener(this);

    }

    //工单详情
    private void equipmentRepairInfo(){
        // No progress dialog is shown for this request. On status 200 the data object is parsed
        // and written into the views; on any other status the server message is shown as a toast.
        PublicUserService.equipmentRepairInfo(this, "equipmentRepairInfo", registerMessage.getAccess_token(), maintenance_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if(jsonObject.optInt("status")==200){
                        quipmentRepair=new Gson().fromJson(jsonObject.optString("data"), new TypeToken<QuipmentRepair>() {}.getType());
                        order_number.setText(quipmentRepair.getMaintenance_id());
                        shebei_bianhao.setText(quipmentRepair.getEquipment_number());
                        guige.setText(quipmentRepair.getModel());
                        // Statuses "2" and "3" hide the button, and any other status, for example
                        // "1", shows it.
                        if(quipmentRepair.getStatus().equals("2")){
                            btn.setVisibility(View.GONE);
                        }else if(quipmentRepair.getStatus().equals("3")){
                            btn.setVisibility(View.GONE);
                        }else {
                            btn.setVisibility(View.VISIBLE);
                        }

                        // Levels "1" to "4" map to minor, medium, major and project repair; any
                        // other value leaves the level view unchanged.
                        switch (quipmentRepair.getLevel()){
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

                        SpannableStringBuilder spannableString= new SpannableStringBuilder("工作描述："+quipmentRepair.getJob());
                        ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text));
                        // The label "工作描述：" has five characters, so the end index 4 colours only
                        // the first four. The colon and the job text keep the default colour.
                        spannableString.setSpan(span1, 0, "工作描述：".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        gongzuo.setText(spannableString);
                    }else {
                        ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.btn:
                // Passes the same id under maintenance_id, with xiafa "1" where
                // NotIssuedTwoActivity passes "2".
                Intent intent=new Intent(context,IssueActivity.class);
                intent.putExtra("maintenance_id",maintenance_id);
                intent.putExtra("xiafa","1");
                startActivity(intent);
                break;
        }

    }
}
