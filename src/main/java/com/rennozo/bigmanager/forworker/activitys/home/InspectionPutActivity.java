/*
 * Reuses EquipmentUploadingActivity's screen to submit an asset inspection result. It changes the
 * hint and button text and checks the text before the parent's uploadImg runs. The text and images
 * are sent through PublicUserService.uploadAsset.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;

import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

/**
 * 上传资产查验项目的结果：文字和图片
 */
public class InspectionPutActivity extends EquipmentUploadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        neirong.setHint("请填写查验结果（200字以内）");
        btn_chuan.setText("上传");
    }

    @Override
    protected void uploadImg() {
        // The trimmed text must be non-empty and at most 200 characters; only then is the parent's
        // upload step called.
        String nei = neirong.getText().toString().trim();
        if (nei.equals("")) {
            ToastUtil.showShortToast(context, "请填写内容");
        } else if (nei.length() > 200) {
            ToastUtil.showShortToast(context, "内容不能大于200字");
        } else {
            super.uploadImg();
        }
    }

    /**
     * 接口：上传项目查验结果
     */
    @Override
    protected void submit(String content, String imgs) {
        // The asset id comes from the launching intent's "id" extra, and the callback is the one
        // returned by the parent's submitted for this tag string.
        PublicUserService.uploadAsset(this, "uploadAsset", registerMessage.getAccess_token(), getIntent().getStringExtra("id"),
                content, imgs, submitted("waizichanshuxin"));
    }
}
