/*
 * Shows the signed-in worker's customer complaints as a paged, two-line list and opens a
 * complaint's detail screen on tap. Each request sends the access token and the current page. Page
 * one replaces the rows, later pages append to them, and a failed load rolls the page counter
 * back. The complaints list is the same object the adapter displays, so each change to it is
 * followed by notifyDataSetChanged. The pull-to-refresh and load-more spinners are stopped after
 * each successful response and each error.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//客户服务：客户投诉列表
public class ServiceActivity extends BaseActivity {

    private RegisterMessage registerMessage;
    private ImageView get_back;
    private ListView listView;
    private SmartRefreshLayout SmartRefresh;
    private SimpleAdapter adapter;
    /**
     * Backing list of the adapter; each map holds complaint_id, title and content, and only title
     * and content are bound to the row's two text views.
     */
    private List<Map<String, String>> complaints = new ArrayList<>();
    /**
     * One-based number of the page most recently requested.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Loaded before the first request, which reads the access token from it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        // Runs after initView so the adapter exists when the response arrives.
        complaintList();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView = (ListView) findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) findViewById(R.id.SmartRefresh);
        adapter = new SimpleAdapter(this, complaints, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //投诉详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ServiceTwoActivity.class);
                // The row position indexes complaints directly because the adapter shows that list
                // unchanged.
                intent.putExtra("complaint_id", complaints.get(position).get("complaint_id"));
                startActivity(intent);
            }
        });
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from page one, which makes the response clear the old
                // rows.
                page = 1;
                complaintList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request so the response appends; onError undoes this step.
                page++;
                complaintList();
            }
        });
    }

    //客户投诉列表
    private void complaintList() {
        PublicUserService.complaintList(this, "complaintList", registerMessage.getAccess_token(), page + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Only the first page replaces the list; any later page adds to the end.
                        if (page == 1) {
                            complaints.clear();
                        }
                        JSONArray data = jsonObject.optJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.optJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("complaint_id", o.optString("complaint_id"));
                            // created_time is read as seconds and multiplied by 1000 for the
                            // millisecond formatter, so 60 becomes 60000. A status of "1" shows
                            // 已处理, and any other value shows 待处理, including a missing one that
                            // optString turns into an empty string.
                            map.put("title", o.optString("nickname") + "  " + TimeUtil.getDateTimeFromMillisecond(o.optLong("created_time") * 1000L)
                                    + "  " + ("1".equals(o.optString("status")) ? "已处理" : "待处理"));
                            map.put("content", o.optString("content"));
                            complaints.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Both spinners are stopped because either a refresh or a load-more may have
                    // started this request; finally also covers the parse-failure path.
                    SmartRefresh.finishRefresh();
                    SmartRefresh.finishLoadmore();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Stepping back keeps the next load-more asking for the page that failed: a
                // failure on page 3 returns page to 2, so the retry asks for 3 again. Page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
                SmartRefresh.finishRefresh();
                SmartRefresh.finishLoadmore();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }
}
