/*
 * Shows a paged list of check-in records fetched from the server with record type "1", with
 * pull-to-refresh and load-more. onCreate builds the views, listeners and adapter before the first
 * request, so the adapter already exists when the response arrives. The checkInspectionRecords
 * list is given to the adapter, and the response callback clears it or appends to it; the page
 * field decides which. Tapping a row opens CheckInMaintenanceActivity with that record's images
 * and content.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.CheckInspectionRecordAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.CheckInspectionRecord;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInMaintenanceRecordActivity extends BaseActivity {



    private ImageView get_back;
    private ListView listView;
    private TextView tv_empty_list;
    private SmartRefreshLayout SmartRefresh;
    /**
     * Logged-in user info loaded in initView; its access token goes with every list request, so
     * initView must run before greenRecordList.
     */
    private RegisterMessage registerMessage;
    private CheckInspectionRecordAdapter adapter;
    /**
     * One-based page number sent to the server. Refresh resets it to 1 and load-more increments
     * it, so two load-mores after the first load request page 3.
     */
    private int page=1;
    /**
     * This same list instance is handed to the adapter and is only mutated in place, never
     * reassigned.
     */
    private List<CheckInspectionRecord> checkInspectionRecords=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_maintenance_record);
        initView();
        initListenr();
        setAdapter();
        greenRecordList();

    }

    private void initView() {
        registerMessage=LoginUserInfoUtil.getLoginUserInfoBean(this);
        get_back=(ImageView) findViewById(R.id.get_back);
        listView=(ListView) findViewById(R.id.listView);
        tv_empty_list=(TextView) findViewById(R.id.tv_empty_list);
        SmartRefresh=(SmartRefreshLayout) findViewById(R.id.SmartRefresh);
        // ListView shows this view whenever the adapter reports no rows, including before the
        // first response arrives.
        listView.setEmptyView(tv_empty_list);
    }

    private void initListenr() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used as an index into checkInspectionRecords, the list given to
                // the adapter.
                Intent intent=new Intent(CheckInMaintenanceRecordActivity.this,CheckInMaintenanceActivity.class);
                intent.putExtra("img",checkInspectionRecords.get(i).getImages());
                intent.putExtra("neirong",checkInspectionRecords.get(i).getContent());
                startActivity(intent);
            }
        });
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the refresh indicator to close after 2000 ms, even if no response
                // comes; the callback's finally block closes it sooner when the response arrives.
                refreshlayout.finishRefresh(2000);

                // Resetting to page 1 makes the success handler clear the list before adding the
                // fresh results.
                page=1;
                greenRecordList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);

                // Incremented before the request, so the callback's page==1 check fails and the
                // results are appended.
                page++;
                greenRecordList();
            }
        });
    }
    private void setAdapter(){
        adapter=new CheckInspectionRecordAdapter(this,checkInspectionRecords);
        listView.setAdapter(adapter);
    }
    private void greenRecordList() {
        // After the token come the record type "1" and the page as a string;
        // CheckInspectionRecordActivity sends the same request with type "0".
        PublicUserService.greenRecordList(this, "greenRecordList", registerMessage.getAccess_token(), "1", page + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // Only status 200 changes the list; any other status keeps the current rows
                    // and shows the server's status and msg in a toast.
                    if (jsonObject.optInt("status")==200){
                        // The first page replaces the list and later pages append; page 2 with 10
                        // items grows a 10-row list to 20.
                        if (page==1){
                            checkInspectionRecords.clear();
                        }
                        // A TypeToken is needed because Gson cannot see the element type of a
                        // generic List at runtime.
                        List<CheckInspectionRecord> checkInspectionRecords1= new Gson().fromJson(jsonObject.optString("data"),new TypeToken<List<CheckInspectionRecord>>(){}.getType());
                        checkInspectionRecords.addAll(checkInspectionRecords1);
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }

            }
        });

    }

}
