/*
 * Shows a paged list of quality-check records in a pull-to-refresh list. Pulling down reloads page
 * 1, and pulling up asks for the next page. Each reply with status 200 replaces the list on page 1
 * or appends to it on later pages. Tapping a row opens the detail screen with that row's id. An
 * image stands in for the list while it is empty.
 */
package com.rennozo.bigmanager.forworker.activitys;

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
import com.rennozo.bigmanager.forworker.adapters.FitmentManageAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.FitmentManage;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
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

/**
 * 质检
 */
public class QualityCheckActivity extends BaseActivity{
    private RegisterMessage registerMessage;
    private ImageView get_back;
    private ListView listView;
    private SmartRefreshLayout SmartRefresh;
    private ImageView tv_empty_list;
    /**
     * Row data handed to the adapter; getQualityList changes it and then calls
     * notifyDataSetChanged.
     */
    private List<FitmentManage> fitmentManages=new ArrayList<>();
    private FitmentManageAdapter adapter;
    /**
     * Page number sent with each request, starting at 1. Refresh resets it to 1 and load-more adds
     * 1 before requesting.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        setAdapter();
        getQualityList();
    }

    private void initView() {
        get_back=(ImageView)findViewById(R.id.get_back);
        SmartRefresh=(SmartRefreshLayout)findViewById(R.id.SmartRefresh);
        tv_empty_list=(ImageView)findViewById(R.id.tv_empty_list);
        listView=(ListView)findViewById(R.id.listView);
        // The empty image is shown whenever the adapter has no rows, including after page 1
        // returns nothing.
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, QualityDetailsActivity.class);
                        // position is a row index into fitmentManages, whose qualityof_id is
                        // passed as the "id" extra.
                        intent.putExtra("id", fitmentManages.get(position).getQualityof_id());
                        startActivity(intent);
            }
        });

        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 2000 ms timeout ends the spinner even if no reply comes; a reply also ends
                // it in finally.
                refreshlayout.finishRefresh(2000);
                page = 1;
                getQualityList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // The page advances before the request and is not reverted if that page fails.
                // Example: at page 2 a load-more requests page 3, and a failure leaves page at 3.
                page++;
                getQualityList();
            }
        });
    }
    private void setAdapter() {
        adapter=new FitmentManageAdapter(this,fitmentManages);
        listView.setAdapter(adapter);
    }
    /****
     * 质检列表
     */
    private void getQualityList() {
        PublicUserService.getQualityList(this, "getQualityList", registerMessage.getAccess_token(), page + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Clearing only on page 1 makes a refresh replace the rows, while later
                        // pages append. Example: a refresh returning 10 rows leaves 10, and a
                        // following page 2 of 10 makes 20.
                        if (page == 1) {
                            fitmentManages.clear();
                        }
                        List<FitmentManage> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FitmentManage>>() {
                        }.getType());
                        fitmentManages.addAll(list);
                        adapter.notifyDataSetChanged();
                    }else {
                        // A non-200 reply on page 1 empties the list so the empty image shows; on
                        // later pages it leaves the rows loaded so far.
                        if (page == 1) {
                            fitmentManages.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Both indicators are ended after every reply, including unparseable ones, so
                    // neither spinner stays on.
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }
            }
        });
    }

}
