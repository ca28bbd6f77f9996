/*
 * Shows a static repair-order screen whose only behaviour is the back arrow: onCreate inflates the
 * layout, initView finds the arrow, and initListener attaches an anonymous listener that finishes
 * the activity.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;

/*
维修单
 */
public class RepairsTwoActivity extends BaseActivity {

    private ImageView get_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs_two);

        initView();
        initListener();
    }

    private void initView() {
        get_back= (ImageView) findViewById(R.id.get_back);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });
    }
}
