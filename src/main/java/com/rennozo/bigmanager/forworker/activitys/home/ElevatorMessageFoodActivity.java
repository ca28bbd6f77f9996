/*
 * Accident screen with a back arrow and a ListView. onCreate inflates its layout, binds the two
 * views, wires the arrow to finish, then calls setAdapter.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SafetyFoodAdapter;

/**
 * 电梯事故
 */
public class ElevatorMessageFoodActivity extends BaseActivity {
    /**
     * Looked up in initView before setAdapter is called, so it is already bound when setAdapter
     * runs.
     */
    private ListView listView;
    private SafetyFoodAdapter adapter;
    private ImageView get_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_message_food);
        initView();
        initListener();
        setAdapter();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initListener() {
        // The back image closes this activity and returns to the screen that opened it.
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
private void setAdapter(){
}
}
