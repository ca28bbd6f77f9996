/*
 * Shows the signed-in user's clock-in records as a paged list. onCreate loads the login info,
 * wires the views and pull gestures, binds an adapter over the shared punchCardRecords list, then
 * requests page 1. Pull-to-refresh resets page to 1 and load-more advances it. clockRecord sends
 * the current page with the access token, and its callback replaces the list on page 1 or appends
 * to it otherwise, then closes both pull indicators.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.PunchCardRecordAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.PunchCardRecord;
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

/*
打卡记录
 */
public class PunchCardRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView get_back;//返回
    private TextView leave;//请假
    private SmartRefreshLayout SmartRefresh;
    private RegisterMessage registerMessage;
    private ListView listView;
    private TextView tv_empty_list;
    private PunchCardRecordAdapter adapter;
    /**
     * One-based page number sent to the server: refresh resets it, load-more increments it before
     * the request, and a failed request steps it back.
     */
    private int page = 1;
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned,
     * and notifyDataSetChanged then redraws the rows.
     */
    private List<PunchCardRecord> punchCardRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_card_record);

        initView();
        initListener();
        setAdapter();
        clockRecord();
    }

    private void initView() {
        // Every clockRecord call reads the access token from this object, so it must be loaded
        // before onCreate reaches clockRecord.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(context);
        get_back = (ImageView) findViewById(R.id.get_back);
        leave = (TextView) findViewById(R.id.leave);
        tv_empty_list = (TextView) findViewById(R.id.tv_empty_list);
        listView = (ListView) findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) findViewById(R.id.SmartRefresh);
        // The ListView shows tv_empty_list whenever the adapter has no rows, including after an
        // unsuccessful first page empties the list.
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        leave.setOnClickListener(this);
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the header after two seconds at most; the response
                // callback closes it sooner if the reply arrives first.
                refreshlayout.finishRefresh(2000);
                page = 1;
                clockRecord();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Example: with pages 1 and 2 shown, page becomes 3 and page 3 is requested; if
                // that request errors, onError restores 2, so the next pull asks for 3 again.
                page++;
                clockRecord();
            }
        });
    }

    private void setAdapter() {
        adapter = new PunchCardRecordAdapter(context, punchCardRecords);
        listView.setAdapter(adapter);
    }
    //打卡记录
    private void clockRecord() {
        PublicUserService.clockRecord(this, "clockRecord", registerMessage.getAccess_token(), page + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Clearing only on page 1 makes a refresh replace the old rows, while
                        // later pages are appended after the existing ones.
                        if (page == 1) {
                            punchCardRecords.clear();
                        }
                        List<PunchCardRecord> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<PunchCardRecord>>() {}.getType());
                        // Gson yields null when the data field is missing or null; that case is
                        // skipped, so the adapter still redraws the existing rows.
                        if (list != null) {
                            punchCardRecords.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // For a non-200 status on page 1 the list is emptied and the server's msg
                        // is toasted; on later pages the rows and the page counter stay as they
                        // are.
                        if (page == 1) {
                            punchCardRecords.clear();
                            adapter.notifyDataSetChanged();
                            ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Both indicators are closed here, whichever gesture or the initial load
                    // started the request, even when parsing throws.
                    SmartRefresh.finishRefresh();
                    SmartRefresh.finishLoadmore();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (page > 1) {
                    page--;
                }
                SmartRefresh.finishRefresh();
                SmartRefresh.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.leave:
                startActivity(new Intent(this, LeaveActivity.class));//请假
                break;
        }
    }
}
