package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennozo.bigmanager.forworker.R;

/**
 * 已完成的保养任务详情：查看保养记录
 */
public class MaintenanceOffTheStocksActivity extends MaintenanceNewTaskDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tijiao.setText("查看保养记录");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tijiao) {
            Intent intent = new Intent(context, MaintenanceRecordActivity.class);
            intent.putExtra("maintain_id", completedTwos.getMaintain_id());
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
