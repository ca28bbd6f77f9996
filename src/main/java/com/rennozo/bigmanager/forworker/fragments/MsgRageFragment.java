/*
 * Message list screen: shows the message categories returned by messageList in a
 * SwipeMenuListView, and each row can be swiped to a red delete button. getList is the single
 * reload path, triggered at start, on pull-to-refresh and load-more, by an EventBus event tagged
 * "messageGetfinda", and through the handler after a successful delete. Each successful reply
 * replaces the contents of the shared messages list the adapter reads and then notifies the
 * adapter. getList sends no page argument, so load-more requests the same list again. Deleting
 * calls emptyMessage with the row's type, and the list reloads once the server confirms.
 */
package com.rennozo.bigmanager.forworker.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.msg.MsgActivity;
import com.rennozo.bigmanager.forworker.adapters.MsgRageAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.MessagesClass;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息
 */

public class MsgRageFragment extends BaseFragment {

    private View view;
    private SwipeMenuListView listView;
    /**
     * Set as the list's empty view, so it shows in place of the list while the adapter has no
     * rows.
     */
    private ImageView nullPfonte;

    private SmartRefreshLayout srl_layout;//刷新对象

    private MsgRageAdapter adapter;
    /**
     * Re-read before each request, so the access token comes from the latest stored login record.
     */
    private RegisterMessage registerMessage;
    /**
     * Same instance given to the adapter; it is cleared and refilled in place rather than
     * replaced, so notifyDataSetChanged sees the new rows.
     */
    private List<MessagesClass> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Layout params are resolved against the container, but the view is not attached here.
        return inflater.inflate(R.layout.frasgment_rage_msg, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        // Registered here and unregistered in onDestroy, so events reach the fragment between
        // those two points.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The adapter must be set before getList, because the request callback calls
        // notifyDataSetChanged on it.
        setAdapter();
        getList();
    }

    /**
     * Any String posted with this tag triggers a reload; the payload is ignored.
     */
    @Subscriber(tag = "messageGetfinda")
    public void sub(String msg) {
        getList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
        nullPfonte = (ImageView) view.findViewById(R.id.nullPfonte);
        listView.setEmptyView(nullPfonte); //空图片

        srl_layout = (SmartRefreshLayout) view.findViewById(R.id.srl_layout);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 删除项
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // Delete button width of 90 dp, converted to pixels for the current screen
                // density.
                deleteItem.setWidth(DensityUtil.dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };
        //设置creator
        listView.setMenuCreator(creator);
    }

    private void initListener() {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Only one item is added to the menu, so index 0 is always the delete button.
                switch (index) { //index 0 为删除
                    case 0:
                        // Deletes by the row's message type; the row stays visible until the
                        // reload after a successful delete.
                        deilet(messages.get(position).getType());
                        break;
                }

                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MsgActivity.class);
                // The row's type tells MsgActivity which category of messages to show.
                intent.putExtra("type", messages.get(position).getType());
                startActivity(intent);
            }
        });

        srl_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the header to close after 2000 ms even if no reply comes; getList's
                // callback also closes it once a reply is handled.
                refreshlayout.finishRefresh(2000);
                getList(); //刷新
            }
        });

        srl_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Same timeout as refresh; it reloads the full list rather than a next page.
                refreshlayout.finishLoadmore(2000);
                getList();//加载
            }
        });
    }

    private void setAdapter() {
        adapter = new MsgRageAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
    }

    //获取数据
    private void getList() {
        //读写token
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());

        PublicUserService.messageList(getActivity(), "messageList", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A non-200 status keeps the current rows and only closes the indicators.
                    if (jsonObject.optInt("status") == 200) {
                        messages.clear();

                        // The data field is parsed as a JSON array of message entries.
                        List<MessagesClass> messagesClasses = new Gson().fromJson(
                                jsonObject.optString("data"),
                                new TypeToken<List<MessagesClass>>() {
                                }.getType());

                        messages.addAll(messagesClasses);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    //关闭上拉加载
                    srl_layout.finishLoadmore();
                    //关闭刷新
                    srl_layout.finishRefresh();
                }
            }
        });
    }

    private void deilet(String type) {
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());

        PublicUserService.emptyMessage(getActivity(), "emptyMessage", registerMessage.getAccess_token(), type, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.optInt("status") == 200) {
                        // Shows the server's own message text on success.
                        ToastUtil.showShortToast(getActivity(), jsonObject.optString("msg"));

                        // The reload is posted through the handler instead of calling getList
                        // directly; what = 1 is the value the handler checks.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                    } else {
                        // On failure, the status code and server message are passed to the toast
                        // helper together.
                        ToastUtil.showShortToast(getActivity(), jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that creates the fragment; it acts only on what == 1,
     * which is sent after a successful delete.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getList();
            }
        }
    };

}
