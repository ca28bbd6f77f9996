/*
 * Shows a menu of five fee entries plus a back button, with all clicks handled by this activity's
 * onClick, which switches on the view id. Back closes the screen. The property-service entry opens
 * FinancialManagementTwoActivity, and the four other entries only show a short toast.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

public class FinancialManagementActivity extends BaseActivity implements View.OnClickListener {


    //返回
    private ImageView get_back;

    // 物业服务费
    private LinearLayout community_services;

    // 缴水电费
    private LinearLayout charge_for_water;

    // 缴工装押金
    private LinearLayout decoration_margin;

    // 缴垃圾清洁费
    private LinearLayout garbage_cleaning;

    // 缴月租费
    private LinearLayout rental;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_management);


        initView();
        // Must follow initView, because it sets listeners on the fields that initView assigns.
        initListener();
    }


    /**
     * 控件初始化
     */
    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);

        community_services = (LinearLayout) findViewById(R.id.community_services);

        charge_for_water = (LinearLayout) findViewById(R.id.charge_for_water);

        decoration_margin = (LinearLayout) findViewById(R.id.decoration_margin);

        garbage_cleaning = (LinearLayout) findViewById(R.id.garbage_cleaning);

        rental = (LinearLayout) findViewById(R.id.rental);
    }

    private void initListener() {
        community_services.setOnClickListener(this);

        charge_for_water.setOnClickListener(this);

        decoration_margin.setOnClickListener(this);

        garbage_cleaning.setOnClickListener(this);

        rental.setOnClickListener(this);

        get_back.setOnClickListener(this);


    }


    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Each id here matches a view registered in initListener; an unmatched id does nothing.
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.community_services:
                startActivity(new Intent(FinancialManagementActivity.this,FinancialManagementTwoActivity.class));
                break;

            case R.id.charge_for_water:
                // The same fixed toast is shown for each of the four entries below, and no screen
                // is opened.
                ToastUtil.showShortToast(context,"敬请期待");
                break;
            case R.id.decoration_margin:
                ToastUtil.showShortToast(context,"敬请期待");
                break;
            case R.id.garbage_cleaning:
                ToastUtil.showShortToast(context,"敬请期待");
                break;
            case R.id.rental:
                ToastUtil.showShortToast(context,"敬请期待");
                break;
        }

    }



}
