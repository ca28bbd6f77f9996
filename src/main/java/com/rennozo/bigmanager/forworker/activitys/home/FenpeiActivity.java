/*
 * Lists AddressBook entries for the order given by the launching intent and sends the chosen
 * person's id to the server for that order. onCreate reads the extras pyte, repair_id and id, then
 * sets up the back button and the adapter and calls mailList, which fills the shared addressBooks
 * list. A choice arrives as an event-bus message tagged "weiqingdingdanjiedan" that carries a
 * staff id. It runs orderTaking, which posts pyte, id, repair_id and that staff id, and closes the
 * screen on status 200. Both requests open a progress dialog and close it in their finally blocks.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.FenpeiWaiAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.AddressBook;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class FenpeiActivity extends BaseActivity {


    //返回
    private ImageView get_back;

    private ListView listView;

    private FenpeiWaiAdapter adapter;

    /**
     * Shared with the adapter by reference, so it is refilled in place.
     */
    private List<AddressBook> addressBooks = new ArrayList<>();

    private RegisterMessage registerMessage;

    /**
     * Read from the intent extra "pyte" and passed unchanged to both requests and to the adapter.
     */
    private String pyte;

    /**
     * Used only by orderTaking.
     */
    private String repair_id;

    private String id;

    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenpei);

        // The extras must be read before mailList, which sends pyte and id. A missing extra leaves
        // the field null.
        pyte = getIntent().getStringExtra("pyte");

        repair_id = getIntent().getStringExtra("repair_id");

        id = getIntent().getStringExtra("id");

        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);


        initView();
        initListener();
        setAdapter();
        mailList();
    }

    /**
     * Receives the chosen staff id as a string. The tag must match the poster's tag exactly, or
     * this method is never called.
     */
    @Subscriber(tag = "weiqingdingdanjiedan")
    public void sub(String s){
        orderTaking(s);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);

        listView = (ListView) findViewById(R.id.listView);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取维修工列表
     */
    private void mailList(){

        // myDialog from this call is closed in the success callback's finally block.
        showProgressDialog("请稍等...");
        PublicUserService.mailList(this, "mailList", registerMessage.getAccess_token(), pyte, id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200){

                        // Each successful answer replaces all rows, because this list has no
                        // paging.
                        addressBooks.clear();
                        Gson gson = new Gson();
                        List<AddressBook> list = gson.fromJson(jsonObject.optString("data"),
                                new TypeToken<List<AddressBook>>(){}.getType());
                        addressBooks.addAll(list);
                        // setAdapter runs before mailList in onCreate, so the adapter is set by
                        // the time this runs.
                        adapter.notifyDataSetChanged();

                    }else {
                        ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        adapter = new FenpeiWaiAdapter(this,addressBooks,pyte);
        listView.setAdapter(adapter);
    }


    private void orderTaking(final String staff_id){
        Log.e("id",id);
        showProgressDialog("请稍等...");
        // Reads the token from a fresh LoginUserInfoUtil call rather than from the registerMessage
        // field.
        PublicUserService.orderTaking(this, "orderTaking", LoginUserInfoUtil.getLoginUserInfoBean(context).getAccess_token(),
                pyte, id, repair_id, staff_id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200){

                                // Success closes this screen. Any other status shows the server's
                                // message and leaves the list open for another choice.
                                finish();

                            }else {
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            myDialog.dismiss();
                        }
                    }
                });
    }
}
