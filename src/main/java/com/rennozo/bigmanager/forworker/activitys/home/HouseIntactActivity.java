/*
 * Shows read-only details of one building passed in by the launching intent: name, address,
 * developer, total, basic and wh areas, and rate. onCreate looks up the views, wires the back
 * button, reads the HousConstrusc extra and then copies its fields into the text views. The back
 * image only finishes the activity.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.entity.HousConstrusc;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;

public class HouseIntactActivity extends BaseActivity {
    private ImageView get_back;
    private TextView Xname,address,developers,total_area,ok_area,ok_all_area,intact_rate;
    private RegisterMessage registerMessage;
    private HousConstrusc housConstrusc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_intact);
        initView();
        initListener();
        getData();
        // availability must run after getData, because it reads housConstrusc without a null
        // check; the launching intent must carry a HousConstrusc under the key housConstrusc.
        availability();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        Xname = (TextView) findViewById(R.id.Xname);
        address = (TextView) findViewById(R.id.address);
        developers = (TextView) findViewById(R.id.developers);
        total_area = (TextView) findViewById(R.id.total_area);
        ok_area = (TextView) findViewById(R.id.ok_area);
        ok_all_area = (TextView) findViewById(R.id.ok_all_area);
        intact_rate = (TextView) findViewById(R.id.intact_rate);
    }

    private void getData() {
        housConstrusc = (HousConstrusc) getIntent().getSerializableExtra("housConstrusc");
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //加载信息
    private void availability() {
        Xname.setText(housConstrusc.getName());
        address.setText(housConstrusc.getAddress());
        developers.setText(housConstrusc.getDeveloper());
        // Values are concatenated as-is with a unit suffix, so a total area of 120 appears as
        // "120m²" and a rate of 95 as "95%".
        total_area.setText(housConstrusc.getTotal_area() + "m²");
        ok_area.setText(housConstrusc.getBasic_area()+"m²");
        ok_all_area.setText(housConstrusc.getWh_area()+"m²");
        intact_rate.setText(housConstrusc.getRate()+"%");
    }
}
