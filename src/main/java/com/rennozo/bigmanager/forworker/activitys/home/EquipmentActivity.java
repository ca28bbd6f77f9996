/*
 * Switches between three record lists with a row of radio buttons above a ViewPager. Each button
 * has an underline view beneath it: the checked one is colored green and the other two transparent
 * (touming). Two listeners keep the row and the pager in step. Checking a button moves the pager,
 * and a page change, including a swipe, checks the matching button and recolors the underlines.
 * setAdapter then fills the pager with three fragments, and their list order fixes which button
 * maps to which page.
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
import com.rennozo.bigmanager.forworker.fragments.record.FailureLoggingFragment;
import com.rennozo.bigmanager.forworker.fragments.record.MaintenanceRecordFragment;
import com.rennozo.bigmanager.forworker.fragments.record.MaintenanceRecordTwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页设备
 */
public class EquipmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView get_back;
    private RadioGroup radio;
    /**
     * Buttons map to pager pages by fixed index: failure_logging to 0, maintenance_record to 1,
     * maintenance_record2 to 2.
     */
    private RadioButton failure_logging, maintenance_record, maintenance_record2;
    /**
     * Underline bars under each button; after any tab change exactly one of them is green.
     */
    private View failure_logging_xia, maintenance_record_xia,maintenance_record2_xia;
    private ViewPager viewPager;
    /**
     * Pager pages in index order, built once in setAdapter.
     */
    private List<Fragment> fragments;
    private FragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        initView();
        initListener();
        setAdapter();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        radio = (RadioGroup) findViewById(R.id.radio);
        failure_logging = (RadioButton) findViewById(R.id.failure_logging);
        maintenance_record = (RadioButton) findViewById(R.id.maintenance_record);
        maintenance_record2= (RadioButton) findViewById(R.id.maintenance_record2);
        failure_logging_xia = findViewById(R.id.failure_logging_xia);
        maintenance_record_xia = findViewById(R.id.maintenance_record_xia);
        maintenance_record2_xia= findViewById(R.id.maintenance_record2_xia);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Checked before initListener attaches the radio listener, so this does not run
        // onCheckedChanged, and the underline colors at start come from the layout rather than
        // from the switch below.
        failure_logging.setChecked(true);
    }



    private void initListener() {
        get_back.setOnClickListener(this);
        // Reacts only to the three button ids; any other checked id matches no case and changes
        // nothing.
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.failure_logging:
                        // Checking failure_logging, for example, shows page 0, which setAdapter
                        // fills with MaintenanceRecordTwoFragment, not FailureLoggingFragment.
                        viewPager.setCurrentItem(0);
                        failure_logging_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.green));
                        maintenance_record_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        maintenance_record2_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        break;
                    case R.id.maintenance_record:
                        viewPager.setCurrentItem(1);
                        failure_logging_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        maintenance_record_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.green));
                        maintenance_record2_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        break;
                    case R.id.maintenance_record2:
                        viewPager.setCurrentItem(2);
                        failure_logging_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        maintenance_record_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        maintenance_record2_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.green));
                        break;
                }
            }
        });
        // Only onPageSelected acts; scroll progress and scroll-state changes are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the radio switch above. When the matching button was not already
                // checked, setChecked also runs onCheckedChanged, which requests the same page and
                // applies the same colors again.
                switch (position) {
                    case 0:
                        failure_logging.setChecked(true);
                        failure_logging_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.green));
                        maintenance_record_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        maintenance_record2_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        break;
                    case 1:
                        maintenance_record.setChecked(true);
                        failure_logging_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        maintenance_record_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.green));
                        maintenance_record2_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        break;
                    case 2:
                        maintenance_record2.setChecked(true);
                        failure_logging_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        maintenance_record_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.touming));
                        maintenance_record2_xia.setBackgroundColor(ContextCompat.getColor
                                (context, R.color.green));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setAdapter() {
        fragments = new ArrayList<>();

        // Index 0 goes with the failure_logging button, so adding, removing or reordering
        // fragments here changes which button opens which page; both switch statements rely on the
        // same 0 to 2 indices.
        fragments.add(new MaintenanceRecordTwoFragment());

        fragments.add(new MaintenanceRecordFragment());

        fragments.add(new FailureLoggingFragment());

        // Built after initListener, so the page listener is already attached when the pager
        // receives its pages.
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * Only the back image is routed here; any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
        }
    }
}
