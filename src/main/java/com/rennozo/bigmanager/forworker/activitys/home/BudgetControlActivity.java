/*
 * Shows the budget records for a chosen year and month. On create it reads the logged-in user,
 * wires the views and requests the budget years. The first year is selected automatically, and
 * handler message 1 then requests that year's months, whose first entry is selected too. Selection
 * is held in shared fields: `times` (year prefix), `times2` (year-month label) and `id` (month
 * id). The OK button, pull-to-refresh and load-more all pass `id` to getBudgetList. That call
 * replaces the record list in place, shows `times2` in the time label and hides the picker. Year
 * taps reload the months, and month taps only update `id` and `times2`.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.BudgetControlAdapter;
import com.rennozo.bigmanager.forworker.adapters.WheelRiQiAdapter;
import com.rennozo.bigmanager.forworker.adapters.WheelRiQiAdapter2;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.BudgetControl;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BudgetControlActivity extends BaseActivity implements View.OnClickListener {

    /*预算控制*/

    private ImageView get_back;
    private ListView listView;
    private TextView time, delete_tv, ok_tv;
    private View view;
    private LinearLayout picterView;
    private ListView wv_options, wv_options2;
    private BudgetControlAdapter adapter;
    /**
     * Backing list of the records adapter; getBudgetList clears and refills this same instance so
     * the adapter's reference stays valid.
     */
    private List<BudgetControl> budgetControlList = new ArrayList<>();
    private WheelRiQiAdapter wheelAdapter;
    private WheelRiQiAdapter2 wheelAdapter2;
    /**
     * Backing lists of the two picker columns; each item's is_select flag marks the highlighted
     * row, and a tap clears all flags before setting one.
     */
    private List<Year> yearList = new ArrayList<>();
    private List<Month> monthList = new ArrayList<>();
    private RegisterMessage registerMessage;
    /**
     * id is the budget_month_id of the selected month, null until a month is chosen or loaded;
     * times holds the year plus a trailing dash; times2 appends the month, e.g. year "A" and month
     * "B" give times "A-" and times2 "A-B".
     */
    private String id,times,times2;
    private SmartRefreshLayout SmartRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_control);
        // Every request below sends this user's access token, so it must be loaded before
        // getBudgetYear runs.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListener();
        // Adapters must exist before getBudgetYear, because its callback calls
        // wheelAdapter.notifyDataSetChanged().
        setAdapter();
        getBudgetYear();
    }


    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        listView = (ListView) findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) findViewById(R.id.SmartRefresh);
        time = (TextView) findViewById(R.id.time);
        // Starts unselected; the handler marks it selected once the first year has been picked.
        time.setSelected(false);
        view = findViewById(R.id.view);
        picterView = (LinearLayout) findViewById(R.id.picterView);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        wv_options = (ListView) findViewById(R.id.wv_options);
        wv_options2 = (ListView) findViewById(R.id.wv_options2);
    }


    private void initListener() {
        get_back.setOnClickListener(this);
        time.setOnClickListener(this);
        delete_tv.setOnClickListener(this);
        ok_tv.setOnClickListener(this);
        view.setOnClickListener(this);

        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator is closed after 2000 ms whatever the request does; the list is
                // then fully reloaded for the current month id.
                refreshlayout.finishRefresh(2000);
                getBudgetList(id);
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends no page parameter, so it repeats the same full reload as
                // refresh.
                refreshlayout.finishLoadmore(2000);
                getBudgetList(id);
            }
        });


        wv_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing year resets the prefix and requests that year's months; times2 and id
                // keep the old month until a month is tapped or the month response arrives.
                times = "";
                for (Year year : yearList) {
                    year.setIs_select(false);
                }
                yearList.get(position).setIs_select(true);
                wheelAdapter.notifyDataSetChanged();
                times =  yearList.get(position).getYear() + "-";
                getBudgetMonth(yearList.get(position).getBudget_year_id());
            }
        });


        wv_options2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                times2 = "";
                for (Month month : monthList) {
                    month.setIs_select(false);
                }
                monthList.get(position).setIs_select(true);
                wheelAdapter2.notifyDataSetChanged();
                // Qualified with the outer instance because the listener parameter named id
                // shadows the field.
                BudgetControlActivity.this.id = monthList.get(position).getBudget_month_id();
                times2 = times + monthList.get(position).getMonth();
            }
        });


    }

    private void setAdapter() {
        wheelAdapter = new WheelRiQiAdapter(context, yearList);
        wheelAdapter2 = new WheelRiQiAdapter2(context, monthList);

        adapter = new BudgetControlAdapter(this, budgetControlList);
        listView.setAdapter(adapter);
        wv_options.setAdapter(wheelAdapter);
        wv_options2.setAdapter(wheelAdapter2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens on the time label; delete_tv closes it without querying, and ok_tv
            // queries with the current id, with the picker closed in the response's finally block.
            case R.id.time:
                picterView.setVisibility(View.VISIBLE);
                break;
            case R.id.get_back:
                finish();
                break;
            case R.id.delete_tv:
                picterView.setVisibility(View.GONE);
                break;
            case R.id.ok_tv:
                getBudgetList(id);
                break;
        }
    }

    //预算数据查看分页
    private void getBudgetList(String id) {
        showProgressDialog("请稍等...");
        PublicUserService.getBudgetList(this, "getBudgetList", registerMessage.getAccess_token(), id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Records are replaced, not appended, each time a query succeeds.
                        budgetControlList.clear();
                        Type type = new TypeToken<List<BudgetControl>>() {
                        }.getType();
                        List<BudgetControl> list2 = new Gson().fromJson(jsonObject.optString("data"), type);
                        budgetControlList.addAll(list2);
                        adapter.notifyDataSetChanged();
                        // The label changes only after a successful load, so it always matches the
                        // records on screen.
                        time.setText(times2);
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs for success, non-200 status and JSON errors alike, so the picker and
                    // dialog never stay open after a response.
                    picterView.setVisibility(View.GONE);
                    myDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network failure the dialog closes but the picker stays visible so the user
                // can retry.
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }

    //预算的具体哪一年
    private void getBudgetYear() {
        // No progress dialog and no error handler here; a failed request leaves the year column
        // empty.
        PublicUserService.getBudgetYear(this, "getBudgetYear", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        yearList.clear();
                        Type type = new TypeToken<List<Year>>() {
                        }.getType();
                        List<Year> list2 = new Gson().fromJson(jsonObject.optString("data"), type);
                        yearList.addAll(list2);
                        // With no years, nothing is selected and no months are requested.
                        if (yearList.isEmpty()) {
                            return;
                        }
                        yearList.get(0).setIs_select(true);
                        wheelAdapter.notifyDataSetChanged();
                        // Default selection is the first year so a month list can load without any
                        // tap.
                        times = yearList.get(0).getYear() + "-";

                        // The month request is posted through the handler as message 1 instead of
                        // being called directly.
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);

                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //预算的具体哪一月
    private void getBudgetMonth(String budget_year_id) {
        PublicUserService.getBudgetMonth(this, "getBudgetMonth", registerMessage.getAccess_token(), budget_year_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        monthList.clear();
                        Type type = new TypeToken<List<Month>>() {
                        }.getType();
                        List<Month> list2 = new Gson().fromJson(jsonObject.optString("data"), type);
                        monthList.addAll(list2);
                        // Refreshes the column so it shows empty; id and times2 keep their
                        // previous values.
                        if (monthList.isEmpty()) {
                            wheelAdapter2.notifyDataSetChanged();
                            return;
                        }
                        monthList.get(0).setIs_select(true);
                        wheelAdapter2.notifyDataSetChanged();
                        // Defaulting to the first month lets OK query straight away without a
                        // month tap.
                        id = monthList.get(0).getBudget_month_id();
                        times2 = times + monthList.get(0).getMonth();

                        Message msg=new Message();
                        msg.what=2;
                        handler.sendMessage(msg);

                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper.
     */
    private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Loads the months of the first year and marks the time label as selected.
                    getBudgetMonth(yearList.get(0).getBudget_year_id());
                    time.setSelected(true);
                    break;
            }
        }
    };


    /**
     * Gson fills budget_year_id and year from the response's data array; is_select is a UI-only
     * flag read by the year column adapter.
     */
    public class Year {
        private String budget_year_id;
        private String year;
        private boolean is_select=false;

        public boolean is_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public String getBudget_year_id() {
            return budget_year_id;
        }

        public void setBudget_year_id(String budget_year_id) {
            this.budget_year_id = budget_year_id;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    /**
     * Filled the same way from the month response; budget_month_id becomes the id sent to
     * getBudgetList.
     */
    public class Month {
        private String budget_month_id;
        private String month;
        private boolean is_select=false;

        public boolean is_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public String getBudget_month_id() {
            return budget_month_id;
        }

        public void setBudget_month_id(String budget_month_id) {
            this.budget_month_id = budget_month_id;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
