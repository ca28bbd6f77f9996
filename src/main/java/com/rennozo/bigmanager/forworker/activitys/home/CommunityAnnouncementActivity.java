/*
 * Lists announcements for the logged-in user's area, with pull-to-refresh and load-more paging.
 * page is the shared cursor: refresh resets it to 1, load-more increments it, and getAreasNotice's
 * callback reads it when the response arrives. The callback then decides whether to replace or
 * append to communityAnnouncements, the list the adapter was built on. Tapping an item opens
 * AnnouncementDetailsActivity with that item's notice_id.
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
import com.rennozo.bigmanager.forworker.adapters.CommunityAnnouncementAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.CommunityAnnouncement;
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

/**
 * 小区公告列表
 */
public class CommunityAnnouncementActivity extends BaseActivity {

    private ImageView get_back;
    private SmartRefreshLayout SmartRefresh;
    private ListView listView;
    private TextView tv_empty_list;
    /**
     * Built over communityAnnouncements, so the callback changes that list in place and only calls
     * notifyDataSetChanged.
     */
    private CommunityAnnouncementAdapter adapter;
    private RegisterMessage registerMessage;
    /**
     * 1-based page number sent with every request.
     */
    private int page = 1;
    /**
     * Must stay the same object the adapter holds; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<CommunityAnnouncement> communityAnnouncements = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_announcement);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        setAdapter();
        getAreasNotice();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        SmartRefresh = (SmartRefreshLayout) findViewById(R.id.SmartRefresh);
        listView = (ListView) findViewById(R.id.listView);
        tv_empty_list = (TextView) findViewById(R.id.tv_empty_list);
        // tv_empty_list shows whenever the adapter has no rows, including after an emptied first
        // page.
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
                // position indexes communityAnnouncements directly; no header views are added to
                // the list, so positions line up with the rows.
                Intent intent = new Intent(context, AnnouncementDetailsActivity.class);
                intent.putExtra("notice_id", communityAnnouncements.get(position).getNotice_id());
                startActivity(intent);
            }
        });
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the indicator after a two-second delay even if no
                // response comes; the callback closes it again when one does.
                refreshlayout.finishRefresh(2000);
                page = 1;
                getAreasNotice();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // page is advanced before the request, and the callback reads the new value.
                page++;
                getAreasNotice();
            }
        });
    }

    private void setAdapter() {
        adapter = new CommunityAnnouncementAdapter(context, communityAnnouncements);
        listView.setAdapter(adapter);
    }

    //小区公告列表
    private void getAreasNotice() {
        // page is sent as a string together with the fixed "10" argument and the user's area id.
        PublicUserService.getAreasNotice(this, "getAreasNotice", registerMessage.getAreas_id(), page + "", "10", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // On page 1 the old rows are dropped before the new ones are added; on
                        // page 2 or later the rows are appended after the existing ones.
                        if (page == 1) {
                            communityAnnouncements.clear();
                        }
                        List<CommunityAnnouncement> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<CommunityAnnouncement>>() {}.getType());
                        communityAnnouncements.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-200 reply on a later page is silent and keeps the loaded rows; on
                        // page 1 the list is emptied and the server message is toasted.
                        if (page == 1) {
                            communityAnnouncements.clear();
                            adapter.notifyDataSetChanged();
                            ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Both indicators are closed on every path, including a parse failure.
                    SmartRefresh.finishRefresh();
                    SmartRefresh.finishLoadmore();
                }
            }
        });
    }
}
