/*
 * Reuses InspectionRecordActivity's screen and shown callback for a maintenance record. It sets
 * the title text and fetches through maintainInfo with the maintain_id extra instead of Record_id.
 * super.onCreate already calls this recordInfo override.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.business.PublicUserService;

/**
 * 保养记录详情
 */
public class UpkeepActivity extends InspectionRecordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("保养结果");
    }

    @Override
    protected void recordInfo() {
        PublicUserService.maintainInfo(this, "maintainInfo", registerMessage.getAccess_token(), getIntent().getStringExtra("maintain_id"), shown);
    }
}
