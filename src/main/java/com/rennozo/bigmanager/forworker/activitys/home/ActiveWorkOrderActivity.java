/*
 * Lets the user browse work orders by type and by status. Three status tabs in one RadioGroup and
 * a three-page ViewPager (pending, being processed, processed) are kept in step by two listeners,
 * each of which also turns the chosen tab's underline green and the other two R.color.touming. A
 * second RadioGroup picks the order type, writes its code into the static
 * InterfaceClass.GONGDANSTUSAT, rebuilds the pages and returns to the middle page. The type choice
 * sits in a panel that a click on the header shows or hides.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.Interface.InterfaceClass;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.FragmentAdapter;
import com.rennozo.bigmanager.forworker.fragments.gongdan.BeingProcessedFragment;
import com.rennozo.bigmanager.forworker.fragments.gongdan.PendingFragment;
import com.rennozo.bigmanager.forworker.fragments.gongdan.ProcessedFragment;

import java.util.ArrayList;
import java.util.List;

public class ActiveWorkOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header area whose clicks show or hide the type panel; select2 is the checkbox that records
     * whether that panel is open.
     */
    private LinearLayout select;
    private CheckBox select2;
    /**
     * Status tabs; their order pending, being processed, processed matches pages 0, 1 and 2.
     */
    private RadioGroup radio;
    /**
     * Type group holding expressage, distribution and maintain, whose codes in GONGDANSTUSAT are
     * 1, 2 and 0.
     */
    private RadioGroup register_btn;
    private RadioButton pending;
    private RadioButton being_processed;
    private RadioButton processed;
    /**
     * Underline bars below the three status tabs; after either listener runs, exactly one of them
     * is green.
     */
    private View pending_xia;
    private View being_processed_xia;
    private View processed_xia;
    private ViewPager viewPager;
    /**
     * The type-choice panel, set to GONE whenever a type is picked or get_back is clicked.
     */
    private LinearLayout display;
    private RadioButton expressage;
    private RadioButton distribution;
    private RadioButton maintain;
    private View get_back;
    private TextView name;
    private ImageView get_back2;

    /**
     * Both are replaced each time setAdapter runs, so the pages always hold freshly created
     * fragment instances.
     */
    private FragmentAdapter adapter;
    private List<Fragment> fragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_work_order);
        initView();
        setAdapter();
        initListener();
        // Called after the listeners are attached: moving from page 0 to page 1 fires
        // onPageSelected, which checks being_processed and paints its underline green.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GONGDANSTUSAT is static and shared beyond this screen, so it is reset from the checked
        // type button each time the screen comes back, using 1 for expressage, 2 for distribution
        // and 0 otherwise.
        InterfaceClass.GONGDANSTUSAT = expressage.isChecked() ? 1 : distribution.isChecked() ? 2 : 0;//与选中的类型一致
    }

    private void initView() {
        select = (LinearLayout) findViewById(R.id.select);
        select2 = (CheckBox) findViewById(R.id.select2);
        radio = (RadioGroup) findViewById(R.id.radio);
        register_btn = (RadioGroup) findViewById(R.id.register_btn);
        pending = (RadioButton) findViewById(R.id.pending);
        being_processed = (RadioButton) findViewById(R.id.being_processed);
        // Checked before any listener is attached, so no callback runs here; the matching page and
        // underline come from the setCurrentItem call in onCreate.
        being_processed.setChecked(true);
        processed = (RadioButton) findViewById(R.id.processed);
        pending_xia = findViewById(R.id.pending_xia);
        being_processed_xia = findViewById(R.id.being_processed_xia);
        processed_xia = findViewById(R.id.processed_xia);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        display = (LinearLayout) findViewById(R.id.display);
        expressage = (RadioButton) findViewById(R.id.expressage);
        distribution = (RadioButton) findViewById(R.id.distribution);
        maintain = (RadioButton) findViewById(R.id.maintain);
        // Maintain is the starting type, so the shared code is set to its value 0 right away as
        // well.
        maintain.setChecked(true);
        InterfaceClass.GONGDANSTUSAT = 0;//与选中的"维修"一致
        get_back = findViewById(R.id.get_back);
        name = (TextView) findViewById(R.id.name);
        get_back2 = (ImageView) findViewById(R.id.get_back2);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        select.setOnClickListener(this);
        get_back2.setOnClickListener(this);

        // Tab clicks move the pager to the matching page and repaint the three underlines.
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.pending:
                        viewPager.setCurrentItem(0);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;
                    case R.id.being_processed:
                        viewPager.setCurrentItem(1);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;
                    case R.id.processed:
                        viewPager.setCurrentItem(2);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        break;
                }
            }
        });

        // Swipes do the reverse: checking the matching tab also fires the tab listener, which asks
        // for the page already showing and repaints the same underline.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        pending.setChecked(true);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;
                    case 1:
                        being_processed.setChecked(true);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;
                    case 2:
                        processed.setChecked(true);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each type branch does the same work and differs only in the title text and the code it
        // stores.
        register_btn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.expressage:
                        name.setText("快递");
                        display.setVisibility(View.GONE);
                        select2.setChecked(false);
                        // The shared code is written before setAdapter creates the new fragments.
                        InterfaceClass.GONGDANSTUSAT = 1;
                        // Replacing the adapter brings the pager back to page 0. Checking pending
                        // (if it was not already checked) fires the tab listener for page 0, then
                        // moving to page 1 fires onPageSelected, which checks being_processed; the
                        // screen settles on the middle tab and page, with the underlines repainted
                        // below to match.
                        setAdapter();
                        pending.setChecked(true);
                        viewPager.setCurrentItem(1);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;
                    case R.id.distribution:
                        name.setText("配送");
                        display.setVisibility(View.GONE);
                        select2.setChecked(false);
                        InterfaceClass.GONGDANSTUSAT = 2;
                        setAdapter();
                        pending.setChecked(true);
                        viewPager.setCurrentItem(1);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;
                    case R.id.maintain:
                        name.setText("维修");
                        display.setVisibility(View.GONE);
                        select2.setChecked(false);
                        InterfaceClass.GONGDANSTUSAT = 0;
                        setAdapter();
                        pending.setChecked(true);
                        viewPager.setCurrentItem(1);
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;
                }
            }
        });
    }

    /**
     * Builds three new fragments in the order pending, being processed, processed, so each list
     * index equals the page number both listeners use.
     */
    private void setAdapter() {
        fragments = new ArrayList<>();
        fragments.add(new PendingFragment());
        fragments.add(new BeingProcessedFragment());
        fragments.add(new ProcessedFragment());
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // A click on select toggles the panel and select2 together so they never disagree;
        // get_back only closes the panel, while get_back2 closes the screen.
        switch (v.getId()) {
            case R.id.select:
                if (select2.isChecked()) {
                    display.setVisibility(View.GONE);
                    select2.setChecked(false);
                } else {
                    display.setVisibility(View.VISIBLE);
                    select2.setChecked(true);
                }
                break;
            case R.id.get_back:
                display.setVisibility(View.GONE);
                select2.setChecked(false);
                break;
            case R.id.get_back2:
                finish();
                break;
        }
    }
}
