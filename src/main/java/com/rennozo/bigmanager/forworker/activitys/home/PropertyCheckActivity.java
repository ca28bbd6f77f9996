/*
 * Shows a paged list of asset checks for the logged-in user, fetched through
 * PublicUserService.AssetCheckList with the user's access token and the current page.
 * Pull-to-refresh goes back to page 1 and replaces the list. Load-more moves to the next page and
 * appends to it. Tapping a row opens AssetInspectionActivity with that row's asset id and status.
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
import com.rennozo.bigmanager.forworker.adapters.PropertyCheckAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.PropertyCheck;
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

public class PropertyCheckActivity extends BaseActivity{
    private ImageView get_back,tv_empty_list;
    private ListView listView;
    private RegisterMessage registerMessage;
    private SmartRefreshLayout SmartRefresh;
    /**
     * One-based page number, sent as a string. Refresh sets it to 1, load-more raises it, and a
     * failed request with page above 1 lowers it again.
     */
    private int page=1;
    private PropertyCheckAdapter adapter;
    private List<PropertyCheck> propertyChecks=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout. activity_property_check);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        setAdapter();
        // Loading and both listeners apply only when is_manager is not "1". For managers the list
        // stays empty, so the empty view shows.
        if (!registerMessage.getIs_manager().equals("1")){
            AssetCheckList();
            SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // The delay only caps how long the indicator can spin. The finally block in
                    // AssetCheckList also closes it when the response arrives.
                    refreshlayout.finishRefresh(2000);
                    page = 1;
                    AssetCheckList();
                }
            });
            SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    refreshlayout.finishLoadmore(2000);
                    page++;
                    AssetCheckList();
                }
            });
        }
    }
    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView=(ListView) findViewById(R.id.listView);
        SmartRefresh=(SmartRefreshLayout) findViewById(R.id.SmartRefresh);
        tv_empty_list=(ImageView) findViewById(R.id.tv_empty_list);
        // The image is shown in place of the list whenever the adapter has no rows.
        listView.setEmptyView(tv_empty_list);
    }
    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(PropertyCheckActivity.this,AssetInspectionActivity.class);
                // The position indexes propertyChecks directly; it is the same list the adapter
                // was built on, so rows and data line up.
                intent.putExtra("id",propertyChecks.get(position).getAsset_id());
                intent.putExtra("status",propertyChecks.get(position).getStatus());
                startActivity(intent);
            }
        });
    }
    private void setAdapter(){
        adapter=new PropertyCheckAdapter(this,propertyChecks);
        listView.setAdapter(adapter);
    }
    private void AssetCheckList(){
        PublicUserService.AssetCheckList(this, "AssetCheckList", registerMessage.getAccess_token(), page + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if (jsonObject.optInt("status")==200){
                        // Clearing on page 1 makes a refresh replace the rows, while later pages
                        // append to what is already there.
                        if (page == 1) {
                            propertyChecks.clear();
                        }
                        List<PropertyCheck> list=new Gson().fromJson(jsonObject.optString("data"),new TypeToken<List<PropertyCheck>>(){}.getType());
                        // A missing or null data field adds nothing but still refreshes the
                        // adapter.
                        if (list != null) {
                            propertyChecks.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // A status other than 200 empties the list only on page 1. On later pages
                        // the loaded rows stay, and page keeps its raised value.
                        if (page == 1) {
                            propertyChecks.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Steps the page back so the next load-more asks for the same page again. For
                // example, if page 3 fails, page becomes 2, and the next load-more asks for 3
                // again.
                if (page > 1) {
                    page--;
                }
                SmartRefresh.finishLoadmore();
                SmartRefresh.finishRefresh();
            }
        });
    }
}
