/*
 * Shows the address book as a list. onCreate binds the views, attaches an AddressBookAdapter to
 * the addressBooks list and then requests the entries from PublicUserService with the user's
 * access token. A status-200 reply replaces the list contents and refreshes the adapter. A
 * progress dialog covers the request and is dismissed in both the success and the error callback.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.AddressBookAdapter;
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

public class AddressBookActivity extends BaseActivity {

    private ListView listView;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<AddressBook> addressBooks = new ArrayList<>();
    private AddressBookAdapter adapter;
    private ImageView get_back;
    private RegisterMessage registerMessage;
    private ImageView tv_empty_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        initView();
        initListener();
        // The adapter must exist before mailList runs, because its callback calls
        // notifyDataSetChanged on it.
        setAdapter();
        mailList();
    }

    private void initView() {
        // Loaded here because mailList reads the access token from it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        listView = (ListView) findViewById(R.id.listView);
        get_back = (ImageView)findViewById(R.id.get_back);
        tv_empty_list = (ImageView)findViewById(R.id.tv_empty_list);
        // The ListView shows this image while it has no entries, including before the reply
        // arrives.
        listView.setEmptyView(tv_empty_list);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAdapter() {
        adapter = new AddressBookAdapter(this, addressBooks);
        listView.setAdapter(adapter);
    }

    private void mailList() {
        showProgressDialog("请稍等...");
        PublicUserService.mailList(this, "mailList", registerMessage.getAccess_token(),
                null, null, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                // Clearing first means a repeated reply replaces the entries
                                // instead of appending duplicates.
                                addressBooks.clear();
                                List<AddressBook> list = new Gson().fromJson(jsonObject.optString("data"),
                                        new TypeToken<List<AddressBook>>() {
                                        }.getType());
                                addressBooks.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Placed in finally so the dialog closes whether the status is 200,
                            // another status, or the JSON fails to parse.
                            myDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request also closes the dialog and shows the request_failed
                        // string.
                        myDialog.dismiss();
                        ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                    }
                });
    }
}
