/*
 * Shows the manager's daily upkeep forms as three pages in a ViewPager, with three radio buttons
 * and an indicator strip for each page. The views are looked up first, then the back, button and
 * pager listeners are attached, and the adapter is set last. A button tap sets the pager's page,
 * and a page change checks the button at the same position. In both cases the chosen strip is
 * coloured green and the others touming. The index 0, 1 or 2 is the only link between a button,
 * its strip and its fragment.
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
import com.rennozo.bigmanager.forworker.fragments.manager_upkeep.CompletedTwoFragment;
import com.rennozo.bigmanager.forworker.fragments.manager_upkeep.HasBeenTwoFragment;
import com.rennozo.bigmanager.forworker.fragments.manager_upkeep.NotIssuedTwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 经理端 活动  日常维护单
 */

public class ManagerUpkeepActivity extends BaseFragmentActivity {

  /**
   * Maps each checked button id to a pager position in onCheckedChanged.
   */
  private RadioGroup radio;
  private RadioButton pending,being_processed,processed;
  /**
   * Indicator strips, one per button. Each listener branch sets exactly one to green and the rest
   * to touming.
   */
  private View pending_xia,being_processed_xia,processed_xia;
  private ViewPager viewPager;
  private FragmentAdapter adapter;
  /**
   * Holds the three upkeep fragments. Their list position is the page number used in both switch
   * statements.
   */
  private List<Fragment> fragments;

  private ImageView get_back;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manager_upkeep);

    // The order matters: initListenenr uses the views found by initView, and setAdapter comes
    // after both.
    initView();
    initListenenr();
    setAdapter();
  }

  private void initView() {

    radio = (RadioGroup) findViewById(R.id.radio);
    pending = (RadioButton) findViewById(R.id.pending);
    // Checked while no listener is attached yet, so nothing is called back. This matches the
    // pager's default first page, 0.
    pending.setChecked(true);
    being_processed = (RadioButton) findViewById(R.id.being_processed);
    processed = (RadioButton) findViewById(R.id.processed);
    pending_xia = findViewById(R.id.pending_xia);
    being_processed_xia = findViewById(R.id.being_processed_xia);
    processed_xia = findViewById(R.id.processed_xia);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    get_back = (ImageView) findViewById(R.id.get_back);
  }

  private void initListenenr() {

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
          case R.id.pending:
            // This only moves the pager when another page is showing. The resulting onPageSelected
            // checks this button again, and because it is already checked, no further change event
            // is raised.
            viewPager.setCurrentItem(0);
            pending_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
            being_processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            break;

          case R.id.being_processed:
            viewPager.setCurrentItem(1);
            pending_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            being_processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
            processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));

            break;

          case R.id.processed:
            viewPager.setCurrentItem(2);
            pending_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            being_processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
            break;
        }
      }
    });

    // Page changes, whether from a swipe or from setCurrentItem, update the buttons and strips
    // here.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        switch (position){
          case 0:
            // For a swipe, checking the button runs onCheckedChanged, which asks for page 0 again
            // and repaints the same colours. For a tap, the button is already checked, so this
            // ends the chain.
            pending.setChecked(true);
            pending_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
            being_processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            break;

          case 1:
            being_processed.setChecked(true);
            pending_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            being_processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
            processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            break;

          case 2:
            processed.setChecked(true);
            pending_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            being_processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.touming));
            processed_xia.setBackgroundColor(ContextCompat.getColor(context,R.color.green));
            break;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void setAdapter() {

    // The add order sets the page order and must match the buttons: NotIssuedTwoFragment 0,
    // HasBeenTwoFragment 1, CompletedTwoFragment 2.
    fragments = new ArrayList<>();
    fragments.add(new NotIssuedTwoFragment());
    fragments.add(new HasBeenTwoFragment());
    fragments.add(new CompletedTwoFragment());

    // Attached after the listeners. The pager draws its three pages from this adapter.
    adapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
    viewPager.setAdapter(adapter);
  }
}
