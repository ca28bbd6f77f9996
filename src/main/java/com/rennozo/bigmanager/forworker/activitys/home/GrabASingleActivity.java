/*
 * Lists work orders in three tabs chosen by a RadioGroup. Each request sends the current page and
 * a type of 0, 1 or 2 to PublicUserService.untreatedWorkOrder. Loading starts in onResume rather
 * than onCreate, so every return to the screen reloads page 1 of the current tab. Switching tabs
 * resets page, sets type, rebuilds the adapter with the new type, reloads, and moves the green
 * underline to that tab. Pull-to-refresh and load-more share the page and grabASingles state with
 * the callback, and every failed load-more steps page back.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.GrabASingleAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.GrabASingle;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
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

/*
抢单
 */
public class GrabASingleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back, tv_empty_list;
    private ListView listView;
    private SmartRefreshLayout SmartRefresh;
    private RadioGroup register_btn;
    private RadioButton maintain;
    private View pending_xia, being_processed_xia, processed_xia;
    private GrabASingleAdapter adapter;
    private RegisterMessage registerMessage;
    private int page = 1;
    /**
     * Sent with each request and also passed to the adapter constructor, so a new adapter is built
     * whenever it changes.
     */
    private int type = 0;//报事类型 0.待处理；1.处理中；2.已处理 初始:0
    private List<GrabASingle> grabASingles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_asingle);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        setAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because page is reset on every resume, returning from another screen replaces the rows
        // with a fresh first page.
        page = 1;
        untreatedWorkOrder();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView = (ListView) findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) findViewById(R.id.SmartRefresh);
        register_btn = (RadioGroup) findViewById(R.id.register_btn);

        maintain = (RadioButton) findViewById(R.id.maintain);
        // The button is checked before initListener registers the change listener, so no request
        // fires here. The first load comes from onResume.
        maintain.setChecked(true);
        pending_xia = findViewById(R.id.pending_xia);
        being_processed_xia = findViewById(R.id.being_processed_xia);
        processed_xia = findViewById(R.id.processed_xia);

        tv_empty_list = (ImageView) findViewById(R.id.tv_empty_list);
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        register_btn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.maintain:
                        page = 1;
                        type = 0;
                        // The new adapter wraps the same grabASingles list with the new type. The
                        // old rows stay visible until the page-1 response clears them.
                        setAdapter();
                        untreatedWorkOrder();
                        // Each tab has an underline view: the selected one turns green and the
                        // other two take the touming colour.
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;

                    case R.id.expressage:
                        page = 1;
                        type = 1;
                        setAdapter();
                        untreatedWorkOrder();
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        break;
                    case R.id.distribution:
                        page = 1;
                        type = 2;
                        setAdapter();
                        untreatedWorkOrder();
                        pending_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        being_processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.touming));
                        processed_xia.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        break;
                }
            }
        });

        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // This closes the indicator after 2 seconds at the latest. The finally block and
                // onError close it earlier when the response comes back.
                refreshlayout.finishRefresh(2000);
                page = 1;
                untreatedWorkOrder();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // The page is advanced before the request. The error, JSON-failure and non-200
                // paths all step it back, so a retry asks for the same page.
                page++;
                untreatedWorkOrder();
            }
        });
    }

    private void untreatedWorkOrder() {
        PublicUserService.untreatedWorkOrder(this, "untreatedWorkOrder", registerMessage.getAccess_token(), page + "", type + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //成功
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // Page 1 replaces the rows, for example after a refresh or a tab switch,
                        // while later pages append to them.
                        if (page == 1) {
                            grabASingles.clear();
                        }
                        List<GrabASingle> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<GrabASingle>>() {
                        }.getType());
                        if (list != null) {
                            grabASingles.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-200 status on page 1 empties the list so the empty view shows for
                        // that tab. On a later page it only undoes the increment, so the rows
                        // already loaded remain.
                        if (page == 1) {
                            grabASingles.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure also undoes a load-more increment, and the guard keeps page
                    // at 1 or above.
                    if (page > 1) {
                        page--;
                    }
                } finally {
                    // Both indicators stop on every outcome of onSuccess, including the exception
                    // path.
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error rolls back the load-more increment, the same way the
                // parse-failure path does.
                if (page > 1) {
                    page--;
                }
                SmartRefresh.finishLoadmore();
                SmartRefresh.finishRefresh();
            }
        });
    }

    private void setAdapter() {
        // The adapter captures type when it is constructed, which is why each tab switch calls
        // setAdapter again instead of only notifying the existing adapter.
        adapter = new GrabASingleAdapter(this, grabASingles, type);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only get_back is registered with this listener, so any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
        }
    }
}
