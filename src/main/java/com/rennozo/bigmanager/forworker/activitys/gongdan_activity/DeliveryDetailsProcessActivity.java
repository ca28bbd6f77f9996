/*
 * Delivery-in-progress screen: it loads the order chosen by the distribution_id extra, lets the
 * worker pick up to six sign-off photos, uploads them, and then marks the delivery complete using
 * the returned photo urls. The "xiangce" event opens the gallery, and onActivityResult rebuilds
 * the grid from the picks. Submit runs uploadImg and then completeDistribution, and one progress
 * dialog stays open across both requests until the chain succeeds or fails. On success it posts
 * "gongdanshuxin" so listening screens refresh, and then it closes.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SetPictureAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.DeliveryDetails;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.PicUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 配送中：上传签收照片，完成配送
 */
public class DeliveryDetailsProcessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private TextView name_and_phone, time, address, price, order_number;
    private GridView gridView;
    private Button submit;

    private RegisterMessage registerMessage;
    private DeliveryDetails details;
    private String distribution_id;
    private SetPictureAdapter adapter;
    /**
     * When fewer than six photos are picked, this list ends with an empty LocalMedia that acts as
     * the add cell.
     */
    private List<LocalMedia> images = new ArrayList<>();//显示的图片（含添加按钮）
    /**
     * Holds only real picks; it is preselected in the gallery and is the source of the uploaded
     * files.
     */
    private List<LocalMedia> list2 = new ArrayList<>();//选中的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details_process);
        // Stored login info supplies the access token and username for the requests.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        distribution_id = getIntent().getStringExtra("distribution_id");
        initView();
        initListener();
        setAdapter();
        distriButionInfo();
    }

    private void initView() {
        // Added before setAdapter runs, so the grid opens with a single add cell.
        images.add(new LocalMedia());
        get_back = (ImageView) findViewById(R.id.get_back);
        name_and_phone = (TextView) findViewById(R.id.name_and_phone);
        time = (TextView) findViewById(R.id.time);
        address = (TextView) findViewById(R.id.address);
        price = (TextView) findViewById(R.id.price);
        order_number = (TextView) findViewById(R.id.order_number);
        gridView = (GridView) findViewById(R.id.gridView);
        submit = (Button) findViewById(R.id.submit);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void setAdapter() {
        adapter = new SetPictureAdapter(this, images, list2);
        gridView.setAdapter(adapter);
    }

    @Subscriber(tag = "xiangce")
    public void sub(String s) {
        // Passing list2 keeps earlier picks checked, and the six-item cap keeps list2 within the
        // six upload slots.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .selectionMedia(list2)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            list2.clear();
            list2.addAll(PictureSelector.obtainMultipleResult(data));
            // images is a fresh copy, so the placeholder added next never enters list2; for
            // example, 4 picks give 5 cells and 6 picks give 6 cells with no add cell.
            images = new ArrayList<>(list2);
            if (images.size() < 6) {
                images.add(new LocalMedia());
            }
            // A new adapter is built because images now refers to a different list.
            setAdapter();
        }
    }

    /**
     * 获取配送详情
     */
    private void distriButionInfo() {
        PublicUserService.distriButionInfo(this, "distriButionInfo", registerMessage.getAccess_token(), distribution_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Only a status of 200 fills the views; any other status shows its code
                        // and msg.
                        details = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<DeliveryDetails>() {
                        }.getType());
                        name_and_phone.setText(details.getNickname() + "  " + details.getMobile());
                        // Created_time is multiplied by 1000L to turn seconds into milliseconds in
                        // long arithmetic.
                        time.setText(TimeUtil.getDateTimeFromMillisecond(details.getCreated_time() * 1000L));
                        address.setText(details.getName() + details.getAddress());
                        price.setText(details.getAmount() + "元");
                        order_number.setText(details.getDistribution_id());
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传签收照片
     */
    private void uploadImg() {
        // Stops before any dialog or request when nothing is picked.
        if (list2.isEmpty()) {
            ToastUtil.showShortToast(context, "请选择图片");
            return;
        }
        // uploadImg takes exactly six file arguments, so unused slots stay null; for example, two
        // photos fill files[0] and files[1].
        File[] files = new File[6];
        for (int i = 0; i < list2.size(); i++) {
            // Each picked path is replaced by the file PicUtil.zipImage returns for it.
            files[i] = PicUtil.zipImage(list2.get(i).getPath());
        }
        showProgressDialog("上传中，请稍等...");
        // Sends the six files plus four null slots, with "work" and the username.
        PublicUserService.uploadImg(this, "uploadImg", "work", files[0], files[1], files[2], files[3], files[4], files[5],
                null, null, null, null, registerMessage.getUsername(), new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                List<String> urls = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {
                                }.getType());
                                // The urls are joined with commas, for example "u1,u2", and the
                                // dialog stays open for completeDistribution.
                                completeDistribution(TextUtils.join(",", urls));
                            } else {
                                // The chain stops here, so the dialog opened in uploadImg must be
                                // closed now.
                                myDialog.dismiss();
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * 提交配送单
     */
    private void completeDistribution(String pick) {
        PublicUserService.completeDistribution(this, "completeDistribution", registerMessage.getAccess_token(), distribution_id, pick, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        // Tells subscribers of "gongdanshuxin" to refresh before this screen
                        // closes.
                        EventBus.getDefault().post("", "gongdanshuxin");
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the dialog on every success-callback outcome: accepted, rejected or
                    // unparsable.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.submit:
                // Validation and the upload chain begin here.
                uploadImg();
                break;
        }
    }
}
