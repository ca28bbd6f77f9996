package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SetShopPictureAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.PicUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.rennozo.bigmanager.forworker.views.HorizontalListView;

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
 * 上传资产查验项目的结果：文字和图片
 */
public class InspectionPutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private EditText neirong;
    private HorizontalListView horizontal;
    private Button shangchuan;
    private SetShopPictureAdapter adapter;
    private List<LocalMedia> images = new ArrayList<>();//显示的图片（含添加按钮）
    private List<LocalMedia> list2 = new ArrayList<>();//选中的图片
    private String id;//项目ID
    private RegisterMessage registerMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_put);
        id = getIntent().getStringExtra("id");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        initView();
        initListener();
        setAdapter();
    }

    /**
     * 打开相册选择图片
     */
    @Subscriber(tag = "xiangce")
    public void sub(String s) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .selectionMedia(list2)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            images = PictureSelector.obtainMultipleResult(data);
            list2.clear();
            list2.addAll(images);
            if (images.size() < 6) {
                images.add(new LocalMedia());
            }
            setAdapter();
        }
    }

    private void initView() {
        images.add(new LocalMedia());
        get_back = (ImageView) findViewById(R.id.get_back);
        neirong = (EditText) findViewById(R.id.neirong);
        horizontal = (HorizontalListView) findViewById(R.id.horizontal);
        shangchuan = (Button) findViewById(R.id.shangchuan);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        shangchuan.setOnClickListener(this);
    }

    private void setAdapter() {
        adapter = new SetShopPictureAdapter(this, images, list2);
        horizontal.setAdapter(adapter);
    }

    /**
     * 压缩并上传图片
     */
    private void uploadImg() {
        String nei = neirong.getText().toString().trim();
        if (nei.equals("")) {
            ToastUtil.showShortToast(context, "请填写内容");
        } else if (nei.length() > 200) {
            ToastUtil.showShortToast(context, "内容不能大于200字");
        } else if (list2.isEmpty()) {
            ToastUtil.showShortToast(context, "请选择图片");
        } else {
            File[] f = new File[6];
            for (int i = 0; i < list2.size(); i++) {
                f[i] = PicUtil.zipImage(list2.get(i).getPath());
            }
            showProgressDialog("上传中，请稍等...");
            PublicUserService.uploadImg(this, "uploadImg", "staff", f[0], f[1], f[2], f[3], f[4], f[5], null, null, null,
                    null, registerMessage.getUsername(), new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.optInt("status") == 200) {
                                    List<String> urls = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {
                                    }.getType());
                                    uploadAsset(TextUtils.join(",", urls));
                                } else {
                                    myDialog.dismiss();
                                    ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 接口：上传项目查验结果
     */
    private void uploadAsset(String imgs) {
        PublicUserService.uploadAsset(this, "uploadAsset", registerMessage.getAccess_token(), id,
                neirong.getText().toString().trim(), imgs, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                                EventBus.getDefault().post("", "waizichanshuxin");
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
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.shangchuan:
                uploadImg();
                break;
        }
    }
}
