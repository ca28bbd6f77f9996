/*
 * Shows a paged feed list with pull-to-refresh and load-more, plus a bottom action sheet for
 * choosing a post type. Setup loads the login record and registers with EventBus. It then binds
 * views and listeners, attaches an adapter backed by the showRages list, and fetches page 1. The
 * page field is shared state: refresh sets it to 1, load-more increments it, and getList reads it
 * both when sending the request and again in the callback to decide whether to clear. An EventBus
 * event tagged "xiujichangshuaxin" resets to page 1 and starts an automatic refresh.
 */
package com.rennozo.bigmanager.forworker.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.show.IssueImageTexActivity;
import com.rennozo.bigmanager.forworker.activitys.show.IssueTextActivity;
import com.rennozo.bigmanager.forworker.activitys.show.IssueVideoTextActivity;
import com.rennozo.bigmanager.forworker.adapters.ShowRageAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.entity.ShowRage;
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

public class ShowRageFragment extends BaseFragment implements View.OnClickListener {

    private TextView issue;
    private ListView listView;
    private ImageView tv_empty_list;
    private SmartRefreshLayout SmartRefresh;

    private TextView takePhoto;
    private TextView choosePhoto;
    private TextView get_back;
    private TextView video;
    private View view, inflate;
    private Dialog dialog;
    private RegisterMessage registerMessage;
    /**
     * One-based page number, sent to the server as a string.
     */
    private int page = 1;
    /**
     * The adapter holds this same list instance, so it must be changed in place (clear/addAll)
     * rather than reassigned, or the list view would stop updating.
     */
    private List<ShowRage> showRages = new ArrayList<>();
    private ShowRageAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        setAdapter();
        // Initial load; page is still 1 here, so the callback clears before filling.
        getList();
    }

    @Subscriber(tag = "xiujichangshuaxin")
    public void sub(String s){
        page = 1;
        SmartRefresh.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        issue = (TextView) view.findViewById(R.id.issue);
        listView = (ListView) view.findViewById(R.id.listView);
        tv_empty_list = (ImageView) view.findViewById(R.id.tv_empty_list);
        SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
        // The image appears whenever the adapter has no items, for example after a non-200 reply
        // on page 1.
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        issue.setOnClickListener(this);
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is closed after a fixed 2000 ms delay, independent of when or
                // whether the request returns.
                refreshlayout.finishRefresh(2000);
                page = 1;
                getList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Incremented before fetching: after pages 1 and 2 are loaded, the next load-more
                // requests page 3 and appends it.
                page++;
                getList();
            }
        });
    }

    private void setAdapter(){
        adapter = new ShowRageAdapter(getActivity(),showRages);
        listView.setAdapter(adapter);
    }
    //showFarmList 秀吉场列表
    private void getList(){
        // page + "" turns the counter into the string parameter, for example 2 becomes "2".
        PublicUserService.showFarmList(getActivity(), "showFarmList", registerMessage.getAccess_token(), page + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200){
                        // Page 1 replaces the list and later pages append: a refresh holding 30
                        // old items that receives 10 new ones ends with 10.
                        if (page == 1){
                            showRages.clear();
                        }
                        List<ShowRage> list = new Gson().fromJson(jsonObject.optString("data"),new TypeToken<List<ShowRage>>(){}.getType());
                        showRages.addAll(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        // On a non-200 reply only page 1 empties the list; a failed later page
                        // leaves the loaded items as they are.
                        if (page == 1){
                            showRages.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Each call builds a new dialog and stores it in the dialog field, so onClick always dismisses
     * the most recently shown sheet.
     */
    public void show() {
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        get_back = (TextView) inflate.findViewById(R.id.get_back);
        video = (TextView) inflate.findViewById(R.id.video);
        // The sheet's options reuse this fragment as their listener, so their clicks are handled
        // by the same onClick switch as the issue button.
        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        video.setOnClickListener(this);
        get_back.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is an offset up from the bottom edge, in pixels, so the sheet
        // sits 20 px above the screen bottom.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                // The get_back and post-option ids exist only inside the sheet built by show(), so
                // dialog is already set whenever these cases run.
                dialog.dismiss();
                break;
            case R.id.issue:
                show();
                break;
            case R.id.takePhoto:
                // Each post option opens its editor first and then closes the sheet; get_back only
                // closes it.
                startActivity(new Intent(getActivity(), IssueTextActivity.class));
                dialog.dismiss();
                break;
            case R.id.choosePhoto:
                startActivity(new Intent(getActivity(), IssueImageTexActivity.class));
                dialog.dismiss();
                break;
            case R.id.video:
                startActivity(new Intent(getActivity(), IssueVideoTextActivity.class));
                dialog.dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment manager adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_rage_show, container, false);
    }
}
