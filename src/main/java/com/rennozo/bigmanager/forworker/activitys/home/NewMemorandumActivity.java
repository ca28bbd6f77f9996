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

/*新建备忘录*/
public class NewMemorandumActivity extends BaseActivity implements View.OnClickListener{

    private ImageView get_back;
    private TextView preserve_btn;//保存
    private EditText details_edit;//内容
    private RegisterMessage registerMessage;
    private String matter;
    private String Status="";
    private String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_memorandum);

        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        matter = getIntent().getStringExtra("matter");
        id = getIntent().getStringExtra("id");
        Status = getIntent().getStringExtra("Status");
        initView();
        initListener();
    }

    private void initView() {
        get_back = (ImageView)findViewById(R.id.get_back);
        details_edit = (EditText) findViewById(R.id.details_edit);
        preserve_btn = (TextView) findViewById(R.id.preserve_btn);
        details_edit.setText(matter);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        preserve_btn.setOnClickListener(this);
    }


    //备忘录添加
    private void addMemorandum(String ss){
        showProgressDialog("请稍等...");
        PublicUserService.addMemorandum(this,"addMemorandum",registerMessage.getAccess_token(),ss,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status");
                            if(status==200) {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                                //销毁
                                EventBus.getDefault().post("","beiwanglushuaxin");
                                finish();
                            }else {
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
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

    //备忘录编辑
    private void editMemorandum(String ss){
        showProgressDialog("请稍等...");
        PublicUserService.editMemorandum(this,"",registerMessage.getAccess_token(),id,ss,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status");
                            if(status==200) {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                                //销毁
                                EventBus.getDefault().post("","beiwanglushuaxin");
                                finish();
                            }else {
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back://返回
                finish();
                break;
            case R.id.preserve_btn://保存
                String ss = details_edit.getText().toString().trim();
                if(ss==null||ss.equals("")){
                    ToastUtil.showShortToast(context,"请输入内容");
                }else{
                    if(Status.equals("1")){
                        addMemorandum(ss);
                    }else{
                        editMemorandum(ss);
                    }
                }
                break;
        }
    }
}
