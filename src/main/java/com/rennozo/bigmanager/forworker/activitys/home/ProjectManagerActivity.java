/*
 * Acts as the project manager's menu screen. Each tile in the layout opens its own feature screen
 * when tapped. initView looks up the back button and the tiles, and initListener attaches this
 * activity as the click listener of each one. onClick then chooses what to do by view id. Most
 * tiles start an activity with no extras. The carport tile only shows a "coming soon" toast, and
 * the back button closes the screen.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.activitys.show.PropertyCheckTwoActivity;

public class ProjectManagerActivity extends BaseActivity implements View.OnClickListener{
    private ImageView  get_back;
    /**
     * One LinearLayout per menu tile. Each must exist in activity_project_manager with a matching
     * id, or the findViewById cast leaves it null and setting its listener fails.
     */
    private LinearLayout equipment_maintenance,equipment_maintenance1,
            financial_management,order_form,
            facility,carport,decoration,
            office_clerk,memorandum,safety_monitoring,
            work_plan,service,community_condition,budget_control,property_check;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout. activity_project_manager);
        // initView must run first, because initListener uses the references it fills.
        initView();
        initListener();
    }

    private void initView() {
        get_back = (ImageView)findViewById(R.id.get_back);
        equipment_maintenance=(LinearLayout) findViewById(R.id.equipment_maintenance);
        equipment_maintenance1=(LinearLayout) findViewById(R.id.equipment_maintenance1);
        financial_management=(LinearLayout) findViewById(R.id.financial_management);
        order_form=(LinearLayout) findViewById(R.id.order_form);
        facility=(LinearLayout) findViewById(R.id.facility);
        carport=(LinearLayout) findViewById(R.id.carport);
        decoration=(LinearLayout) findViewById(R.id.decoration);
        office_clerk=(LinearLayout) findViewById(R.id.office_clerk);
        memorandum=(LinearLayout) findViewById(R.id.memorandum);
        safety_monitoring=(LinearLayout) findViewById(R.id.safety_monitoring);
        work_plan=(LinearLayout) findViewById(R.id.work_plan);
        service=(LinearLayout) findViewById(R.id.service);
        community_condition= (LinearLayout) findViewById(R.id.community_condition);
        budget_control= (LinearLayout) findViewById(R.id.budget_control);
        property_check= (LinearLayout) findViewById(R.id.property_check);
    }
    //初始化监听事件
    private void initListener() {
        equipment_maintenance.setOnClickListener(this);
        equipment_maintenance1.setOnClickListener(this);
        get_back.setOnClickListener(this);
        financial_management.setOnClickListener(this);
        order_form.setOnClickListener(this);
        facility.setOnClickListener(this);
        carport.setOnClickListener(this);
        decoration.setOnClickListener(this);
        office_clerk.setOnClickListener(this);
        memorandum.setOnClickListener(this);
        safety_monitoring.setOnClickListener(this);
        work_plan.setOnClickListener(this);
        service.setOnClickListener(this);
        community_condition.setOnClickListener(this);
        budget_control.setOnClickListener(this);
        property_check.setOnClickListener(this);
    }
    /**
     * Every tile shares this one listener and is told apart only by view id. An id with no case
     * here does nothing on click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.financial_management:
                startActivity(new Intent(ProjectManagerActivity.this,FinancialManagementActivity.class));
                break;
            case R.id.order_form:
                startActivity(new Intent(ProjectManagerActivity.this,GrabASingleActivity.class));
                break;
            case R.id.facility:
                startActivity(new Intent(ProjectManagerActivity.this,FacilityActivity.class));
                break;
            // The carport tile has no screen to open, so it only shows a short toast.
            case R.id.carport:
                Toast.makeText(context,"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.decoration:
                startActivity(new Intent(ProjectManagerActivity.this,FitmentManageActivity.class));
                break;
            case R.id.office_clerk:
                startActivity(new Intent(ProjectManagerActivity.this,OfficeClerkActivity.class));
                break;
            case R.id.memorandum:
                startActivity(new Intent(ProjectManagerActivity.this,MemorandumActivity.class));
                break;
            case R.id.safety_monitoring:
                startActivity(new Intent(ProjectManagerActivity.this,SafetyMonitoringActivity.class));
                break;
            case R.id.work_plan:
                startActivity(new Intent(ProjectManagerActivity.this,WorkPlanActivity.class));
                break;
            case R.id.service:
                startActivity(new Intent(ProjectManagerActivity.this,ServiceActivity.class));
                break;
            case R.id.community_condition:
                startActivity(new Intent(ProjectManagerActivity.this,BasicSituationOfCommunityActivity.class));
                break;
            case R.id.budget_control:
                startActivity(new Intent(ProjectManagerActivity.this,BudgetControlActivity.class));
                break;
            // The two maintenance tiles open different screens: equipment_maintenance opens
            // ManagerEquipmentMaintenanceActivity, and equipment_maintenance1 opens
            // ManagerUpkeepActivity.
            case R.id.equipment_maintenance:
                startActivity(new Intent(ProjectManagerActivity.this, ManagerEquipmentMaintenanceActivity.class));
                break;
            case R.id.equipment_maintenance1:
                startActivity(new Intent(ProjectManagerActivity.this, ManagerUpkeepActivity.class));
                break;
            case R.id.property_check:
                // Opens PropertyCheckTwoActivity from the show package, not the
                // PropertyCheckActivity in this package.
                startActivity(new Intent(ProjectManagerActivity.this,PropertyCheckTwoActivity.class));
                break;
        }
    }


}
