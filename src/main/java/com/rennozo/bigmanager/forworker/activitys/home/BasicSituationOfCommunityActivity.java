/*
 * Shows the basic facts of the user's residential area. onCreate loads the saved login info, binds
 * seven text views and the back button, then requests the data once with the access token. On a
 * 200 reply the data object is parsed into the nested BasicSituation holder, and each value is
 * written to its view with a unit suffix. Other statuses are shown as a toast, and JSON errors are
 * only logged.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区基本情况
 */
public class BasicSituationOfCommunityActivity extends BaseActivity {


    private ImageView get_back;
    /**
     * Each view shows one BasicSituation value, in the order address, building, charge, cell,
     * people, standard, contract.
     */
    private TextView address, covered_area, charge_acreage, number, owner_number, charging_standard, year;
    /**
     * Package-private; holds the last parsed reply and is replaced on each successful call.
     */
    BasicSituation basicSituation;
    private RegisterMessage registerMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_situation_of_community);
        // Must run before getAreasBasic, which reads the access token from it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        // The only request; nothing on this screen refreshes the data after onCreate.
        getAreasBasic();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        address = (TextView) findViewById(R.id.address);
        covered_area = (TextView) findViewById(R.id.covered_area);
        charge_acreage = (TextView) findViewById(R.id.charge_acreage);
        number = (TextView) findViewById(R.id.number);
        owner_number = (TextView) findViewById(R.id.owner_number);
        charging_standard = (TextView) findViewById(R.id.charging_standard);
        year = (TextView) findViewById(R.id.year);
    }

    private void getAreasBasic() {
        PublicUserService.getAreasBasic(this, "getAreasBasic", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The TypeToken has no type arguments, so it resolves to the plain
                        // BasicSituation inner-class type.
                        basicSituation = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<BasicSituation>() {
                        }.getType());//json转对象
                        // Values are shown exactly as sent, with only a unit appended. For
                        // example, a building value of "1200" appears as "1200m²", and a people
                        // value of "850" as "850人".
                        address.setText(basicSituation.getAddress());
                        covered_area.setText(basicSituation.getBuilding() + "m²");
                        charge_acreage.setText(basicSituation.getCharge() + "m²");
                        number.setText(basicSituation.getCell() + "栋");
                        owner_number.setText(basicSituation.getPeople() + "人");
                        charging_standard.setText(basicSituation.getStandard() + "元/平方米");
                        year.setText(basicSituation.getContract() + "年");
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, leaving every text view at its layout default.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow simply closes the activity; nothing is returned to the caller.
                finish();
            }
        });
    }

    /**
     * Holder that Gson fills from the data object by matching JSON keys to these field names as
     * written. Most numeric-looking values are kept as strings, so they print unchanged, without
     * rounding or formatting.
     */
    private class BasicSituation {

        /**
         * basic_id and areas_id are parsed but not displayed on this screen.
         */
        private String basic_id;
        private String areas_id;
        private String address;
        private String building;
        private String charge;
        private String cell;
        private String people;
        private String standard;
        private String contract;
        /**
         * The only non-string field, parsed as a long; it is not shown on this screen.
         */
        private long created_time;

        /**
         * Plain accessors. The display code reads address, building, charge, cell, people,
         * standard and contract through the getters.
         */
        public String getBasic_id() {
            return basic_id;
        }

        public void setBasic_id(String basic_id) {
            this.basic_id = basic_id;
        }

        public String getAreas_id() {
            return areas_id;
        }

        public void setAreas_id(String areas_id) {
            this.areas_id = areas_id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getCell() {
            return cell;
        }

        public void setCell(String cell) {
            this.cell = cell;
        }

        public String getPeople() {
            return people;
        }

        public void setPeople(String people) {
            this.people = people;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }
    }


}
