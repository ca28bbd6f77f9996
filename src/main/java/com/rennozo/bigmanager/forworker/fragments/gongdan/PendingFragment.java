/*
 * Shows work orders waiting to be taken (list status "0") in a paged, pull-to-refresh list and
 * lets the worker grab one. A "jiedan" bus event carries the tapped row's position. subscr picks
 * the order id for the current order type, and orderTaking sends the grab request while a progress
 * dialog is shown. On success it refreshes this list through the handler and posts "gongdanshuxin"
 * so the other order fragments reload. The page counter, processedFulfills and daishuaxin are
 * shared by the listeners, bus handlers and network callbacks. A failed load of a page beyond the
 * first rolls page back, so the same page is requested again.
 */
package com.rennozo.bigmanager.forworker.fragments.gongdan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.rennozo.bigmanager.forworker.adapters.PendingAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.ProcessedFulfill;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.fragments.BaseFragment;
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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 工单模块-待接单
 */

public class PendingFragment extends BaseFragment {
    private View view;
    private ListView listView;
    /**
     * Current page. Load-more raises it before the request, and a failed or rejected request for a
     * page above 1 lowers it again.
     */
    private int page = 1;

    private TextView tv_empty_list;

    private SmartRefreshLayout SmartRefresh;

    /**
     * Handed to the adapter by reference and mutated in place; subscr also indexes into it by
     * position.
     */
    private List<ProcessedFulfill> processedFulfills = new ArrayList<>();
    private PendingAdapter adapter;
    private RegisterMessage registerMessage;
    /**
     * Set only by finanlList while not resumed; onResume consumes it once.
     */
    private boolean daishuaxin;//别的界面抢单或完成工单后，待显示时刷新

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        // Paired with the unregister call in onDestroy; the "jiedan" and
        // "MaintainGrabOrderActivity" handlers receive events only while registered.
        EventBus.getDefault().register(this);//注册
        initView();
        initListener();
        setAdapter();
        page = 1;//切换工单类型后重新显示时从第一页加载
        workorDerlist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pending, null);
    }

    /**
     * 接收抢单事件
     * position      点击列表索引
     */
    @Subscriber(tag = "jiedan")
    public void subscr(int position) {
        if (!isResumed()) {//只处理正在显示的界面的列表（首页的工单页在下面的界面中也收到此事件）
            return;
        }
        // The order type decides which id field names the order. Type 0 sends getRepair_id
        // together with the item's own type, type 1 sends getDeliver_id and type 2 sends
        // getDistribution_id, both with no subtype. Any other value leaves both null, and they are
        // sent as they are.
        String wtype = null, id = null;
        switch (InterfaceClass.GONGDANSTUSAT) {
            case 0:
                wtype = processedFulfills.get(position).getType();
                id = processedFulfills.get(position).getRepair_id();
                break;
            case 1:
                wtype = null;
                id = processedFulfills.get(position).getDeliver_id();
                break;
            case 2:
                wtype = null;
                id = processedFulfills.get(position).getDistribution_id();
                break;
        }
        // The type goes out as its decimal string; for example, 1 becomes "1".
        orderTaking(InterfaceClass.GONGDANSTUSAT + "", id, wtype);
    }

    @Subscriber(tag = "MaintainGrabOrderActivity")
    public void finanlList(String message) {
        if (!isResumed()) {//不在显示的界面的列表等显示时再刷新（别的界面选中的可能是另一种工单类型）
            daishuaxin = true;
            return;
        }

        // Matches what the refresh listener does when autoRefresh fires it.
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
        EventBus.getDefault().unregister(this);//解绑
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
                // Schedules the header to close after 2000 ms; the request callbacks close it
                // sooner when a reply or an error arrives.
                refreshlayout.finishRefresh(2000);
                page = 1;
                workorDerlist();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {//加载事件
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Raised before the request. The callbacks lower it again if that page fails: page
                // 3 failing returns page to 2, so the next pull asks for page 3 again.
                page++;
                workorDerlist();
            }
        });
    }

    private void setAdapter() {
        adapter = new PendingAdapter(getActivity(), processedFulfills);
        listView.setAdapter(adapter);
    }

    /**
     * 分页获取工单列表
     */
    private void workorDerlist() {
        PublicUserService.workorDerlist(getActivity(), "workorDerlist", registerMessage.getAccess_token(),
                InterfaceClass.GONGDANSTUSAT + "", "0", page + "", "10", new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("status") == 200) {
                                // Page 1 replaces the contents and later pages append to them.
                                if (page == 1) {
                                    processedFulfills.clear();
                                }
                                List<ProcessedFulfill> list = new Gson().fromJson
                                        (jsonObject.optString("data"), new TypeToken<List<ProcessedFulfill>>() {
                                        }.getType());
                                // fromJson can return null, for example when "data" is absent, so
                                // only a real list is appended; after a page-1 clear the adapter
                                // is still notified and the empty view can show.
                                if (list != null) {
                                    processedFulfills.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                if (page == 1) {
                                    processedFulfills.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A rejected later page undoes the increment from onLoadmore;
                                    // page 1 is never lowered, so page stays at least 1.
                                    page--;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON also undoes a load-more increment.
                            if (page > 1) {
                                page--;
                            }
                        } finally {
                            // A list reload also closes any progress dialog still open from
                            // orderTaking, whose success path triggers this reload.
                            if (myDialog != null) {
                                myDialog.dismiss();
                            }
                            SmartRefresh.finishLoadmore();
                            SmartRefresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure keeps the items already shown and only rolls back a
                        // load-more page.
                        if (page > 1) {
                            page--;
                        }
                        SmartRefresh.finishLoadmore();
                        SmartRefresh.finishRefresh();
                    }
                });
    }

    /**
     * 抢单
     *
     * @param type 当前工单类型
     */
    private void orderTaking(String type, String f_id, String w_type) {
        // Shows the dialog through BaseFragment; each path of the callback below dismisses
        // myDialog if it is set.
        showProgressDialog("抢单中...", getActivity());
        PublicUserService.orderTaking(getActivity(), "orderTaking", registerMessage.getAccess_token(), type,
                f_id, w_type, null, new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("status") == 200) {
                                // On success this list is refreshed through the handler.
                                // "gongdanshuxin" is then posted, which BeingProcessedFragment and
                                // ProcessedFragment subscribe to; any of them not resumed defers
                                // its reload through daishuaxin.
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                                ToastUtil.showShortToast(getActivity(), jsonObject.optInt("status"), jsonObject.optString("msg"));
                                EventBus.getDefault().post("", "gongdanshuxin");
                            } else {
                                // A non-200 reply only shows the server's status and msg; the list
                                // is left as it is.
                                ToastUtil.showShortToast(getActivity(), jsonObject.optInt("status"), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (myDialog != null) {
                                myDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        // Reads the failure text from the request_failed string resource through
                        // the host activity.
                        ToastUtil.showShortToast(getActivity(), getActivity().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * builds the fragment. Only what == 1 is handled, by refreshing this list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SmartRefresh.autoRefresh();//自动刷新
            }
        }
    };
}
