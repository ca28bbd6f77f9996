/*
 * Shows a menu of three tiles, two of which open other screens directly. The third tile asks the
 * server for availability data using the login token. On a 200 reply, it converts the "data" field
 * with Gson into a HousConstrusc and hands that object to HouseIntactActivity as an Intent extra.
 * A wait dialog covers the request and is closed on every path.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.HousConstrusc;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MEMActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private LinearLayout fitment_manage, construct_ok, premise;
    private RegisterMessage registerMessage;
    private HousConstrusc housConstrusc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem);
        // Read before any tile can be tapped, because availability() needs its access token.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        fitment_manage = (LinearLayout) findViewById(R.id.fitment_manage);
        construct_ok = (LinearLayout) findViewById(R.id.construct_ok);
        premise = (LinearLayout) findViewById(R.id.premise);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        fitment_manage.setOnClickListener(this);
        construct_ok.setOnClickListener(this);
        premise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.fitment_manage:
                startActivity(new Intent(this, FitmentManageActivity.class));
                break;
            case R.id.construct_ok:
                startActivity(new Intent(this, ConstructOkActivity.class));
                break;
            // Unlike the other tiles, this one does not open a screen straight away; it first
            // fetches data, and the next screen opens only after a successful reply.
            case R.id.premise:
                availability();
                break;
        }
    }

    private void availability(){
        showProgressDialog("请稍等...");
        // The "availability" string is passed along with the token; the response body is then read
        // as JSON with status, msg and data fields.
        PublicUserService.availability(this, "availability", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The "data" value is taken as a string and converted with Gson; a
                        // TypeToken gives Gson the exact target type.
                        housConstrusc = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<HousConstrusc>() {
                        }.getType());
                        Intent intent = new Intent(context, HouseIntactActivity.class);
                        // Passing the object through putExtra requires HousConstrusc to be
                        // Serializable or Parcelable; the receiving screen reads it under the key
                        // "housConstrusc".
                        intent.putExtra("housConstrusc", housConstrusc);
                        startActivity(intent);
                    } else {
                        // A non-200 reply opens nothing and only shows the server's status and
                        // message.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the dialog closes on success, on a non-200 reply, and on a
                    // JSON parse failure alike.
                    myDialog.dismiss();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure only closes the dialog and shows a generic failure text; no
                // screen is opened.
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }
}
