/*
 * Shows the details of one piece of equipment and links on to the inspection, malfunction-report
 * and maintenance-record screens. onCreate loads the stored login info and the "maintain_id"
 * intent extra, binds the views, attaches the listeners, and then requests the details. The reply
 * handler parses the JSON, replaces equipmentDetails with the decoded "data" object, and fills the
 * text views and the code image. Every onward screen takes its id from equipmentDetails, so a tap
 * before the reply arrives sends whatever the freshly constructed default object returns.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.EquipmentDetails;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.rennozo.bigmanager.forworker.views.TwoButtons;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentBasicConditionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;//返回
    private TextView record;
    private TwoButtons buttons;
    private Button bai;//巡检
    private Button lv;//故障申报

    //设备基本信息
    private TextView name;
    private TextView number;
    private TextView xing_number;
    private TextView trademark;
    private TextView manufacturer;
    private TextView purchase_day;
    private TextView functional_description;

    //设备安装
    private TextView equipment_address;
    private ImageView er_wei_ma;
    private TextView installation_company;
    private TextView installation_company_name_number;
    private TextView work_day;
    private TextView weibao_name_number;

    //获取用户信息
    private RegisterMessage registerMessage;
    /**
     * Comes from the launching intent's "maintain_id" extra and is sent as the lookup key of the
     * details request. It is null if the extra was not supplied.
     */
    private String maintain_id;

    //传递的值：equipment_id (对应接口设备id)
    private EquipmentDetails equipmentDetails = new EquipmentDetails();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_basic_condition);
        // Must be loaded before getEquipmentInfo runs, because the request reads the access token
        // from it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        maintain_id = getIntent().getStringExtra("maintain_id");
        // Views are bound first because both the listeners and the reply handler write into these
        // fields.
        initView();
        initListener();
        getEquipmentInfo();
    }

    private void initView() {
        buttons = (TwoButtons) findViewById(R.id.twoButtons1);
        bai = (Button) findViewById(R.id.bai);
        lv = (Button) findViewById(R.id.lv);
        get_back = (ImageView) findViewById(R.id.get_back);
        record = (TextView) findViewById(R.id.record);

        name = (TextView) findViewById(R.id.name);
        number = (TextView) findViewById(R.id.number);
        xing_number = (TextView) findViewById(R.id.xing_number);
        trademark = (TextView) findViewById(R.id.trademark);
        manufacturer = (TextView) findViewById(R.id.manufacturer);
        purchase_day = (TextView) findViewById(R.id.purchase_day);
        functional_description = (TextView) findViewById(R.id.functional_description);

        equipment_address = (TextView) findViewById(R.id.equipment_address);
        er_wei_ma = (ImageView) findViewById(R.id.er_wei_ma);
        installation_company = (TextView) findViewById(R.id.installation_company);
        installation_company_name_number = (TextView) findViewById(R.id.installation_company_name_number);
        work_day = (TextView) findViewById(R.id.work_day);
        weibao_name_number = (TextView) findViewById(R.id.weibao_name_number);
    }

    private void initListener() {
        bai.setOnClickListener(this);
        lv.setOnClickListener(this);
        get_back.setOnClickListener(this);
        record.setOnClickListener(this);
        // The red and blue callbacks open the same two screens as the separate buttons in onClick,
        // each passing the equipment id under "equipment_id".
        buttons.setOnButtonClickEvent(new TwoButtons.ButtonClickEvents() {
            @Override
            public void redButtonClick() {
                Intent intent = new Intent(EquipmentBasicConditionActivity.this, PollingActivity.class);
                intent.putExtra("equipment_id", equipmentDetails.getEquipment_id());
                startActivity(intent);

            }

            @Override
            public void blueButtonClick() {
                Intent intent = new Intent(EquipmentBasicConditionActivity.this, EquipmentMalfunctionActivity.class);
                intent.putExtra("equipment_id", equipmentDetails.getEquipment_id());
                startActivity(intent);
            }
        });
    }


    /**
     * Shows a progress dialog and sends the access token and maintain_id. Every callback path
     * dismisses the dialog: the finally block on success and directly on error.
     */
    private void getEquipmentInfo() { //设备详情
        showProgressDialog("请稍等...");
        PublicUserService.getEquipmentInfo(this, "getEquipmentInfo", registerMessage.getAccess_token(), maintain_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when "status" is missing, so that reply takes the toast
                    // branch rather than the fill branch.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // Only the "data" member is decoded. Assigning the field here is what
                        // gives the onward screens a real equipment id.
                        equipmentDetails = gson.fromJson(jsonObject.optString("data"),
                                new TypeToken<EquipmentDetails>() {
                                }.getType());

                        //设备基本信息赋值
                        name.setText(equipmentDetails.getName());
                        number.setText(equipmentDetails.getNumber());
                        xing_number.setText(equipmentDetails.getModel());
                        trademark.setText(equipmentDetails.getBrand_name());
                        manufacturer.setText(equipmentDetails.getManufacturer_name());
                        purchase_day.setText(equipmentDetails.getBuy_time());
                        functional_description.setText(equipmentDetails.getFunct());

                        //设备安装
                        equipment_address.setText(equipmentDetails.getLocation());

                        //二维码赋值
                        ImageLoader.getInstance().displayImage(equipmentDetails.getCode(), er_wei_ma);
                        // The installer and maintainer lines join the person and the phone with
                        // two spaces. A null part prints as the text "null" through string
                        // concatenation.
                        installation_company.setText(equipmentDetails.getInstall_name());
                        installation_company_name_number.setText(equipmentDetails.getInstall_user() + "  " + equipmentDetails.getInstall_phone());
                        work_day.setText(equipmentDetails.getRun_time());
                        weibao_name_number.setText(equipmentDetails.getMainte_user() + "  " + equipmentDetails.getMainte_phone());

                    } else {
                        // Any non-200 reply shows the server's own status and msg, and the views
                        // keep their layout text.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Reached only when the body is not valid JSON; the trace is printed and the
                    // screen stays unfilled.
                    e.printStackTrace();
                } finally {
                    // Runs whether the parse succeeded or threw, so the dialog never stays open
                    // after a reply.
                    myDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport or HTTP failure: the dialog closes and a generic request_failed
                // message is shown.
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back: //返回
                finish();
                break;
            case R.id.record: //设备维护日志
                Intent intent1 = new Intent(this,EquipmentRecordActivity.class);
                // The record screen receives the equipment id under the key "maintain_id", while
                // the inspection and malfunction screens get it under "equipment_id".
                intent1.putExtra("maintain_id",equipmentDetails.getEquipment_id());
                startActivity(intent1);
                break;
            case R.id.bai: //巡检
                Intent intent2 = new Intent(this,PollingActivity.class);
                intent2.putExtra("equipment_id",equipmentDetails.getEquipment_id());
                startActivity(intent2);
                break;
            case R.id.lv: //故障申报
                Intent intent = new Intent(this,EquipmentMalfunctionActivity.class);
                intent.putExtra("equipment_id",equipmentDetails.getEquipment_id());
                startActivity(intent);
                break;
        }
    }
}
