/*
 * Shows a paged, pull-to-refresh list of CommunityServices records fetched through
 * PublicUserService.property with type code "3", and opens PaymentActivity for a tapped row.
 * onActivityCreated finds the views, attaches listeners and the adapter, then requests page 1.
 * Refresh resets the page to 1 and load-more advances it before calling getList, whose callback
 * rewrites or extends the shared communityServices list and redraws the adapter. A failed
 * load-more rolls the page counter back so the same page is requested next time.
 */
package com.rennozo.bigmanager.forworker.fragments.financialmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.PaymentActivity;
import com.rennozo.bigmanager.forworker.adapters.PayInAdvanceAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.CommunityServices;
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

public class ArrearageFragment extends BaseFragment{
    private View view;
    private ListView listView;
    private SmartRefreshLayout SmartRefresh;
    private PayInAdvanceAdapter adapter;
    /**
     * Next page to request, starting at 1; it is raised before a load-more request and lowered
     * again when that request fails, so it never drops below 1.
     */
    private int page = 1;
    private RegisterMessage registerMessage;
    /**
     * Shared by reference with the adapter and the click handler, so it is cleared and appended in
     * place and never reassigned.
     */
    private List<CommunityServices> communityServices = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();

        // Loaded before getList runs, because every request sends this user's access token.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        // Order matters: initListener and setAdapter use the views found here, and the first fetch
        // needs the adapter attached so its notifyDataSetChanged reaches the list.
        initView();
        initListener();
        setAdapter();
        getList();
    }
    private void initView() {
        listView = (ListView) view.findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
    }

    private void initListener() {
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                // Position indexes straight into communityServices, relying on the adapter showing
                // rows in the same order.
                intent.putExtra("Bean",communityServices.get(position));
                startActivity(intent);
            }
        });
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the indicator to close after 2000 ms whatever the outcome, so it also
                // stops when onError runs, which never calls finishRefresh.
                refreshlayout.finishRefresh(2000);
                page =1;
                getList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Raised before the request so getList asks for the next page; for example 2
                // becomes 3, and a failure sets it back to 2.
                page ++;
                getList();
            }
        });
    }

    private void setAdapter() {
        adapter = new PayInAdvanceAdapter(getActivity(),communityServices,"3");
        listView.setAdapter(adapter);
    }

    private void getList(){
        // page+"" sends the counter as a string; the same "3" is given to the adapter.
        PublicUserService.property(getActivity(),"property",registerMessage.getAccess_token(),page+"","3",new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status")==200){
                        List<CommunityServices> list;
                        // Page 1 replaces the rows while later pages append, so two pages of ten
                        // rows leave 20 in the list.
                        if (page ==1){
                            communityServices.clear();
                        }
                        // optString yields an empty string when "data" is missing, for which Gson
                        // can return null, hence the check below.
                        list = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<List<CommunityServices>>(){}.getType());
                        if (list != null){
                            communityServices.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // A non-200 on page 1 empties the list so stale rows disappear; on later
                        // pages it only undoes the increment.
                        if (page ==1){
                            communityServices.clear();
                            adapter.notifyDataSetChanged();
                        }else {
                            page --;
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON; the list and page counter stay as they
                    // were.
                    e.printStackTrace();
                } finally {
                    // Runs on every onSuccess path, including a parse failure, so both indicators
                    // stop once a response arrives.
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed first-page request leaves page at 1.
                if (page >1){
                    page --;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_in_advance,null);
    }
}
