/*
 * Shows a paged list of messages of one type, taken from the "type" intent extra, and opens a
 * detail screen for a tapped row. onCreate binds the views, wires the listeners, attaches
 * MsgAdapter to the shared messagesOrders list and then fetches page 1. Pull-to-refresh resets
 * page to 1 and load-more increments it before each messageInfo call. The response callback clears
 * the list for page 1 and appends for later pages, then tells the adapter to redraw. The page
 * counter, the list and the adapter are the state shared between the listeners and the network
 * callback.
 */
package com.rennozo.bigmanager.forworker.activitys.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.MsgAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.MessagesOrderClass;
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
import org.simple.eventbus.EventBus;

public class MsgActivity extends BaseActivity {
    private ListView listView;
    private ImageView get_back;
    /**
     * Message category from the launching intent; it is sent with every request and forwarded to
     * the detail screen.
     */
    private String type;
    private RegisterMessage registerMessage;
    /**
     * Backing list the adapter was built on; it is changed in place and never replaced, so
     * notifyDataSetChanged is enough to redraw the ListView.
     */
    private List<MessagesOrderClass> messagesOrders = new ArrayList<>();
    private SmartRefreshLayout SmartRefresh;
    private MsgAdapter adapter;
    /**
     * Next page to request, starting at 1; page 1 replaces the list, while higher pages append to
     * it.
     */
    private int page = 1;
    /**
     * setAdapter must run before messageInfo so that the adapter exists when the response callback
     * calls notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        type = getIntent().getStringExtra("type");
        initView();
        initListener();
        setAdapter();
        messageInfo();
    }

    private void initView(){
        get_back = (ImageView) findViewById(R.id.get_back);
        listView = (ListView) findViewById(R.id.listView);
        SmartRefresh = (SmartRefreshLayout) findViewById(R.id.SmartRefresh);
    }
    private void initListener(){
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MsgActivity.this,MsgDetailsActivity.class);
                intent.putExtra("type",type);
                // position is used directly as an index into messagesOrders, the list the adapter
                // was built on.
                intent.putExtra("content",messagesOrders.get(position).getContent());
                // Concatenating with an empty string turns the created time into a String extra.
                intent.putExtra("created_time",messagesOrders.get(position).getCreated_time()+"");
                intent.putExtra("ext",messagesOrders.get(position).getExt());
                intent.putExtra("title",messagesOrders.get(position).getTitle());
                MsgActivity.this.startActivity(intent);
            }
        });
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after a 2000 ms delay, whenever the request itself
                // returns.
                refreshlayout.finishRefresh(2000);
                // Resetting to 1 makes the response replace the current rows instead of appending
                // to them.
                page = 1;
                messageInfo();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Advanced before the request; onError steps it back, for example from 4 to 3, so
                // the next load-more asks for the same page again.
                page++;
                messageInfo();
            }
        });
    }
    private void messageInfo() {
        // The login info, and with it the access token, is read again on every call rather than
        // kept from onCreate.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        PublicUserService.messageInfo(this, "messageInfo", registerMessage.getAccess_token(), "" + page, type, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status 200 counts as success; a body that is not valid JSON ends in the
                    // catch and leaves both the list and page untouched.
                    if (jsonObject.optInt("status") == 200) {
                        // Clearing only here keeps the old rows visible until new data has
                        // arrived.
                        if (page == 1) {
                            messagesOrders.clear();
                        }
                        List<MessagesOrderClass> list = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<List<MessagesOrderClass>>() {
                                }.getType());
                        // Posts an empty string under the tag messageGetfinda on each successful
                        // response, before the list is updated.
                        EventBus.getDefault().post("","messageGetfinda");
                        // Gson returns null when data is empty or missing, so in that case the
                        // list stays cleared or unchanged.
                        if (list != null) {
                            messagesOrders.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // A non-200 answer for page 1 empties the list; for later pages the rows
                        // stay and page keeps its advanced value.
                        if (page == 1){
                            messagesOrders.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only load-more raises page above 1, so only then is it rolled back; a failed
                // page-1 request leaves page at 1.
                if (page > 1) {
                    page--;
                }
            }
        });

    }

    private void setAdapter(){
        adapter = new MsgAdapter(MsgActivity.this,messagesOrders);
        listView.setAdapter(adapter);
    }
}
