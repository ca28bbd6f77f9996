/*
 * Reuses the repair-result screen for maintenance results, changing only the prompt, the endpoint,
 * the maintain_id extra and the refresh tag.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;

import com.rennozo.bigmanager.forworker.business.PublicUserService;

/**
 * 提交保养结果（文字 + 图片）
 */
public class MaintenanceNewTaskActivity extends EquipmentUploadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, where neirong is bound; the hint is also the empty-text
        // message.
        neirong.setHint("请填写保养结果");
    }

    /**
     * 提交保养结果
     */
    @Override
    protected void submit(String content, String path) {
        PublicUserService.submitMaintain(this, "submitMaintain", registerMessage.getAccess_token(), content, path,
                getIntent().getStringExtra("maintain_id"), submitted("yuangongbaoyangshuaxin"));
    }
}
