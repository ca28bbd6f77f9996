/*
 * Shows three fragments in a ViewPager, kept in step with a three-button RadioGroup and three
 * indicator views. Checking a button moves the pager to the matching page and colours that
 * button's indicator green, with the other two set to the touming colour. Swiping runs
 * onPageSelected, which checks the matching button and sets the same colours. Checking the button
 * also fires the radio listener, which calls setCurrentItem for the page already shown and
 * repaints the same colours, so both paths end in the same state. The fragment order in setAdapter
 * fixes which page each button selects.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseFragmentActivity;
import com.rennozo.bigmanager.forworker.adapters.FragmentAdapter;
import com.rennozo.bigmanager.forworker.fragments.financialmanagement.ArrearageFragment;
import com.rennozo.bigmanager.forworker.fragments.financialmanagement.NormalFragment;
import com.rennozo.bigmanager.forworker.fragments.financialmanagement.PayInAdvanceFragment;

import java.util.ArrayList;
import java.util.List;

public class FinancialManagementTwoActivity extends BaseFragmentActivity {

    //返回
    private ImageView get_back;

    private RadioGroup radio;

    /**
     * Buttons one, two and therr stand for pages 0, 1 and 2.
     */
    private RadioButton one, two, therr;

    /**
     * Indicator views under the buttons. The selected one is coloured R.color.green and the others
     * R.color.touming.
     */
    private View one_xia, two_xia, thoree_xia;

    /**
     * Built in setAdapter; its order gives the page indices used by both listeners.
     */
    private List<Fragment> fragments;

    private ViewPager viewPager;

    private FragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_management_two);


        initView();
        initListener();
        setAdapter();
    }


    /**
     * 控件初始化
     */
    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);

        radio = (RadioGroup) findViewById(R.id.radio);

        one = (RadioButton) findViewById(R.id.one);
        // Checked before any listener is set, so no change callback runs. The pager also starts on
        // page 0, and the indicators keep their layout colours until the first change.
        one.setChecked(true);

        two = (RadioButton) findViewById(R.id.two);

        therr = (RadioButton) findViewById(R.id.therr);

        one_xia = findViewById(R.id.one_xia);

        two_xia = findViewById(R.id.two_xia);

        thoree_xia = findViewById(R.id.thoree_xia);

        viewPager = (ViewPager)findViewById(R.id.viewPager);

    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.one:
                        // For example, checking two gives page 1, the NormalFragment, with only
                        // two_xia green.
                        viewPager.setCurrentItem(0);
                        one_xia.setBackgroundColor(getResources().getColor(R.color.green));
                        two_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        thoree_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        break;
                    case R.id.two:
                        viewPager.setCurrentItem(1);
                        one_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        two_xia.setBackgroundColor(getResources().getColor(R.color.green));
                        thoree_xia.setBackgroundColor(getResources().getColor(R.color.touming));

                        break;
                    case R.id.therr:
                        viewPager.setCurrentItem(2);
                        one_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        two_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        thoree_xia.setBackgroundColor(getResources().getColor(R.color.green));

                        break;
                }
            }
        });

        // This is the swipe path. It must mirror the radio listener's colours for each index, or
        // the indicators would differ depending on how the page was reached.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        // Checking the button also fires the radio listener, which sets the
                        // current page again and repaints the same colours.
                        one.setChecked(true);
                        one_xia.setBackgroundColor(getResources().getColor(R.color.green));
                        two_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        thoree_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        break;
                    case 1:
                        two.setChecked(true);
                        one_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        two_xia.setBackgroundColor(getResources().getColor(R.color.green));
                        thoree_xia.setBackgroundColor(getResources().getColor(R.color.touming));

                        break;
                    case 2:
                        therr.setChecked(true);
                        one_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        two_xia.setBackgroundColor(getResources().getColor(R.color.touming));
                        thoree_xia.setBackgroundColor(getResources().getColor(R.color.green));

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        // This order fixes the page indices: 0 is PayInAdvanceFragment, 1 is NormalFragment and 2
        // is ArrearageFragment. Reordering it without changing both listeners would mismatch
        // buttons and pages.
        fragments = new ArrayList<>();
        fragments.add(new PayInAdvanceFragment());
        fragments.add(new NormalFragment());
        fragments.add(new ArrearageFragment());

        // Attached after the listeners are set; page 0 is shown first, which matches the
        // pre-checked button one.
        adapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
    }

}
