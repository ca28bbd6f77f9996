/*
 * Hosts a pager with two fragments, NewTaskFragment and OffTheStocksFragment, which the user
 * switches by the radio buttons or by swiping. The radio listener moves the pager, and the page
 * listener checks the matching radio button. Both also paint the selected indicator view green and
 * the other one with the touming color. onCreate binds the views, then sets the adapter, then
 * attaches the listeners, so the pager has pages before any listener can move it.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseFragmentActivity;
import com.rennozo.bigmanager.forworker.adapters.FragmentAdapter;
import com.rennozo.bigmanager.forworker.fragments.weixiu.NewTaskFragment;
import com.rennozo.bigmanager.forworker.fragments.weixiu.OffTheStocksFragment;

import java.util.ArrayList;
import java.util.List;

public class EquipmentMaintenanceActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView get_back; //返回
    private RadioGroup radio;
    private RadioButton news;//新任务
    private RadioButton over;//已完成
    private View xin;
    private View wancheng;
    private ViewPager viewPager;
    private FragmentAdapter adapter;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_maintenance);
        initView();
        setAdapter();
        initListener();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        radio = (RadioGroup) findViewById(R.id.radio);
        news = (RadioButton) findViewById(R.id.news);
        // Checked before any listener is attached, so no callback fires here. Page 0 is already
        // the pager's default, and the indicators keep their layout colors.
        news.setChecked(true);
        over = (RadioButton) findViewById(R.id.over);
        xin = findViewById(R.id.xin);
        wancheng = findViewById(R.id.wancheng);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setCurrentItem triggers onPageSelected, which re-checks the same button.
                // Checking a button that is already checked raises no change, so the two listeners
                // settle after one round.
                switch (checkedId) {
                    case R.id.news:
                        viewPager.setCurrentItem(0);
                        wancheng.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
                        xin.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
                        break;
                    case R.id.over:
                        viewPager.setCurrentItem(1);
                        xin.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
                        wancheng.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
                        break;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 occur because the adapter holds exactly two fragments;
                // other positions would fall through with no effect.
                switch (position) {
                    case 0:
                        news.setChecked(true);
                        xin.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
                        wancheng.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
                        break;
                    case 1:
                        over.setChecked(true);
                        xin.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
                        wancheng.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The order of the list fixes the page indices: 0 is NewTaskFragment and 1 is
     * OffTheStocksFragment, matching the news and over radio cases.
     */
    private void setAdapter() { //填充 ViewPager
        fragments = new ArrayList<>();
        fragments.add(new NewTaskFragment());
        fragments.add(new OffTheStocksFragment());
        adapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; the radio group and the pager use
        // their own listeners.
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;


        }
    }
}
