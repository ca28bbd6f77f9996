/*
 * Shows the worker's in-progress work orders in a paged list that reloads on pull-down and appends
 * on pull-up. onActivityCreated reads the logged-in user's token, registers on the event bus,
 * wires the views, listeners and adapter, then loads page 1. Every load goes through
 * workorDerlist, which asks PublicUserService for ten items of the current order type with list
 * status "1" and fills processedFulfills, the list the adapter shows. The page counter and
 * processedFulfills are shared by the refresh listeners, the bus handlers and the network
 * callback. Bus events that arrive while the fragment is not resumed are held in daishuaxin until
 * onResume.
 */
package com.rennozo.bigmanager.forworker.fragments.gongdan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.Interface.InterfaceClass;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.adapters.BeingProcessedAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.ProcessedFulfill;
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

/**
 * 工单模块-进行中
 */

public class BeingProcessedFragment extends BaseFragment {
    private View view;
    private ListView listView;
    /**
     * Page number sent with each request, starting at 1; refresh resets it to 1 and load-more
     * raises it, and a reply for page 1 replaces the list instead of appending to it.
     */
    private int page = 1;

    private TextView tv_empty_list;

    private SmartRefreshLayout SmartRefresh;

    /**
     * Handed to the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ProcessedFulfill> processedFulfills = new ArrayList<>();
    private BeingProcessedAdapter adapter;
    private RegisterMessage registerMessage;
    /**
     * Set by either bus handler while not resumed; onResume clears it and refreshes once, so
     * several missed events lead to a single reload.
     */
    private boolean daishuaxin;//别的界面抢单或完成工单后，待显示时刷新

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        setAdapter();
        page = 1;//切换工单类型后重新显示时从第一页加载
        workorDerlist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_being_processed, null);
    }

    /**
     * Posted by PendingFragment after a successful grab.
     */
    @Subscriber(tag = "gongdanshuxin")
    public void sub(String message) {
        if (!isResumed()) {//不在显示的界面的列表等显示时再刷新（别的界面选中的可能是另一种工单类型）
            daishuaxin = true;
            return;
        }
        page = 1;
        // autoRefresh shows the header and fires the OnRefreshListener below, which sets page to 1
        // and calls workorDerlist.
        SmartRefresh.autoRefresh();//自动刷新
    }

    @Subscriber(tag = "MaintainGrabOrderActivity")
    public void finanlList(String message) {
        if (!isResumed()) {//不在显示的界面的列表等显示时再刷新（别的界面选中的可能是另一种工单类型）
            daishuaxin = true;
            return;
        }

        page = 1;
        SmartRefresh.autoRefresh();//自动刷新

    }

    @Override
    public void onResume() {
        super.onResume();
        if (daishuaxin) {//按所在界面选中的工单类型刷新
            daishuaxin = false;
            SmartRefresh.autoRefresh();//自动刷新
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
        tv_empty_list = (TextView) view.findViewById(R.id.tv_empty_list);
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        //智能刷新控件
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {//刷新事件
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the header to close after 2000 ms; the request callback's finally
                // block closes it as soon as a reply arrives.
                refreshlayout.finishRefresh(2000);
                page = 1;
                workorDerlist();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {//加载事件
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                page++;
                workorDerlist();
            }
        });
    }

    /**
     * 分页获取工单列表
     */
    private void workorDerlist() {
        PublicUserService.workorDerlist(getActivity(), "workorDerlist", registerMessage.getAccess_token(),
                InterfaceClass.GONGDANSTUSAT + "", "1", page + "", "10", new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("status") == 200) {
                                // Page 1 replaces the contents and later pages append; for
                                // example, page 2 adds items 11 to 20 after the first ten.
                                if (page == 1) {
                                    processedFulfills.clear();
                                }
                                List<ProcessedFulfill> list = new Gson().fromJson
                                        (jsonObject.optString("data"), new TypeToken<List<ProcessedFulfill>>() {
                                        }.getType());
                                processedFulfills.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A non-200 reply empties the list only for page 1, so the empty
                                // view appears; on later pages the items already shown stay.
                                if (page == 1) {
                                    processedFulfills.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success and after a JSON parse failure alike, so the
                            // header and footer stop spinning.
                            SmartRefresh.finishLoadmore();
                            SmartRefresh.finishRefresh();
                        }
                    }
                });
    }

    private void setAdapter() {
        // Must run after initView, because it uses listView.
        adapter = new BeingProcessedAdapter(getActivity(), processedFulfills);
        listView.setAdapter(adapter);
    }
}
