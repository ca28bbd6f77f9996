/*
 * Shows a pull-to-refresh, load-more list of NotClass items that
 * PublicUserService.geAssetcheckList returns one page at a time with the fixed value "2". Startup
 * loads the user data, registers for the "jinli12" event, finds the views, sets listeners and the
 * adapter, and then fetches page 1. The page counter is shared: refresh and the event reset it to
 * 1, load-more increments it, and onError undoes that. A first-page reply replaces the rows and
 * later pages append; both the reply and the error path close the refresh and load-more
 * indicators.
 */
package com.rennozo.bigmanager.forworker.fragments.zichanchcayan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.adapters.EndAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.NotClass;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.fragments.BaseFragment;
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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EndFragment extends BaseFragment {
    private View view;
    private ImageView tv_empty_list;
    private ListView listView;
    private SmartRefreshLayout SmartRefresh;
    /**
     * Page number for the next request; page 1 replaces the rows and any other page appends.
     */
    private int page = 1;
    /**
     * Row list given to EndAdapter; it is changed in place and the adapter is notified after each
     * change.
     */
    private List<NotClass> notClasses = new ArrayList<>();
    private RegisterMessage registerMessage; //存放登录用户数据
    private EndAdapter adapter;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated into the container without attaching it; getView returns it in
        // onActivityCreated.
        return inflater.inflate(R.layout.fragment_not_issued, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read first because the request needs the access token it holds.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        view = getView();
        EventBus.getDefault().register(this);
        // initVeiw must run before initListener and setAdapter, which use its fields, and
        // setAdapter before the fetch, whose callback notifies the adapter.
        initVeiw();
        initListener();
        setAdapter();
        geAssetcheckList();
    }
    /**
     * An event with this tag restarts from page 1: autoRefresh triggers the OnRefreshListener
     * below, which refetches and replaces the rows.
     */
    @Subscriber(tag="jinli12")
    public void sub(String text){
        page=1;
        SmartRefresh.autoRefresh();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated so the bus stops delivering to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
    private void initVeiw() {
        tv_empty_list = (ImageView) view.findViewById(R.id.tv_empty_list);
        listView = (ListView) view.findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
        // Shows the image whenever the adapter has no rows.
        listView.setEmptyView(tv_empty_list);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapter is built over the same notClasses list the callback later fills.
        adapter=new EndAdapter(getActivity(),notClasses);
        listView.setAdapter(adapter);
    }

    /**
     * 刷新加载监听
     */
    private void initListener() {
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Limits the header animation to 2000 ms; the callback closes it as soon as a
                // reply or error arrives.
                refreshlayout.finishRefresh(2000);
                page = 1;
                geAssetcheckList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Moved forward before the request; onError moves it back if the request fails.
                page++;
                geAssetcheckList();
            }
        });
    }

    /**
     * 获取列表
     */
    private void geAssetcheckList() {
        // This call takes the fixed "2" before the page string; page 2, for example, is sent as
        // "2" after it.
        PublicUserService.geAssetcheckList(getActivity(), "geAssetcheckList",registerMessage.getAccess_token(), "2", page + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt reads a missing status as 0, which leads to the else branch.
                    if (jsonObject.optInt("status") == 200) {
                        // A first-page reply replaces the rows; for example, a refresh after two
                        // load-mores keeps only the new page 1.
                        if (page==1){
                            notClasses.clear();
                        }
                        List<NotClass> qu = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NotClass>>() {
                        }.getType());
                        // When data is absent, optString gives an empty string and Gson returns
                        // null, so this check keeps addAll from being given null.
                        if (qu != null) {
                            notClasses.addAll(qu);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Only a first-page failure empties the list; rows from earlier pages
                        // survive a failed later page.
                        if (page==1){
                            notClasses.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Reached only for a body that is not JSON; the rows are unchanged.
                    e.printStackTrace();
                } finally {
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Undoes the load-more step: a failed page 3 leaves page at 2 so the next pull
                // asks for 3 again; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                // The error path closes both indicators too, so neither spinner is left running
                // after a failed call.
                SmartRefresh.finishLoadmore();
                SmartRefresh.finishRefresh();
            }
        });
    }
}
