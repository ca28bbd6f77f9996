/*
 * Shows a paged, pull-to-refresh list of records for the maintain_id carried by the host
 * activity's intent, and opens InspectionRecordActivity for a tapped row. onActivityCreated reads
 * the login info and the id, finds the views, wires the listeners, attaches the adapter and loads
 * page 1. Later loads come from the refresh and load-more gestures. Those listeners and the
 * response callback share the page field and the failureLoggings list: a page-1 reply replaces the
 * list and any later page appends to it.
 */
package com.rennozo.bigmanager.forworker.fragments.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.InspectionRecordActivity;
import com.rennozo.bigmanager.forworker.adapters.FailureLoggingAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.FailureLogging;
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

/**
 * 故障记录
 */
public class FailureLoggingFragment extends BaseFragment {

    /**
     * Root view from getView(), which is non-null here because onCreateView has already inflated
     * it.
     */
    private View view;
    private FailureLoggingAdapter adapter;
    private ListView listView;
    private RegisterMessage registerMessage;
    private TextView tv_empty_list;
    private SmartRefreshLayout SmartRefresh;
    /**
     * Read from the host activity's intent extra "maintain_id" and sent unchanged with every
     * request; getStringExtra gives null if the extra is absent.
     */
    private String maintain_id;
    /**
     * One-based page number sent as text; refresh resets it to 1 and load-more increments it
     * before requesting.
     */
    private int page = 1;
    /**
     * Rows behind the list; the click handler indexes it by list position.
     */
    private List<FailureLogging> failureLoggings = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before the first request, which reads the access token from it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        view = getView();
        maintain_id = getActivity().getIntent().getStringExtra("maintain_id");
        // Order matters: the listeners need the views found by initView, and the response callback
        // calls notifyDataSetChanged on the adapter made in setAdapter.
        initView();
        initListener();
        setAdapter();
        equipmentRecord();
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
        tv_empty_list = (TextView) view.findViewById(R.id.tv_empty_list);
        // The ListView shows tv_empty_list in place of rows while its adapter is empty.
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Asks the layout to close the header after 2000 ms; the callback's finally block
                // may close it sooner.
                refreshlayout.finishRefresh(2000);
                page = 1;
                equipmentRecord();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Example: after the first load page is 1, so a load-more makes it 2 and the
                // second page's rows are appended.
                page++;
                equipmentRecord();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), InspectionRecordActivity.class);
                // The tapped position indexes failureLoggings directly, and that row's record id
                // goes to the next screen under the key "Record_id".
                intent.putExtra("Record_id", failureLoggings.get(position).getRecord_id());
                startActivity(intent);
            }
        });
    }

    private void setAdapter() {
        adapter = new FailureLoggingAdapter(getActivity(), failureLoggings);
        listView.setAdapter(adapter);
    }

    //获取设备记录
    private void equipmentRecord() {
        // Arguments are the page as text, e.g. "2", then the constant "1"; the other fragments in
        // this package pass "4", "2" or "3" in that place.
        PublicUserService.equipmentRecord(getActivity(),
                "equipmentRecord",
                registerMessage.getAccess_token(),
                maintain_id,
                page + "",
                "1",
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Only this constructor can throw JSONException, when the body is not
                            // a JSON object; optInt gives 0 for a missing status, which goes to
                            // the else branch.
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                // A first-page reply replaces the rows, so a refresh does not
                                // duplicate what is already shown.
                                if (page == 1) {
                                    failureLoggings.clear();
                                }
                                List<FailureLogging> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FailureLogging>>() {
                                }.getType());
                                failureLoggings.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // On a non-200 status only a first-page request empties the list,
                                // letting the empty view appear; later pages leave shown rows in
                                // place.
                                if (page == 1) {
                                    failureLoggings.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                ToastUtil.showShortToast(getActivity(), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after both success and a parse failure, and closes both
                            // indicators because the callback does not know which gesture started
                            // the request.
                            SmartRefresh.finishRefresh();
                            SmartRefresh.finishLoadmore();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root; the fragment manager attaches the returned view to its
        // container.
        return inflater.inflate(R.layout.fragment_failure_logging, null);
    }
}
