/*
 * Shows a paged list of construction entries fetched with getConstructionList, with
 * pull-to-refresh and load-more. Login info is read in onCreate before the first request because
 * every request carries its access token. Responses clear the constructOks list or append to it
 * depending on page, and that list backs the FitmentManageAdapter. Tapping a row opens
 * ConstructOkTwoActivity with that entry's construction id.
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

public class ConstructOkActivity extends BaseActivity {




    private ImageView get_back;
    private ListView listView;
    /**
     * Typed as ImageView, so the layout's tv_empty_list view must be an ImageView for the cast in
     * initView to succeed.
     */
    private ImageView tv_empty_list;
    private SmartRefreshLayout SmartRefresh;
    private RegisterMessage registerMessage;
    /**
     * One-based page sent to the server; refresh resets it to 1 and load-more increments it.
     */
    private int page=1;
    private FitmentManageAdapter adapter;
    /**
     * Handed to the adapter in setAdapter; later it is only cleared or appended to, never
     * reassigned.
     */
    private List<FitmentManage> constructOks=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construct_ok);
        registerMessage= LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        setAdapter();
        getConstructionList();
    }

    private void initView() {
        get_back=(ImageView) findViewById(R.id.get_back);
        listView=(ListView) findViewById(R.id.listView);
        SmartRefresh=(SmartRefreshLayout) findViewById(R.id.SmartRefresh);
        tv_empty_list=(ImageView) findViewById(R.id.tv_empty_list);
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =new Intent(ConstructOkActivity.this,ConstructOkTwoActivity.class);
                // The id goes under the extra key "id"; the next screen reads it from that key.
                intent.putExtra("id",constructOks.get(i).getConstruction_id());
                startActivity(intent);
            }
        });
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Nothing else closes the refresh indicator here, because the success handler
                // never calls finishRefresh, so this 2000 ms delay sets how long it stays.
                refreshlayout.finishRefresh(2000);

                page=1;
                getConstructionList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Likewise the only close for the load-more indicator, again after 2000 ms.
                refreshlayout.finishLoadmore(2000);

                // Incremented first so the response is appended; after the first load, one
                // load-more requests page 2.
                page++;
                getConstructionList();
            }
        });
    }
    private void setAdapter() {
        adapter=new FitmentManageAdapter(this,constructOks);
        listView.setAdapter(adapter);
    }
    private void getConstructionList() {
        // Only the token and the page are sent; this list has no record-type argument.
        PublicUserService.getConstructionList(this, "getConstructionList", registerMessage.getAccess_token(), page + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if (jsonObject.optInt("status")==200){
                        // A first-page response replaces the list, so refreshing never duplicates
                        // entries.
                        if (page==1){
                            constructOks.clear();
                        }
                        // The TypeToken keeps the FitmentManage element type that a plain List
                        // class would lose.
                        List<FitmentManage> constructs= new Gson().fromJson(jsonObject.optString("data"),new TypeToken<List<FitmentManage>>(){}.getType());
                        constructOks.addAll(constructs);
                        adapter.notifyDataSetChanged();
                    }else {
                        // A non-200 status on page 1 empties the list so the empty image shows; on
                        // later pages the loaded rows stay and nothing is reported.
                        if (page==1){
                            constructOks.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
