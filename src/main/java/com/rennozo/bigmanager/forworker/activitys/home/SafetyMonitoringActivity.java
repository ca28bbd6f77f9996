/*
 * Serves as the entry menu for the monitoring features. The back arrow finishes the screen, the
 * safe_food row opens SafetyFoodActivity, and the other three rows show the same short toast
 * instead of opening anything. initView looks up the views and initListener routes all five to
 * this activity's onClick, so initView must run first.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

/*
安全监控
 */
public class SafetyMonitoringActivity extends BaseActivity implements View.OnClickListener {

    private ImageView get_back;//返回
    private RelativeLayout safe_food,fire_fighting_apparatus,electromechanical_device,elevator_message;//安全设备视频监控、消防设备视频监控、机电设备视频监控、电梯保养记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_monitoring);

        initView();
        initListener();
    }

    private void initView() {
        get_back= (ImageView) findViewById(R.id.get_back);
        safe_food= (RelativeLayout) findViewById(R.id.safe_food);
        fire_fighting_apparatus= (RelativeLayout) findViewById(R.id.fire_fighting_apparatus);
        electromechanical_device= (RelativeLayout) findViewById(R.id.electromechanical_device);
        elevator_message= (RelativeLayout) findViewById(R.id.elevator_message);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        safe_food.setOnClickListener(this);
        fire_fighting_apparatus.setOnClickListener(this);
        electromechanical_device.setOnClickListener(this);
        elevator_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.safe_food:
                Intent intent = new Intent(this, SafetyFoodActivity.class);
                // SafetyFoodActivity reads this "title" extra in onCreate and shows it as its
                // header, so this string sets the name of that grid screen.
                intent.putExtra("title", "安全设备视频监控");
                startActivity(intent);
                break;
            case R.id.fire_fighting_apparatus:
                // These three cases only show a toast, so the user stays on this screen after
                // tapping them.
                ToastUtil.showShortToast(context, "敬请期待");//消防设备视频监控
                break;
            case R.id.electromechanical_device:
                ToastUtil.showShortToast(context, "敬请期待");//机电设备视频监控
                break;
            case R.id.elevator_message:
                ToastUtil.showShortToast(context, "敬请期待");//电梯保养记录
                break;
        }
    }
}
