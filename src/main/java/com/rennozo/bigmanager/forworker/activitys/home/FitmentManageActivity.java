/*
 * Shows a paged list of decoration projects fetched with PublicUserService.getDecorationList, with
 * pull-to-refresh and load-more, and opens FitmentManageTwoActivity for the tapped row. onCreate
 * reads the login info, binds views, installs listeners, attaches the adapter and only then
 * requests page 1, because the request needs the access token and the callback calls
 * adapter.notifyDataSetChanged. The page field and the fitmentManages list are shared by the
 * listeners and the network callback: a page-1 response replaces the rows, while a later page
 * appends to them.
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

/*
装修管理
 */
public class FitmentManageActivity extends BaseActivity {
    private ImageView get_back, tv_empty_list;
    private ListView listView;
    private SmartRefreshLayout SmartRefresh;

    private FitmentManageAdapter adapter;
    private RegisterMessage registerMessage;
    /**
     * Page number sent with each request as a string. It starts at 1, is reset to 1 on refresh, is
     * incremented on load-more and is stepped back by onError.
     */
    private int page = 1;
    /**
     * Filled in place and handed to the adapter in setAdapter. The callback mutates this same
     * object and then calls notifyDataSetChanged, so it must not be reassigned.
     */
    private List<FitmentManage> fitmentManages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitment_manage);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        setAdapter();
        getDecorationList();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView = (ListView) findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) findViewById(R.id.SmartRefresh);

        tv_empty_list = (ImageView) findViewById(R.id.tv_empty_list);
        // The image shows whenever the adapter reports no rows, for example before the first
        // response or after a page-1 result with no data.
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FitmentManageActivity.this, FitmentManageTwoActivity.class);
                // The position indexes fitmentManages directly, which lines up because this screen
                // adds no header views to the list.
                intent.putExtra("Decoration_id",fitmentManages.get(position).getDecoration_id());
                startActivity(intent);
            }
        });

        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // This closes the indicator after 2 seconds at the latest. The callback's finally
                // and onError close it sooner, as soon as the response arrives.
                refreshlayout.finishRefresh(2000);
                page = 1;
                getDecorationList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // The page is advanced before the request is sent. If the request fails, onError
                // steps it back so the next load-more asks for the same page again.
                page++;
                getDecorationList();
            }
        });
    }

    private void getDecorationList() {
        PublicUserService.getDecorationList(this, "getDecorationList", registerMessage.getAccess_token(), page+"", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //成功
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // A refresh sets page to 1, so the old rows are cleared before the new
                        // ones are added. On page 3 the rows are appended after pages 1 and 2.
                        if (page == 1) {
                            fitmentManages.clear();
                        }
                        List<FitmentManage> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FitmentManage>>() {
                        }.getType());
                        // When "data" is absent, optString gives an empty string, for which Gson
                        // returns null. In that case the list is left unchanged.
                        if (list != null) {
                            fitmentManages.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-200 status leaves the rows untouched and shows the server's status
                        // and msg in a toast.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block stops both indicators on every success path, including a
                    // JSON parse failure.
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // This undoes the load-more increment; the guard keeps page from dropping below 1
                // when a refresh fails.
                if (page > 1) {
                    page--;
                }
                SmartRefresh.finishLoadmore();
                SmartRefresh.finishRefresh();
            }
        });
    }

    private void setAdapter() {
        // This must run before getDecorationList in onCreate, since the response callback
        // dereferences adapter.
        adapter = new FitmentManageAdapter(this, fitmentManages);
        listView.setAdapter(adapter);
    }
}
