/*
 * Displays NotIssued rows page by page from PublicUserService.maintainlist, passing "maintainlist"
 * and "1" as the second and fifth arguments, and opens NotIssuedTwoActivity with the tapped row's
 * maintain_id and title. Pull-down restarts at page 1, and load-more appends the following page.
 * An EventBus subscription on tag "jinli12", held between onActivityCreated and onDestroy,
 * triggers the same reload. The response callback reads the shared page field to choose between
 * replacing and extending the list the adapter shows.
 */
package com.rennozo.bigmanager.forworker.fragments.manager_upkeep;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.show.NotIssuedTwoActivity;
import com.rennozo.bigmanager.forworker.adapters.NotIssuedTwoAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.NotIssued;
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

public class NotIssuedTwoFragment extends BaseFragment {

    private View view;
    private ListView listView;
    /**
     * Page number sent with the next request, starting at 1. Refresh and sub set it to 1,
     * load-more adds 1, and onError takes 1 back.
     */
    private int page = 1;
    private SmartRefreshLayout SmartRefresh;
    private RegisterMessage registerMessage;
    private ImageView tv_empty_list;
    private NotIssuedTwoAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView finds all child views through this, so it has to be set first.
        view = getView();
        registerMessage= LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        // Registration lets a String posted with tag "jinli12" call sub. HasBeenTwoFragment
        // listens on the same tag, so both lists refresh together.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The adapter must exist before maintainlist, whose callback calls notifyDataSetChanged.
        setAdapter();
        maintainlist();
    }


    //接收维保  刷新指定页面
    @Subscriber(tag = "jinli12")
    public void sub(String s){
        // The payload is unused. Any post with this tag restarts the list at page 1.
        page=1;
        // autoRefresh triggers the OnRefreshListener set in initListener, which resets page and
        // calls maintainlist.
        SmartRefresh.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call so posts stop reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_not_issued_two, null);
    }

    private void initView() {
        tv_empty_list = (ImageView) view.findViewById(R.id.tv_empty_list);
        listView = (ListView) view.findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
        // While notIssueds is empty, the ListView shows tv_empty_list instead of rows.
        listView.setEmptyView(tv_empty_list);
    }
    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), NotIssuedTwoActivity.class);
                // position is used as an index into notIssueds, since the adapter wraps that list
                // and no header rows shift positions.
                intent.putExtra("maintain_id",notIssueds.get(position).getMaintain_id());
                intent.putExtra("title",notIssueds.get(position).getTitle());
                startActivity(intent);
            }
        });

        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh header is set to close after 2000 ms even if no response comes. A
                // successful response closes it earlier in finally.
                refreshlayout.finishRefresh(2000);
                page = 1;
                maintainlist();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Example: after page 2 is loaded, this requests 3. If that fails, page returns to
                // 2 and the next load-more asks for 3 again.
                page++;
                maintainlist();
            }
        });
    }

    /**
     * The adapter holds this exact list, so it is only cleared and appended to.
     */
    private List<NotIssued> notIssueds = new ArrayList<>();

    private void setAdapter() {
        adapter = new NotIssuedTwoAdapter(getActivity(), notIssueds);
        listView.setAdapter(adapter);
    }

    //获取保修列表
    private void maintainlist() {
        PublicUserService.maintainlist(getActivity(), "maintainlist", registerMessage.getAccess_token(), page + "", "1", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status 200 counts as success. A missing status is read as 0 and treated
                    // as a failure.
                    if (jsonObject.optInt("status") == 200) {
                        // Page 1 starts the list over. Later pages extend it.
                        if (page == 1) {
                            notIssueds.clear();
                        }
                        List<NotIssued> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NotIssued>>() {
                        }.getType());
                        notIssueds.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A rejected first page clears stale rows and reveals the empty view.
                        // Rejected later pages keep what is already listed.
                        if (page == 1) {
                            notIssueds.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtil.showShortToast(getActivity(), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Both indicators stop after success, a rejected status or a JSON parse error.
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Keeps page from going below 1. Spinners started by the listeners close on their
                // own 2000 ms delay.
                if (page > 1) page--;
            }
        });
    }
}
