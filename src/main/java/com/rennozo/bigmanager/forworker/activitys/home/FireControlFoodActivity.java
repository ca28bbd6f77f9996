/*
 * Sets up a back button that closes the screen and looks up a ListView. setAdapter attaches
 * nothing, so the adapter field stays null and the list shows no rows.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SafetyFoodAdapter;

public class FireControlFoodActivity extends BaseActivity {

    //返回
    private ImageView get_back;

    private ListView listView;

    private SafetyFoodAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_control_food);

        // Must run first, because initListener sets a listener on get_back, which this call
        // assigns.
        initVeiw();
        initListener();
        setAdapter();
    }

    /**
     * 控件初始化
     */
    private void initVeiw() {
        get_back = (ImageView) findViewById(R.id.get_back);

        listView = (ListView) findViewById(R.id.listView);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAdapter() {
    }


}
