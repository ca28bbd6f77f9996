/*
 * Acts as a menu screen. onCreate inflates the layout, initView looks up the back arrow and three
 * row layouts, and initListener routes all four taps to this activity's onClick. onClick ends the
 * screen for the back arrow; for the rows it starts PropertyCheckActivity, MEMActivity or
 * QualityCheckActivity with no extras, leaving this screen on the back stack beneath them.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.activitys.QualityCheckActivity;

public class PropertyManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView get_back;
    private LinearLayout financial_management,order_form,facility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_manage);

        // initView must run before initListener, because the listeners are set on the fields it
        // fills; in the reverse order they would be set on null views.
        initView();
        initListener();
    }

    private void initView() {
        get_back= (ImageView) findViewById(R.id.get_back);
        financial_management= (LinearLayout) findViewById(R.id.financial_management);
        order_form= (LinearLayout) findViewById(R.id.order_form);
        facility= (LinearLayout) findViewById(R.id.facility);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        financial_management.setOnClickListener(this);
        order_form.setOnClickListener(this);
        facility.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matching on the view id lets one listener serve every row; an id without a case does
        // nothing.
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.financial_management:
                startActivity(new Intent(this, PropertyCheckActivity.class));//财务管理
                break;
            case R.id.order_form:
                startActivity(new Intent(this, MEMActivity.class));
                break;
            case R.id.facility:
                startActivity(new Intent(this, QualityCheckActivity.class));//质量检查
                break;
        }
    }
}
