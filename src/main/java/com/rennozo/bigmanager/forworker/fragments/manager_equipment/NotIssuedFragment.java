/*
 * Shows a paged, pull-to-refresh list of equipment repair records requested with the argument "1".
 * onActivityCreated loads the logged-in user, registers with EventBus, binds views, wires
 * listeners, attaches the adapter and fetches page 1, and onDestroy unregisters. A "jinli12"
 * event, a refresh gesture or a load-more sets the shared page counter and calls
 * equipmentRepairList. Its callback replaces rows for page 1 and appends them otherwise, and
 * onError rolls back a failed load-more.
 */
package com.rennozo.bigmanager.forworker.fragments.manager_equipment;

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
import com.rennozo.bigmanager.forworker.adapters.NotIssuedAdapter;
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

/**
 * 未下发
 */
public class NotIssuedFragment extends BaseFragment
{
  private View view;
  private int page = 1;

  private NotIssuedAdapter adapter;
  private RegisterMessage registerMessage;
  /**
   * This list is passed to the adapter once and afterwards only cleared or extended, so the
   * adapter keeps showing this list.
   */
  private List<QuipmentRepair> quipmentRepairList = new ArrayList<>();

  private ListView listView;
  private SmartRefreshLayout SmartRefresh;
  private ImageView tv_empty_list;

  public NotIssuedFragment()
  {
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    view = getView();
    // This is needed before equipmentRepairList, which reads the access token from it.
    registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
    EventBus.getDefault().register(this);
    initVeiw();
    initListener();
    setAdapter();
    equipmentRepairList();
  }

  @Subscriber(tag = "jinli12")
  public void sub(String saizi)
  {
    // The payload is ignored; autoRefresh fires the OnRefreshListener, which resets page and
    // reloads.
    page = 1;
    SmartRefresh.autoRefresh();
  }

  /**
   * 在onDestroy解绑注册EventBus
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // This pairs with the register call in onActivityCreated, so the default bus drops this
    // fragment once it is destroyed.
    EventBus.getDefault().unregister(this);
  }

  private void initVeiw()
  {
    tv_empty_list=view.findViewById(R.id.tv_empty_list);
    listView = view.findViewById(R.id.listView);
    SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
    // ListView swaps in this image whenever the adapter reports zero rows.
    listView.setEmptyView(tv_empty_list);
  }

  private void initListener()
  {
    SmartRefresh.setOnRefreshListener(new OnRefreshListener()
    {
      @Override
      public void onRefresh(RefreshLayout refreshlayout)
      {
        // The spinner closes after 2000 ms at most, or earlier when the callback's finally block
        // runs.
        refreshlayout.finishRefresh(2000);
        page = 1;
        equipmentRepairList();
      }
    });

    SmartRefresh.setOnLoadmoreListener(new OnLoadmoreListener()
    {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout)
      {
        refreshlayout.finishLoadmore(2000);
        // The counter is raised before the request is sent; if the request fails, onError lowers
        // it back.
        page++;
        equipmentRepairList();
      }
    });

  }

  private void setAdapter()
  {
    adapter = new NotIssuedAdapter(getActivity(), quipmentRepairList);
    listView.setAdapter(adapter);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    // The shared fragment_not_issued layout must hold the listView, SmartRefresh and tv_empty_list
    // ids.
    return inflater.inflate(R.layout.fragment_not_issued, container, false);
  }

  private void equipmentRepairList()
  {

    // The page number is sent as text; "1" is the only argument that differs from the other
    // fragments' calls.
    PublicUserService.equipmentRepairList(getActivity(), "equipmentRepairList", registerMessage.getAccess_token(), page + "", "1", new StringCallback()
    {

      @Override
      public void onSuccess(String s, Call call, Response response)
      {
        try
        {
          JSONObject jsonObject = new JSONObject(s);
          if (jsonObject.optInt("status") == 200)
          {
            // A page-1 reply replaces everything, while page 2 onward appends, so 10 loaded rows
            // plus 8 new ones show 18.
            if (page == 1)
            {
              quipmentRepairList.clear();
            }
            List<QuipmentRepair> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<QuipmentRepair>>()
            {
            }.getType());
            quipmentRepairList.addAll(list);
            adapter.notifyDataSetChanged();
          }
          else
          {
            // Clearing only on page 1 lets the empty image appear after a failed refresh without
            // losing rows loaded by earlier swipes.
            if (page == 1)
            {
              quipmentRepairList.clear();
              adapter.notifyDataSetChanged();
            }
            ToastUtil.showShortToast(getActivity(), jsonObject.optString("msg"));
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        finally
        {
          SmartRefresh.finishLoadmore();
          SmartRefresh.finishRefresh();
        }
      }

      @Override
      public void onError(Call call, Response response, Exception e)
      {
        // A failed page 3 sets page back to 2, so the next load-more asks for page 3 again; page 1
        // is never lowered.
        if (page > 1) page--;
      }
    });
  }

}
