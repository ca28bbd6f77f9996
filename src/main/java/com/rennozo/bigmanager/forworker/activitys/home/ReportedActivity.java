/*
 * Displays the activity_reported layout; its only behavior is finishing when get_back is tapped.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;

/**
 * 已上报：工单已提交，等待用户在线支付
 */
public class ReportedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported);
        get_back = (ImageView) findViewById(R.id.get_back);
        get_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch is keyed on the view id, so other clickable views can share this listener as
        // further cases.
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
        }
    }
}
