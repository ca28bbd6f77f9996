/*
 * Shows a paged, pull-to-refresh list of records for the maintain_id in the host activity's
 * intent, and opens InspectionRecordTwoActivity for a tapped row. onActivityCreated finds the
 * views, wires the listeners, attaches the adapter and loads page 1, then the refresh and
 * load-more gestures drive further requests. A page-1 reply replaces failureLoggings and any later
 * page appends to it. When a load fails through a non-200 status, an unparseable body or onError,
 * the page counter steps back, so the next load-more asks for the same page again.
 */
package com.rennozo.bigmanager.forworker.fragments.record;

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
import com.rennozo.bigmanager.forworker.activitys.home.InspectionRecordTwoActivity;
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
 * 日常点检/例行点检
 */
public class InspectionRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private FailureLoggingAdapter adapter;
    private ListView listView;
    /**
     * An ImageView, used as the list's empty view.
     */
    private ImageView tv_empty_list;
    private List<FailureLogging> failureLoggings = new ArrayList<>();
    /**
     * Read from the host intent's "maintain_id" extra and sent unchanged with each request; null
     * if the extra is absent.
     */
    private String maintain_id;
    private View view;
    private RegisterMessage registerMessage;
    private SmartRefreshLayout SmartRefresh;
    /**
     * Stays at 1 or above: every rollback is guarded by page > 1.
     */
    private int page = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        maintain_id = getActivity().getIntent().getStringExtra("maintain_id");
        // Must be set before equipmentRecord runs, since the request reads the access token from
        // it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        // The listeners need the views found here, and the response callback uses the adapter
        // created in setAdapter, so equipmentRecord comes last.
        initView();
        initListener();
        setAdapter();
        equipmentRecord();
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listView);
        tv_empty_list = (ImageView) view.findViewById(R.id.tv_empty_list);
        SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        // Taps are handled by this fragment's own onItemClick below.
        listView.setOnItemClickListener(this);

        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after 2000 ms unless the callback's finally block closes it
                // first.
                refreshlayout.finishRefresh(2000);
                page = 1;
                equipmentRecord();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Raised before the request; the callback lowers it again if this page fails to
                // load.
                page++;
                equipmentRecord();
            }
        });
    }

    private void setAdapter() {
        adapter = new FailureLoggingAdapter(getActivity(), failureLoggings);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), InspectionRecordTwoActivity.class);
        // The position indexes failureLoggings directly, and that row's record id goes out under
        // the key "Record_id".
        intent.putExtra("Record_id", failureLoggings.get(position).getRecord_id());
        startActivity(intent);
    }


    //获取设备记录
    private void equipmentRecord() {
        // Sends the page as text and the constant "4" as the next argument; the sibling fragments
        // pass "1", "2" or "3" there.
        PublicUserService.equipmentRecord(getActivity(),
                "equipmentRecord",
                registerMessage.getAccess_token(),
                maintain_id,
                page + "",
                "4",
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Only this constructor throws JSONException, when the body is not a
                            // JSON object; a missing status reads as 0 and takes the else branch.
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                // A first-page reply replaces the rows, so a refresh does not show
                                // duplicates.
                                if (page == 1) {
                                    failureLoggings.clear();
                                }
                                List<FailureLogging> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FailureLogging>>() {
                                }.getType());
                                failureLoggings.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // This overload receives the numeric status along with the server
                                // message.
                                ToastUtil.showShortToast(getActivity(), jsonObject.optInt("status"), jsonObject.optString("msg"));
                                // Example: a load-more raises page from 2 to 3; a non-200 reply
                                // puts it back to 2, so the next load-more requests page 3 again
                                // instead of 4. A failed page 1 stays at 1.
                                if (page > 1) page--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Same rollback when the body cannot be parsed.
                            if (page > 1) page--;
                        } finally {
                            // Closes both indicators, since the callback cannot tell whether a
                            // refresh or a load-more started the request.
                            SmartRefresh.finishRefresh();
                            SmartRefresh.finishLoadmore();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A request that fails in transport lands here; it does not reach the
                        // finally block above, so the indicators rely on the 2000 ms close
                        // requested in the listeners.
                        if (page > 1) page--;
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root; the fragment manager adds the returned view to its container.
        return inflater.inflate(R.layout.fragment_inspection_record, null);
    }
}
