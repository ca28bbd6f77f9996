/*
 * Shows the same kind of paged, pull-to-refresh QuipmentRepair list as NewTaskFragment. It
 * requests the list with the fixed value "3" and draws rows with NewTaskTwoAdapter. All paths
 * share the page counter: the first load, a pull-down refresh and the "shebeishuaxin" event use
 * page 1, load-more moves forward, and a failed call steps back. A first-page reply replaces the
 * rows, and a later one appends to them.
 */
package com.rennozo.bigmanager.forworker.fragments.weixiu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.adapters.NewTaskTwoAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;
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

public class OffTheStocksFragment extends BaseFragment{
    private View view;
    private ImageView tv_empty_list;
    private SmartRefreshLayout SmartRefresh;
    private ListView listView;
    /**
     * Current page; it is 1 for the first load and for every refresh, and higher after each
     * successful load-more.
     */
    private int page = 1;
    private RegisterMessage registerMessage; //存放登录用户数据

    private NewTaskTwoAdapter adapter;
    /**
     * Kept as the same list object throughout, changed only by clear and addAll, each followed by
     * notifyDataSetChanged.
     */
    private List<QuipmentRepair> quipmentRepairList=new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view=getView();
        registerMessage= LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        // Unregistered in onDestroy, so the subscriber lives exactly as long as this registration.
        EventBus.getDefault().register(this);
        // The order matters: views are found first, listeners and adapter use them, and the
        // initial fetch needs the adapter for its callback.
        initView();
        initListener();
        setAdapter();
        equipmentRepairList();
    }
    /**
     * The same tag as NewTaskFragment, so one posted event refreshes both lists from page 1
     * through autoRefresh and the OnRefreshListener.
     */
    @Subscriber(tag="shebeishuaxin")
    public void sub(String text){
        page=1;
        SmartRefresh.autoRefresh();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initView(){
        tv_empty_list= (ImageView) view.findViewById(R.id.tv_empty_list);
        listView= (ListView) view.findViewById(R.id.listView);
        SmartRefresh= (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
        // Once the list is empty, the image is shown instead.
        listView.setEmptyView(tv_empty_list);
    }
    private void initListener(){
        SmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Caps the header animation at 2000 ms; the callback's finally block usually
                // closes it earlier.
                refreshlayout.finishRefresh(2000);
                page=1;
                equipmentRepairList();
            }
        });
        SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Incremented before the fetch so the request asks for the next page; onError
                // takes the step back if it fails.
                page++;
                equipmentRepairList();
            }
        });
    }
    private void setAdapter(){
        adapter=new NewTaskTwoAdapter(getActivity(),quipmentRepairList);
        listView.setAdapter(adapter);
    }
    private void equipmentRepairList(){
        // The fixed "3" is what sets this list's request apart from NewTaskFragment's "2"; the
        // page is converted to text.
        PublicUserService.equipmentRepairList(getActivity(), "equipmentRepairList",registerMessage.getAccess_token(),page+"","3", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // A missing or non-200 status, which optInt reads as 0 when absent, goes to
                    // the else branch and its toast.
                    if (jsonObject.optInt("status")==200){
                        // Page 1 means refresh or first load, so old rows are dropped before the
                        // new page is added.
                        if (page==1){
                            quipmentRepairList.clear();
                        }
                        List<QuipmentRepair> qu= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<QuipmentRepair>>(){}.getType());
                        quipmentRepairList.addAll(qu);
                        adapter.notifyDataSetChanged();
                    }else {
                        // An error on the first page clears the rows so the empty image appears;
                        // errors on later pages leave earlier pages in view.
                        if (page==1){
                            quipmentRepairList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtil.showShortToast(getActivity(),jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Only an unparsable body gets here; rows are unchanged.
                    e.printStackTrace();
                }finally {
                    // Closing both indicators here covers success, error status and parse failure
                    // alike.
                    SmartRefresh.finishLoadmore();
                    SmartRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Example: load-more from page 2 sets page to 3; if that call fails, page returns
                // to 2 and the next load-more retries 3.
                if (page > 1) page--;
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as NewTaskFragment; it is inflated without a parent and looked up again
        // through getView.
        return inflater.inflate(R.layout.fragment_new_task, null);
    }
}
