/*
 * Screen for submitting a repair result as text plus up to six photos: photos are uploaded first,
 * then the text and the comma-joined photo urls are submitted. The "xiangce" event opens the
 * gallery, and onActivityResult rebuilds the horizontal list with a trailing add placeholder.
 * Subclasses change the prompt by setting the neirong hint and override submit to call another
 * endpoint, with submitted supplying the shared success handling and the refresh tag.
 */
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
import com.luck.picture.lib.config.PictureConfig;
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
 * 提交维修结果（文字 + 图片）；保养结果、资产查验结果的界面同此，只是提交的接口不同
 */
public class EquipmentUploadingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView get_back;
    protected EditText neirong;
    private HorizontalListView horizontal;
    protected Button btn_chuan;
    private SetShopPictureAdapter adapter;
    // 图片封装为一个数组
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Holds only real picks and is passed to the gallery so earlier choices stay checked.
     */
    private List<LocalMedia> list2 = new ArrayList<>();
    protected RegisterMessage registerMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_uploading);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        setAdapter();
    }

    //打开相册
    @Subscriber(tag = "xiangce")
    public void sub(String item) {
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
            // The returned list is copied into list2 before the placeholder is appended, so list2
            // never contains the empty item.
            images = PictureSelector.obtainMultipleResult(data);
            list2.clear();
            list2.addAll(images);
            // 未满6张时在末尾追加添加图片的占位项
            if (images.size() < 6) {
                // For example, 3 picks give 4 cells, and 6 picks give no add cell.
                images.add(new LocalMedia());
            }
            setAdapter();
        }
    }

    private void initView() {
        // 第一次进来把addPic添加进去
        images.add(new LocalMedia());
        get_back = (ImageView) findViewById(R.id.get_back);
        neirong = (EditText) findViewById(R.id.neirong);
        horizontal = (HorizontalListView) findViewById(R.id.horizontal);
        btn_chuan = (Button) findViewById(R.id.btn_chuan);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        btn_chuan.setOnClickListener(this);
    }

    private void setAdapter() {
        adapter = new SetShopPictureAdapter(this, images, list2);
        horizontal.setAdapter(adapter);
    }

    /**
     * 压缩所选图片并上传，成功后提交维修结果
     */
    protected void uploadImg() {
        // Trimming means text made only of spaces counts as empty.
        final String content = neirong.getText().toString().trim();
        if (content.equals("")) {
            // The hint doubles as the empty-text message, so a subclass that sets its own hint
            // also changes this prompt.
            ToastUtil.showShortToast(context, neirong.getHint().toString());//请填写维修（保养）结果
        } else if (list2.isEmpty()) {
            ToastUtil.showShortToast(context, "请选择图片");
        } else {
            // Six slots match uploadImg's six file arguments, and the gallery cap keeps list2 at
            // six or fewer.
            File[] files = new File[6];
            for (int i = 0; i < list2.size(); i++) {
                files[i] = PicUtil.zipImage(list2.get(i).getPath());
            }
            showProgressDialog("上传中，请稍等...");
            // Uploads under "staff" with no username, unlike the delivery screen.
            PublicUserService.uploadImg(this, "uploadImg", "staff", files[0], files[1], files[2], files[3], files[4], files[5],
                    null, null, null, null, null, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.optInt("status") == 200) {
                                    List<String> list3 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {
                                    }.getType());
                                    // content was captured as final for this callback; the dialog
                                    // stays open until the submitted callback closes it.
                                    submit(content, TextUtils.join(",", list3));
                                } else {
                                    // The chain ends on rejection, so the dialog is closed here.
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
     * 提交维修结果
     */
    protected void submit(String content, String path) {
        // Repair results are keyed by the maintenance_id extra and refresh subscribers of
        // "shebeishuaxin".
        PublicUserService.completeEquipmentRepair(this, "completeEquipmentRepair", registerMessage.getAccess_token(), content, path,
                getIntent().getStringExtra("maintenance_id"), submitted("shebeishuaxin"));
    }

    /**
     * 提交成功：提示，通知列表刷新（tag）并关闭
     */
    protected StringCallback submitted(final String tag) {
        // The shared success handler posts an empty string under the given tag so the matching
        // list refreshes, then closes the screen; finally closes the dialog opened in uploadImg.
        return new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        EventBus.getDefault().post("", tag);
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
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.btn_chuan:
                uploadImg();
                break;
        }
    }
}
