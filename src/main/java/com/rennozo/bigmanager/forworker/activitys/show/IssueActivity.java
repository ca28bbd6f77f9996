/*
 * Shows a list of contacts fetched from the server and lets the user dispatch one record,
 * identified by the maintenance_id extra, to a staff member. onCreate reads the login info and
 * extras, builds the views, listener and adapter, then calls mailList, which fills the shared
 * addressBooks list and refreshes the adapter. A staff id arriving through sub is routed by the
 * xiafa extra to one of three dispatch requests. On status 200, each request shows the server
 * message, posts an empty event under tag jinli12 and closes the screen.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.IssueAdapter;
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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class IssueActivity extends BaseActivity {
    private ImageView get_back;
    private ListView listView;
    /**
     * Login record read once in onCreate. Its access token is sent with every request below, so it
     * must be loaded before any of them run.
     */
    private RegisterMessage registerMessage;
    /**
     * Backing list for the adapter. mailList clears and refills this same instance instead of
     * assigning a new list, so the instance handed to the adapter in setAdapter is the one that
     * gets refreshed.
     */
    private List<AddressBook> addressBooks = new ArrayList<>();
    private IssueAdapter adapter;
    /**
     * Id of the record being dispatched, taken from the launching intent and sent unchanged with
     * whichever dispatch request sub picks.
     */
    private String maintenance_id;
    /**
     * In sub, "1" calls dealtEquipmentRepair, "2" calls dealtMaintain and "3" calls dealtAsset;
     * any other value makes sub do nothing. The empty default is overwritten in onCreate by the
     * intent extra.
     */
    private String xiafa = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        maintenance_id = getIntent().getStringExtra("maintenance_id");
        xiafa = getIntent().getStringExtra("xiafa");
        // Order matters here. Views must be found before the listener and adapter are attached,
        // and the adapter must exist before mailList's callback calls notifyDataSetChanged on it.
        initView();
        initListener();
        setAdapter();
        mailList();
    }

    /**
     * Receives a staff id posted on the EventBus under tag yuangongxiafa and sends the matching
     * dispatch request for maintenance_id. xiafa is dereferenced here, so the launching intent is
     * expected to supply it.
     */
    @Subscriber(tag = "yuangongxiafa")
    public void sub(String staff_id) {
        if (xiafa.equals("1")) {
            dealtEquipmentRepair(staff_id);
        } else if (xiafa.equals("2")) {
            dealtMaintain(staff_id);
        } else if (xiafa.equals("3")) {
            dealtAsset(staff_id);
        }
    }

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

    private void setAdapter() {
        adapter = new IssueAdapter(this, addressBooks);
        listView.setAdapter(adapter);
    }

    /**
     * Sends the dispatch request for this record and staff id. On status 200 it toasts the server
     * message, posts an empty string under tag jinli12 for any subscriber, then finishes. Any
     * other status is toasted with its code, and the screen stays open. A reply that is not JSON
     * is only printed.
     */
    private void dealtEquipmentRepair(final String staff_id) {
        PublicUserService.dealtEquipmentRepair(this, "dealtEquipmentRepair", registerMessage.getAccess_token(), maintenance_id, staff_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        EventBus.getDefault().post("", "jinli12");
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as dealtEquipmentRepair, but through the dealtMaintain request. Success posts the
     * same jinli12 event and closes the screen.
     */
    private void dealtMaintain(final String staff_id) {
        PublicUserService.dealtMaintain(this, "dealtMaintain", registerMessage.getAccess_token(), maintenance_id, staff_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        EventBus.getDefault().post("", "jinli12");
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow again, through dealtAsset. Only the service call differs from the two methods
     * above.
     */
    private void dealtAsset(final String staff_id) {
        PublicUserService.dealtAsset(this, "dealtAsset", registerMessage.getAccess_token(), maintenance_id, staff_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        EventBus.getDefault().post("", "jinli12");
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the contact list behind a progress dialog. The literal "4" and null are passed as they
     * are to PublicUserService.mailList.
     */
    private void mailList() {
        showProgressDialog("请稍等...");
        PublicUserService.mailList(this, "mailList", registerMessage.getAccess_token(), "4", null, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Clearing before addAll means a repeat call replaces the entries rather
                        // than appending to them.
                        addressBooks.clear();
                        // The data field is read as a string and parsed by Gson into a list of
                        // AddressBook. The TypeToken carries the generic element type, which is
                        // erased at runtime.
                        List<AddressBook> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<AddressBook>>() {
                        }.getType());
                        addressBooks.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dismisses the dialog on every success callback, including
                    // when parsing throws, so a bad reply does not leave it showing.
                    myDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport failures also close the dialog and show the generic request_failed
                // string.
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }
}
