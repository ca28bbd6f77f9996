/*
 * Shows the details of one construction-start application. onCreate takes the record id from the
 * launching intent and the saved login info, binds the text views and back button, and then sends
 * the detail request, whose success callback writes straight into those views. The reply is a JSON
 * envelope. A status of 200 sends its "data" object through Gson into a Construct, whose fields
 * fill seven text views; any other status shows the server's msg in a toast. A progress dialog
 * opened before the request is closed on every reply path: success, unparsable body, or network
 * error.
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
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//施工开工
public class ConstructOkTwoActivity extends BaseActivity {
    private ImageView get_back;
    /**
     * Record id read from the intent extra "id" and handed unchanged to PublicUserService;
     * getStringExtra yields null when the extra is absent.
     */
    private String id;
    /**
     * View names do not all match what they show: time_tv holds the safety responsible person,
     * matter the applicant and matter_phone the applicant's phone, as set in onSuccess.
     */
    private TextView matter, title,time_tv,safety_Pphone,contractor_tv, manage_tv,matter_phone;
    /**
     * Login info loaded once in onCreate; only its access token is used here, to authenticate the
     * detail request.
     */
    private RegisterMessage registerMessage;
    /**
     * Holds the parsed record and stays null until a status-200 reply has been mapped by Gson.
     */
    private Construct construct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construct_ok_two);
        id=getIntent().getStringExtra("id");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        // Views and the back listener are set up first, then getConstructionInfo starts the
        // request whose callback calls setText on those views.
        initView();
        initListener();
        getConstructionInfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        matter= (TextView) findViewById(R.id.matter);
        title= (TextView) findViewById(R.id.title);
        time_tv= (TextView) findViewById(R.id.time_tv);
        safety_Pphone = (TextView) findViewById(R.id.safety_Pphone);
        contractor_tv = (TextView) findViewById(R.id.contractor_tv);
        manage_tv = (TextView) findViewById(R.id.manage_tv);
        matter_phone = (TextView) findViewById(R.id.matter_phone);

    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getConstructionInfo() {
        // Opened here and dismissed either in onSuccess's finally block or in onError, so each
        // reply path closes it.
        showProgressDialog("请稍等...");
        // Sends the access token and record id; the raw response body comes back as the string s
        // in the StringCallback below.
        PublicUserService.getConstructionInfo(this, "getConstructionInfo", registerMessage.getAccess_token(), id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // A body that is not valid JSON throws JSONException, which is only logged,
                    // while the finally block still closes the dialog.
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt yields 0 when status is missing or not numeric, so such a reply takes
                    // the toast branch; a reply with status 401, for example, shows 401 with its
                    // msg.
                    if (jsonObject.optInt("status") == 200) {
                        // The "data" object, read back as a JSON string, is mapped by Gson onto
                        // Construct's fields by exact name, so a "security_phone" key fills
                        // security_phone; keys with no matching field are dropped.
                        construct = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<Construct>() {
                        }.getType());
                        // Only seven of Construct's fields reach the screen; the rest are parsed
                        // and kept in construct but not displayed.
                        matter.setText(construct.getUser());//申请人
                        title.setText(construct.getName());//项目名称
                        time_tv.setText(construct.getSecurity_user());//安全责任人
                        safety_Pphone.setText(construct.getSecurity_phone());//安全电话
                        contractor_tv.setText(construct.getContractor());//承包商
                        manage_tv.setText(construct.getMeasure());//安全防范措施
                        matter_phone.setText(construct.getPhone());//申请人电话
                    } else {
                        // Non-200 status: ToastUtil receives the numeric status with the server's
                        // msg, which optString turns into an empty string when the key is absent.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both a parsed reply and a caught JSONException, so a bad body
                    // does not leave the dialog open.
                    myDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or HTTP failure: the dialog is closed first, then a fixed request-failed
                // string is shown, and the views are left untouched.
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }

    /**
     * Gson target for the "data" object. Field names are the JSON keys because nothing renames
     * them. All fields are String except created_time, which is a long, and the getters and
     * setters are plain field access.
     */
    private class Construct {
        private String construction_id;
        private String areas_id;
        private String staff_id;
        private String name;
        private String handler;
        private String code;
        private String status;
        private String address;
        private String user;
        private String phone;
        private String security_user;
        private String security_phone;
        private String contractor;
        private String qualification;
        private String contractor_phone;
        private String contractor_project_user;
        private String contractor_security_user;
        private String contractor_security_phone;
        private String measure;
        private String content;
        private long created_time;
        private String admin_time;
        private String admin_id;
        private String admin_name;
        private String admin_note;

        public String getConstruction_id() {
            return construction_id;
        }

        public void setConstruction_id(String construction_id) {
            this.construction_id = construction_id;
        }

        public String getAreas_id() {
            return areas_id;
        }

        public void setAreas_id(String areas_id) {
            this.areas_id = areas_id;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHandler() {
            return handler;
        }

        public void setHandler(String handler) {
            this.handler = handler;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSecurity_user() {
            return security_user;
        }

        public void setSecurity_user(String security_user) {
            this.security_user = security_user;
        }

        public String getSecurity_phone() {
            return security_phone;
        }

        public void setSecurity_phone(String security_phone) {
            this.security_phone = security_phone;
        }

        public String getContractor() {
            return contractor;
        }

        public void setContractor(String contractor) {
            this.contractor = contractor;
        }

        public String getQualification() {
            return qualification;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public String getContractor_phone() {
            return contractor_phone;
        }

        public void setContractor_phone(String contractor_phone) {
            this.contractor_phone = contractor_phone;
        }

        public String getContractor_project_user() {
            return contractor_project_user;
        }

        public void setContractor_project_user(String contractor_project_user) {
            this.contractor_project_user = contractor_project_user;
        }

        public String getContractor_security_user() {
            return contractor_security_user;
        }

        public void setContractor_security_user(String contractor_security_user) {
            this.contractor_security_user = contractor_security_user;
        }

        public String getContractor_security_phone() {
            return contractor_security_phone;
        }

        public void setContractor_security_phone(String contractor_security_phone) {
            this.contractor_security_phone = contractor_security_phone;
        }

        public String getMeasure() {
            return measure;
        }

        public void setMeasure(String measure) {
            this.measure = measure;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }

        public String getAdmin_id() {
            return admin_id;
        }

        public void setAdmin_id(String admin_id) {
            this.admin_id = admin_id;
        }

        public String getAdmin_name() {
            return admin_name;
        }

        public void setAdmin_name(String admin_name) {
            this.admin_name = admin_name;
        }

        public String getAdmin_time() {
            return admin_time;
        }

        public void setAdmin_time(String admin_time) {
            this.admin_time = admin_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAdmin_note() {
            return admin_note;
        }

        public void setAdmin_note(String admin_note) {
            this.admin_note = admin_note;
        }

    }
}
