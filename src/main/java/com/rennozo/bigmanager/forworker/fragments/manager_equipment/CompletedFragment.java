/*
 * Shows a paged, pull-to-refresh list of equipment repair records requested with the argument "3",
 * and opens IssueDetailsActivity for a tapped row. onActivityCreated runs in order: it loads the
 * logged-in user, binds views, wires listeners, attaches the adapter and requests page 1. Refresh
 * and load-more gestures set the shared page counter and call equipmentRepairList. Its callback
 * clears or extends the single list the adapter was built on. The callback reads page when the
 * reply arrives, not when the request was sent.
 */
package com.rennozo.bigmanager.forworker.fragments.manager_equipment;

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
import com.rennozo.bigmanager.forworker.activitys.show.IssueDetailsActivity;
import com.rennozo.bigmanager.forworker.adapters.CompletedAdapter;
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

/**
 * 已完成
 */
public class CompletedFragment extends BaseFragment
{
  private View view;
  /**
   * This list is handed to the adapter in setAdapter and only changed in place, so the adapter and
   * the click handler index the same rows.
   */
  private List<QuipmentRepair> quipmentRepairList = new ArrayList<>();

  private CompletedAdapter adapter;
  private RegisterMessage registerMessage;
  private ListView listView;
  private SmartRefreshLayout SmartRefresh;
  private int page = 1;
  private ImageView tv_empty_list;

  public CompletedFragment()
  {
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    view = getView();
    // This is loaded first because equipmentRepairList reads the access token from it.
    registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());

    initView();
    initListener();
    // This has to run before the first request, since the response callback calls
    // notifyDataSetChanged on the adapter.
    setAdapter();
    equipmentRepairList();
  }

  private void initView()
  {
    tv_empty_list=view.findViewById(R.id.tv_empty_list);
    listView = view.findViewById(R.id.listView);
    SmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.SmartRefresh);
    listView.setEmptyView(tv_empty_list);
  }

  private void initListener()
  {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        Intent intent = new Intent(getActivity(), IssueDetailsActivity.class);
        // position is a valid index here because the adapter shows this same list.
        intent.putExtra("maintenance_id", quipmentRepairList.get(position).getMaintenance_id());
        intent.putExtra("stat", "2");
        startActivity(intent);
      }
    });

    SmartRefresh.setOnRefreshListener(new OnRefreshListener()
    {
      @Override
      public void onRefresh(RefreshLayout refreshlayout)
      {
        // This closes the spinner after 2000 ms at the latest; the finally block in the callback
        // closes it sooner once a reply is handled.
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
        // The counter is raised before the request so that it asks for the next page; onError
        // lowers it again.
        page++;
        equipmentRepairList();
      }
    });
  }

  private void setAdapter()
  {
    adapter = new CompletedAdapter(getActivity(), quipmentRepairList);
    listView.setAdapter(adapter);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    // The fragment_not_issued layout is shared by the other list fragments and must contain the
    // three ids read in initView.
    return inflater.inflate(R.layout.fragment_not_issued, container, false);
  }

  private void equipmentRepairList()
  {
    // The page number is sent as a string; "3" is the only argument that differs from the requests
    // of the other two list fragments.
    PublicUserService.equipmentRepairList(getActivity(), "equipmentRepairList", registerMessage.getAccess_token(), page + "", "3", new StringCallback()
    {

      @Override
      public void onSuccess(String s, Call call, Response response)
      {
        try
        {
          JSONObject jsonObject = new JSONObject(s);
          if (jsonObject.optInt("status") == 200)
          {
            // Page 1 replaces the rows and later pages append, so 10 rows plus a 10-row page 2
            // give 20.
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
            // A rejected page 1 empties the list so the empty image shows; after a rejected later
            // page, the loaded rows stay and only the server message appears.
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
        // This undoes a failed load-more so the next swipe retries that page: a failed page 3
        // drops back to 2, and the next gesture asks for 3 again.
        if (page > 1) page--;
      }
    });
  }

}
