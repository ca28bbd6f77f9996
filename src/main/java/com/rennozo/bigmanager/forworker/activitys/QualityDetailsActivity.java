/*
 * Shows one quality record's title, content and creation date, fetched from the server by the id
 * in the launching Intent. onCreate reads that id and the logged-in user, binds the views, wires
 * the back button, then starts the request. The reply is a JSON envelope whose "data" field Gson
 * maps onto the private Details class; any other status shows the server's message as a toast. A
 * progress dialog opens before the request and is closed in the success callback's finally block.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityDetailsActivity extends BaseActivity {
    private ImageView get_back;
    private TextView matter,title,time_tv;

    /**
     * Detail id from the Intent extra "id"; it is null when the extra is absent and is passed
     * unchanged to the request.
     */
    private String id;
    /**
     * Logged-in user read at creation; its access token authenticates the detail request.
     */
    private RegisterMessage registerMessage;
    /**
     * Last parsed record, assigned only when the server replies with status 200.
     */
    private Details details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_details);
        //获取详情id
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        //获取登录后的用户数据
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        // Views must be bound before getQualityInfo runs, because its callback writes text into
        // them.
        initView();
        initListener();
        getQualityInfo();
    }

    /**
     * 加载控件
     */
    private void initView() {
        get_back= (ImageView) findViewById(R.id.get_back);
        matter= (TextView) findViewById(R.id.matter);
        title= (TextView) findViewById(R.id.title);
        time_tv= (TextView) findViewById(R.id.time_tv);
    }

    /**
     * 添加监听事件
     */
    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取详情信息
     */
    private void getQualityInfo(){
        showProgressDialog("请稍等...");
        PublicUserService.getQualityInfo(QualityDetailsActivity.this, "getQualityInfo", registerMessage.getAccess_token(), id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt returns 0 when "status" is missing or not numeric, so such replies
                    // take the toast branch.
                    if (jsonObject.optInt("status") == 200) {
                       // optString returns the "data" value as a JSON string, which Gson maps
                       // field by field onto Details by matching key names.
                       details=new Gson().fromJson(jsonObject.optString("data"), new TypeToken<Details>() {}.getType());
                        matter.setText(details.getContent());
                        title.setText(details.getTitle());
                        // created_time holds seconds; multiplying by the long literal 1000l gives
                        // milliseconds in long arithmetic, e.g. 1500000000 becomes 1500000000000.
                        time_tv.setText(TimeUtil.getDateTimeNian(details.getCreated_time() * 1000l));
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));

                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and the views keep their layout
                    // text.
                    e.printStackTrace();
                } finally {
                    // finally runs whether parsing succeeded or threw, so the dialog opened before
                    // the request is closed on both paths.
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Gson target for the "data" object; field names must equal the JSON keys because no
     * annotations rename them. Only title, content and created_time are displayed.
     */
    private class Details{
        private String qualityof_id;
        private String areas_id;
        private String staff_id;
        private String name;
        private String title;
        private String content;
        /**
         * Seconds since the epoch, kept as long so the millisecond conversion stays in long
         * arithmetic.
         */
        private long created_time;

        public String getQualityof_id() {
            return qualityof_id;
        }

        public void setQualityof_id(String qualityof_id) {
            this.qualityof_id = qualityof_id;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
    }
}
