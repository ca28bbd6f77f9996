/*
 * Shows a paged list of equipment fetched from the server and opens EquipmentActivity for a tapped
 * row. onCreate loads the logged-in user's record, finds the views, wires the listeners, binds the
 * adapter to the shared managerFacilities list, and then requests page 1. Pull-to-refresh resets
 * page to 1 and load-more raises it, and both call equipmentList. On a successful response, page 1
 * replaces the rows and any later page is appended. On error, a page above 1 is stepped back. The
 * adapter holds the same list object, so new rows show only after notifyDataSetChanged.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.FacilityAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.ManagerFacility;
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

public class FacilityActivity extends BaseActivity implements View.OnClickListener {



    //返回
    private ImageView get_back;

    private ListView listView;

    private FacilityAdapter adapter;

    private SmartRefreshLayout SmartRefresh;

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and never
     * reassigned; a new list would leave the ListView showing the old one.
     */
    private List<ManagerFacility> managerFacilities = new ArrayList<>();

    /**
     * Read once in onCreate; its access token goes with every list request.
     */
    private RegisterMessage registerMessage;

    /**
     * A 1-based page number. Refresh sets it to 1, load-more raises it, and a failed request
     * lowers it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility);

        // Must come before equipmentList, which reads the access token from it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);

        initView();
        initLstener();
        // The adapter must exist before the first request, because the success callback calls
        // adapter.notifyDataSetChanged.
        setAdapter();
        equipmentList();
    }


    /**
     * 控件初始化
     */
    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);

        listView = (ListView) findViewById(R.id.listView);

        SmartRefresh = (SmartRefreshLayout)findViewById(R.id.SmartRefresh);
    }

    private void initLstener() {
        get_back.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FacilityActivity.this,EquipmentActivity.class);
                // position indexes managerFacilities directly because the adapter shows that same
                // list; the equipment id is passed under the key "maintain_id".
                intent.putExtra("maintain_id",managerFacilities.get(position).getEquipment_id());
                startActivity(intent);
            }
        });

        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 2000 ms even if no answer comes; a successful
                // response stops it sooner in its finally block.
                refreshlayout.finishRefresh(2000);
                // Reset before the request, so the callback sees page 1 and clears the old rows.
                page = 1;
                equipmentList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // For example, after page 1 has loaded, load-more asks for page 2, and its rows
                // are appended below the first page.
                page ++;
                equipmentList();
            }
        });
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        adapter = new FacilityAdapter(this,managerFacilities);
        listView.setAdapter(adapter);
    }

    /**
     * 获取设备列表
     */
    private void equipmentList() {
        // The page goes out as a string. The callback reads the page field when the answer
        // arrives, not the value that was sent.
        PublicUserService.equipmentList(this, "equipmentList", registerMessage.getAccess_token(), page+"", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status 200 touches the list. Any other status shows the server's status
                    // and message and keeps the current rows.
                    if (jsonObject.optInt("status") == 200){

                        // Clearing only after a successful page-1 answer keeps the old rows on
                        // screen if a refresh fails.
                        if (page == 1)
                            managerFacilities.clear();
                        Gson gson = new Gson();
                        List<ManagerFacility> list = gson.fromJson(jsonObject.optString("data"),
                                new TypeToken<List<ManagerFacility>>(){}.getType());
                        managerFacilities.addAll(list);
                        adapter.notifyDataSetChanged();

                    }else {
                        ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Both stop calls run whether parsing succeeded or threw JSONException, so
                    // neither animation is left running after a success callback.
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Undoes the load-more step so the next load-more asks for the same page again;
                // for example, a failed request for page 3 sets page back to 2. Page 1 is never
                // lowered.
                if (page > 1) page--;
            }
        });
    }


    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Only get_back is registered with this listener.
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
        }

    }



}
