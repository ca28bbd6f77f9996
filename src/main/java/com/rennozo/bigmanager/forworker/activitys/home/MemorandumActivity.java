/*
 * Lists the logged-in user's memos fetched from the server, and lets the user add a memo or select
 * several and delete them. memorandumList sends the saved access token through PublicUserService.
 * On a 200 status it replaces the contents of beiWangLus with the parsed data and redraws the
 * list. The edit button switches an edit mode that sets every item's show flag and puts the delete
 * bar in place of the add button; tapping items flips their chick flag. Deleting sends the ids of
 * the chick items, and on success a handler message reloads the list and leaves edit mode. A
 * tagged EventBus event also reloads the list, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.MemorandumAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.BeiWangLu;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 备忘录活动
 *
 */

public class MemorandumActivity extends BaseActivity implements View.OnClickListener {

  private ImageView get_back,tv_empty_list;
  private Button btn_add_to,remove2;
  private ListView listView;
  private MemorandumAdapter adapter;
  private TextView compile_btn;
  private LinearLayout remove;

  /**
   * True while edit mode is on, that is while remove is shown and btn_add_to is hidden.
   * compile_btn reads it to decide which way to switch.
   */
  private boolean isChock = false;

  /**
   * Read once in onCreate. Every request takes its access token from here, so it must be set
   * before memorandumList first runs.
   */
  private RegisterMessage registerMessage;

  /**
   * Passed to MemorandumAdapter in setAdapter and afterwards only cleared and refilled, never
   * reassigned, so the object given to the adapter is the one that gets updated.
   */
  private List<BeiWangLu> beiWangLus = new ArrayList<>();
  /**
   * Positions of the items picked for deletion, rebuilt on each tap of remove2.
   */
  private List<Integer> list = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_memorandum);

    registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
    // Registering lets Sub receive the refresh event; onDestroy undoes it.
    EventBus.getDefault().register(this);

    initView();
    initListener();
    // setAdapter has to run before memorandumList, because the request callback calls
    // adapter.notifyDataSetChanged and the adapter must already exist.
    setAdapter();

    memorandumList();

  }

  /**
   * Called through EventBus for the tag beiwanglushuaxin. It reloads the list, hides the delete
   * bar, shows the add button again and clears the edit flag.
   */
  @Subscriber(tag = "beiwanglushuaxin")
  public void Sub (String s){

    memorandumList();

    remove.setVisibility(View.GONE);
    btn_add_to.setVisibility(View.VISIBLE);
    isChock=false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void initView() {

    get_back = (ImageView) findViewById(R.id.get_back);
    tv_empty_list = (ImageView) findViewById(R.id.tv_empty_list);
    btn_add_to = (Button) findViewById(R.id.btn_add_to);
    compile_btn = (TextView) findViewById(R.id.compile_btn);
    listView = (ListView) findViewById(R.id.listView);
    remove = (LinearLayout) findViewById(R.id.remove);
    remove2 = (Button) findViewById(R.id.remove2);

    // The ListView shows tv_empty_list instead of rows whenever the adapter has no items, for
    // example after a load returns an empty array.
    listView.setEmptyView( tv_empty_list);

  }

  private void initListener() {

    get_back.setOnClickListener(this);
    btn_add_to.setOnClickListener(this);
    compile_btn.setOnClickListener(this);
    remove2.setOnClickListener(this);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Flips the tapped item's selection flag whether or not edit mode is on. The redraw below
        // shows the new state.
        if(!beiWangLus.get(position).isChick()){
          beiWangLus.get(position).setChick(true);
        }else {
          beiWangLus.get(position).setChick(false);
        }

        adapter.notifyDataSetChanged();
      }
    });
  }

  private void setAdapter() {

    adapter = new MemorandumAdapter(this,beiWangLus);

    listView.setAdapter(adapter);
  }

  /**
   * Created while the activity is being built, so it is bound to that thread's looper and
   * handleMessage runs there. A successful delete posts what = 1 here.
   */
  private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      switch (msg.what){

        case 1:
            // Reloads after a delete, then returns to normal mode: delete bar hidden, add button
            // back, and button text and colour reset.
            memorandumList();
            remove.setVisibility(View.GONE);
            btn_add_to.setVisibility(View.VISIBLE);
            isChock=false;

            compile_btn.setText("编辑");
            compile_btn.setTextColor(ContextCompat.getColor(context,R.color.text));

          break;
      }
    }
  };


  //备忘录列表
  private void memorandumList() {

    PublicUserService.memorandumList(this, "memorandumList", registerMessage.getAccess_token(), new StringCallback() {
      @Override
      public void onSuccess(String s, Call call, Response response) {
        try {
          JSONObject jsonObject = new JSONObject(s);
          // Only status 200 changes the list. Any other status keeps the current items and shows
          // the server's status and msg.
          if(jsonObject.optInt("status")==200){

            // Cleared before adding, so a reload replaces the items instead of appending to them.
            // The new items are new objects, so earlier selections are not carried over.
            beiWangLus.clear();
            //json解析
            List<BeiWangLu> list = new Gson().fromJson(
                    jsonObject.optString("data"),
                    new TypeToken<List<BeiWangLu>>() {
                    }.getType()
            );
            beiWangLus.addAll(list);
            adapter.notifyDataSetChanged();

          }else {
            ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
          }

        } catch (JSONException e) {
          // A reply that is not valid JSON is only logged, and the list keeps its previous items.
          e.printStackTrace();
        }

      }
    });

  }

  //删除备忘录
  private void delMemorandum(String id, final List<Integer> list) {

    // id is the comma-separated id string built in onClick. It is sent together with the access
    // token in one request.
    PublicUserService.delMemorandum(this, "delMemorandum", registerMessage.getAccess_token(), id, new StringCallback() {
      @Override
      public void onSuccess(String s, Call call, Response response) {

        try {
          JSONObject jsonObject = new JSONObject(s);
          if(jsonObject.optInt("status")==200){

            ToastUtil.showShortToast(context,jsonObject.optString("msg"));

            // Hands off to handler case 1, which reloads the list and leaves edit mode.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

          }else {
            // On a non-200 status nothing is reloaded and edit mode stays on, so the selection can
            // be retried.
            ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.get_back:
        finish();
        break;

      case R.id.compile_btn:

        // Leaving edit mode: hide the delete bar, restore the add button and clear every item's
        // show flag so the rows redraw without it.
        if(isChock){

          remove.setVisibility(View.GONE);
          btn_add_to.setVisibility(View.VISIBLE);
          isChock=false;

          compile_btn.setText("编辑");
          compile_btn.setTextColor(ContextCompat.getColor(context,R.color.text));

          for (BeiWangLu b : beiWangLus) {
            b.setShow(false);
          }
          adapter.notifyDataSetChanged();

        }else {

          // Entering edit mode: show the delete bar in place of the add button, and set every
          // item's show flag before redrawing.
          remove.setVisibility(View.VISIBLE);
          btn_add_to.setVisibility(View.GONE);
          isChock=true;

          compile_btn.setText("完成");
          compile_btn.setTextColor(ContextCompat.getColor(context,R.color.pink));

          for (BeiWangLu b : beiWangLus) {
            b.setShow(true);
          }

          adapter.notifyDataSetChanged();
        }

        break;

      case R.id.btn_add_to:
        Intent intent = new Intent(this,NewMemorandumActivity.class);
        // Status is set to 1 for NewMemorandumActivity to read.
        intent.putExtra("Status","1");
        startActivity(intent);
        break;

      case R.id.remove2:

        // Cleared so that positions from an earlier delete tap are not kept.
        list.clear();

          StringBuffer ids = new StringBuffer();
          // Builds the ids with a trailing comma. For example, if the items at positions 0 and 2
          // are chosen and have memorandum ids 5 and 9, ids becomes "5,9," and list holds 0 and 2.
          for (int i=0;i<beiWangLus.size();i++){
            if(beiWangLus.get(i).isChick()){
              ids.append(beiWangLus.get(i).getMemorandum_id()+",");
              list.add(i);
            }
          }


          // Sent whatever the selection count is; the list is reset only when the server answers
          // 200.
          delMemorandum(ids.toString(),list);



        break;
    }
  }
}
