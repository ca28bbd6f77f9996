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

/*
* 新建工作计划
* */
public class NewWorkPlanActivity extends BaseActivity implements View.OnClickListener{

    private ImageView get_back;
    private TextView preserve_btn;//保存
    private RegisterMessage registerMessage;
    private EditText details_edit;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_work_plan);

        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);

        time = getIntent().getStringExtra("time");

        initView();
        initListener();
    }

    private void initView() {
        get_back = (ImageView)findViewById(R.id.get_back);
        preserve_btn = (TextView) findViewById(R.id.preserve_btn);
        details_edit = (EditText) findViewById(R.id.details_edit);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        preserve_btn.setOnClickListener(this);
    }

    //添加工作计划
    private void addPlant(){
        String neirong = details_edit.getText().toString().trim();
        if(neirong==null||neirong.equals("")){
            ToastUtil.showShortToast(context,"请输入内容");
        }else{
            showProgressDialog("请稍等...");
            PublicUserService.addPlant(this, "addPlant", registerMessage.getAccess_token(),time,neirong,
                    new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int status = jsonObject.optInt("status");
                                if (status == 200) {
                                    //销毁
                                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                                    EventBus.getDefault().post("","gongzuojihuashuaxin");
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back://返回
                finish();
                break;
            case R.id.preserve_btn://保存
                addPlant();
                break;
        }
    }
}
