/*
 * Shows one message (title, body text and time) passed in through Intent extras, and turns a tap
 * on the jiedan row into a jump to the screen for the record the message refers to. onCreate reads
 * the extras, fills the views and wires the click handlers, then dingdanchuli parses the ext JSON
 * into an Ext holding a category, a sub-type and a record id. On a tap, the category picks one of
 * the lookups in PublicUserService. Each lookup sends the logged-in user's access token and the
 * id, shows a progress dialog, and decodes the data object with Gson. It then starts a detail
 * activity chosen by the record's current status, and for some categories also by whether the user
 * is a manager.
 */
package com.rennozo.bigmanager.forworker.activitys.msg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryDetailsProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressDetailspProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabOrderActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintenanceDetailsTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.home.AssetInspectionActivity;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentBasicConditionActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceNewTaskDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceOffTheStocksActivity;
import com.rennozo.bigmanager.forworker.activitys.show.CompletedTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.show.HasBeenTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.show.IssueDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.show.NotIssuedTwoActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ParticularsActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ShowDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ShowDetailsVideoActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ZiChanActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ZiChanChaYanActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ZiChanOkActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.CompletedTwo;
import com.rennozo.bigmanager.forworker.entity.ProcessedFulfill;
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.entity.ShowRage;
import com.rennozo.bigmanager.forworker.entity.ZiChan;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailsActivity extends BaseActivity {

    private ImageView        get_back;
    /**
     * Parsed form of the ext extra; set only by dingdanchuli and read only inside the jiedan click
     * handler, so it stays null for message types other than "1" and "2".
     */
    private Ext              extd;
    /**
     * Logged-in user loaded in initView; supplies the access token for every request and the
     * is_manager flag that splits manager and staff screens, where only the exact value "1" counts
     * as manager.
     */
    private RegisterMessage  registerMessage;
    /**
     * Message type from the extras; only "1" and "2" lead anywhere, and any other value leaves the
     * row inert.
     */
    private String           type;
    private TextView         neirong;
    private String           content;
    /**
     * Creation time in whole seconds as a decimal string; initView scales it to milliseconds
     * before formatting.
     */
    private String           created_time;
    /**
     * Raw JSON carrying cate, type and id, decoded into extd by dingdanchuli.
     */
    private String           ext;
    private TextView         titles;
    private String           title;
    /**
     * Tappable row whose click handler does all of the navigation on this screen.
     */
    private LinearLayout     jiedan;
    private TextView         time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_details);
        // All five extras are read before initView, which puts content, title and created_time
        // straight into the views.
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        created_time = getIntent().getStringExtra("created_time");
        ext = getIntent().getStringExtra("ext");
        title = getIntent().getStringExtra("title");
        // Logs the five extras joined by "||" under the MsgType tag, with null printed for any
        // extra that was not supplied.
        Log.e("MsgType", type + "||" + content + "||" + created_time + "||" + ext + "||" + title);
        // initView must run before initListener because the listeners attach to views it looks up.
        // extd can be parsed last, since the click handler reads it only when the row is tapped,
        // after onCreate has returned.
        initView();
        initListener();
        dingdanchuli();
    }

    private void initView() {
        // Loaded here, before any click can happen, so every request method can rely on
        // registerMessage being set.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        get_back = (ImageView) findViewById(R.id.get_back);
        time = (TextView) findViewById(R.id.time);
        titles = (TextView) findViewById(R.id.titles);
        neirong = (TextView) findViewById(R.id.neirong);
        jiedan = (LinearLayout) findViewById(R.id.jiedan);
        neirong.setText(content);
        titles.setText(title);
        // created_time must hold a whole number, since Long.valueOf throws on anything else; for
        // example "5" becomes 5 * 1000 = 5000 milliseconds before TimeUtil formats it.
        time.setText(TimeUtil.getDateTimeHanzi(Long.valueOf(created_time) * 1000));
    }

    private void initListener() {
        // The back arrow only closes this screen; nothing is returned to the caller.
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch has two levels: the message type must be "1" or "2", then extd's cate
                // chooses the lookup. Unmatched values at either level fall through with no
                // request and no feedback to the user.
                switch (type) {
                    case "1":
                    case "2":
                        // cate values "1" to "8" each map to one lookup or screen. extd is
                        // non-null here because dingdanchuli parses ext for exactly the same two
                        // message types.
                        switch (extd.getCate()) {
                            case "1":
                                //报修订单
                                switch (extd.getType()) {
                                    //业务类型(0,1,2,3) (情况)
                                    case "0":
                                        // The business type is shifted up by one before it goes
                                        // out as w_type: "0" sends "1", "1" sends "2", and so on
                                        // up to "3" sending "4". Any other sub-type sends no
                                        // request. The same w_type is later forwarded as the stat
                                        // extra of the repair screens.
                                        getServiceDetails(extd.getId(), "1");
                                        break;
                                    case "1":
                                        getServiceDetails(extd.getId(), "2");
                                        break;
                                    case "2":
                                        getServiceDetails(extd.getId(), "3");
                                        break;
                                    case "3":
                                        getServiceDetails(extd.getId(), "4");
                                        break;
                                }
                                break;
                            case "2":
                                //快递签收
                                getExpressage(extd.getId());
                                break;
                            // Delivery order; getPeiSong opens a screen for only three of the
                            // delivery statuses.
                            case "3":
                                //配送        订单配送(0 全部,1 未选择 ,2 用户端已确定 ,3 已取消 ,4 配送中,5 已完成)
                                getPeiSong(extd.getId());
                                break;
                            case "4":
                                //维护车评论
                                if (!registerMessage.getIs_manager().equals("1")) {
                                    staff(extd.getId());
                                } else {
                                    // 进入 车辆保养详情 接单
                                    getmaintaininfo(extd.getId());
                                }
                                break;
                            // Maintenance task lookup; getMaintain itself checks the manager flag
                            // again for statuses "2" and "3".
                            case "5":
                                //维护保养
                                getMaintain(extd.getId());
                                break;
                            case "6":
                                //维修开工交车
                                Intent intent6 = new Intent(context,
                                        EquipmentBasicConditionActivity.class);
                                // This is the only branch that opens a screen directly, with no
                                // network request; the message id goes out under the maintain_id
                                // key.
                                intent6.putExtra("maintain_id", extd.getId());
                                startActivity(intent6);
                                break;
                            case "7":
                                //设备资产
                                if (!registerMessage.getIs_manager().equals("1")) {
                                    getAssetInfo(extd.getId(), 2);
                                } else {
                                    getAssetInfo(extd.getId(), 1);
                                }
                                break;
                            // Farm show lookup, which chooses between a video screen and a plain
                            // detail screen.
                            case "8":
                                //养殖场
                                getShow(extd.getId());
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * 车辆保养详情
     *
     * @param maintenance_id
     */
    private void getmaintaininfo(String maintenance_id) {
        // Manager path for a maintenance record: shows the progress dialog, queries the record
        // with the access token, and on status 200 decodes data into a QuipmentRepair and routes
        // by its status. Status "1" opens ParticularsActivity, while "2" and "3" both open
        // IssueDetailsActivity with stat "1" or "2" respectively. Any other status opens nothing.
        showProgressDialog("请稍等...");
        PublicUserService.equipmentRepairInfo(MsgDetailsActivity.this, "getmaintaininfo",
                registerMessage.getAccess_token(), maintenance_id, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Any status other than 200 shows the server's msg together with the
                        // status code as a toast, and navigates nowhere.
                        if (jsonObject.optInt("status") == 200) {
                            QuipmentRepair quipmentRepair = new Gson().fromJson(
                                    jsonObject.optString("data"), new TypeToken<QuipmentRepair>() {
                                    }.getType());
                            switch (quipmentRepair.getStatus()) {
                                case "1":
                                    //待处理
                                    Intent intent = new Intent(context, ParticularsActivity.class);
                                    // Unlike staff, this passes the message's own id, which is the
                                    // same maintenance_id that was queried, rather than a field of
                                    // the response.
                                    intent.putExtra("maintenance_id", extd.getId());
                                    startActivity(intent);
                                    break;
                                case "2":
                                    //已开工
                                    Intent intent2 = new Intent(context, IssueDetailsActivity.class);
                                    intent2.putExtra("maintenance_id", extd.getId());
                                    intent2.putExtra("stat", "1");
                                    startActivity(intent2);
                                    break;
                                case "3":
                                    //待验收
                                    Intent intent3 = new Intent(context, IssueDetailsActivity.class);
                                    intent3.putExtra("maintenance_id", extd.getId());
                                    intent3.putExtra("stat", "2");
                                    startActivity(intent3);
                                    break;
                            }
                        } else {
                            ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                    jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Placed in finally so the dialog closes after a handled response and also
                        // after a JSONException from a body that is not valid JSON.
                        dismissProgressDialog();
                    }
                }
            }
        );
    }

    /**
     * 员工端 车辆保养详情
     *
     * @param maintenance_id
     */
    private void staff(String maintenance_id) {
        // Staff path for the same maintenance record, using the same request as getmaintaininfo.
        // Only statuses "2" and "3" lead anywhere, to MaintenanceDetailsActivity and
        // MaintenanceDetailsTwoActivity. Status "1" and any other value leave the user on this
        // screen once the dialog closes.
        showProgressDialog("请稍等...");
        PublicUserService.equipmentRepairInfo(MsgDetailsActivity.this, "getmaintaininfo",
                registerMessage.getAccess_token(), maintenance_id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                QuipmentRepair quipmentRepair = new Gson().fromJson(
                                        jsonObject.optString("data"), new TypeToken<QuipmentRepair>() {
                                        }.getType());
                                switch (quipmentRepair.getStatus()) {
                                    case "2":
                                        Intent intent = new Intent(context, MaintenanceDetailsActivity.class);
                                        // The id sent on is maintenance_id taken from the decoded
                                        // record, not the id from the message.
                                        intent.putExtra("maintenance_id", quipmentRepair.getMaintenance_id());
                                        startActivity(intent);
                                        break;
                                    case "3":
                                        Intent intent2 = new Intent(context, MaintenanceDetailsTwoActivity.class);
                                        intent2.putExtra("maintenance_id", quipmentRepair.getMaintenance_id());
                                        context.startActivity(intent2);
                                        break;
                                }
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                        jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                }
        );
    }

    /**
     * 维修
     *
     * @param reap_id
     * @param w_type
     */
    private void getServiceDetails(String reap_id, final String w_type) {
        // Repair order lookup keyed by reap_id and w_type. The decoded ProcessedFulfill status
        // chooses the screen: "0" opens the grab-order screen, "1" and "3" the in-progress screen,
        // and "4" the finished screen. Every screen gets repair_id as orderID and w_type as stat.
        // Other status values open nothing.
        showProgressDialog("请稍等...");
        PublicUserService.getRepairinfo(MsgDetailsActivity.this, "getRepairinfo",
                registerMessage.getAccess_token(), reap_id, w_type, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                ProcessedFulfill processedFulfill = new Gson().fromJson(
                                        jsonObject.optString("data"),
                                        new TypeToken<ProcessedFulfill>() {
                                        }.getType());
                                switch (processedFulfill.getStatus()) {

                                    case "0":
                                        //待处理
                                        Intent intentWei = new Intent(context, MaintainGrabOrderActivity.class);
                                        // orderID comes from the response and stat echoes the
                                        // w_type that was queried; for example business type "1"
                                        // arrives here as stat "2".
                                        intentWei.putExtra("orderID", processedFulfill.getRepair_id());
                                        intentWei.putExtra("stat", w_type);
                                        startActivity(intentWei);
                                        break;
                                    case "1":
                                        //已接单
                                        Intent intent = new Intent(context, MaintainGrabProcessActivity.class);
                                        intent.putExtra("orderID", processedFulfill.getRepair_id());
                                        intent.putExtra("stat", w_type);
                                        // is_urgent defaults to "0" when the server sends it
                                        // missing or empty, so the in-progress screen always
                                        // receives a value. For example, a null field is forwarded
                                        // as "0", while "1" is forwarded unchanged.
                                        if (processedFulfill.getIs_urgent() == null ||
                                                processedFulfill.getIs_urgent().equals("")) {
                                            intent.putExtra("is_urgent", "0");
                                        } else {
                                            intent.putExtra("is_urgent", processedFulfill.getIs_urgent());
                                        }
                                        context.startActivity(intent);
                                        break;
                                    case "3":
                                        //用户端已确定
                                        Intent intent3 = new Intent(context, MaintainGrabProcessActivity.class);
                                        intent3.putExtra("orderID", processedFulfill.getRepair_id());
                                        intent3.putExtra("stat", w_type);
                                        // Same defaulting as the status "1" branch, because both
                                        // statuses open the same in-progress screen.
                                        if (processedFulfill.getIs_urgent() == null ||
                                                processedFulfill.getIs_urgent().equals("")) {
                                            intent3.putExtra("is_urgent", "0");
                                        } else {
                                            intent3.putExtra("is_urgent", processedFulfill.getIs_urgent());
                                        }
                                        context.startActivity(intent3);
                                        break;
                                    case "4":
                                        //已完成
                                        Intent intent1 = new Intent(context, MaintainProcessedActivity.class);
                                        intent1.putExtra("orderID", processedFulfill.getRepair_id());
                                        intent1.putExtra("stat", w_type);
                                        // Here is_urgent is forwarded as received, without the
                                        // defaulting applied in the two in-progress branches.
                                        intent1.putExtra("is_urgent", processedFulfill.getIs_urgent());
                                        context.startActivity(intent1);
                                        break;
                                }
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                        jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Closes myDialog in finally, so this runs whether the body parsed or
                            // a JSONException was caught.
                            myDialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * 配送
     *
     * @param id
     */
    private void getPeiSong(String id) {
        // Delivery lookup by distribution id. Only statuses "2", "4" and "5" map to screens:
        // details, in-progress and finished. Each screen is keyed by distribution_id from the
        // response, and any other status opens nothing.
        showProgressDialog("请稍等...");
        PublicUserService.distriButionInfo(MsgDetailsActivity.this, "distriButionInfo",
                registerMessage.getAccess_token(), id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                ProcessedFulfill processedFulfill = new Gson().fromJson(
                                        jsonObject.optString("data"),
                                        new TypeToken<ProcessedFulfill>() {
                                        }.getType());
                                // Statuses are compared as strings, and only three of them have a
                                // destination.
                                switch (processedFulfill.getStatus()) {
                                    //订单配送(0 全部,1 未选择 ,2 用户端已确定 ,3 已取消 ,4 配送中,5 已完成)
                                    case "2":
                                        //用户已确定
                                        Intent intentPei = new Intent(context, DeliveryDetailsActivity.class);
                                        intentPei.putExtra("distribution_id",
                                                processedFulfill.getDistribution_id());
                                        startActivity(intentPei);
                                        break;
                                    case "4":
                                        //配送中
                                        Intent intent = new Intent(context, DeliveryDetailsProcessActivity.class);
                                        intent.putExtra("distribution_id",
                                                processedFulfill.getDistribution_id());
                                        context.startActivity(intent);
                                        break;
                                    case "5":
                                        //已完成
                                        Intent intent1 = new Intent(context, DeliveryProcessedActivity.class);
                                        intent1.putExtra("distribution_id",
                                                processedFulfill.getDistribution_id());
                                        context.startActivity(intent1);
                                        break;
                                }
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                        jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            myDialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * 快递签收
     *
     * @param id
     */
    private void getExpressage(String id) {
        // Parcel lookup by id. Status "0" opens the details screen, "1" the in-progress screen and
        // "3" the finished screen, which is the only one that also receives the mobile number from
        // the response as phone. All three are keyed by deliver_id. Status "2" and any other value
        // open nothing. The log line records the raw ext next to the id being queried.
        Log.e("刷卡三个", ext + "===" + id);
        showProgressDialog("请稍等...");
        PublicUserService.getExpressInfo(MsgDetailsActivity.this, "getExpressInfo",
                registerMessage.getAccess_token(), id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                ProcessedFulfill processedFulfill = new Gson().fromJson(
                                        jsonObject.optString("data"),
                                        new TypeToken<ProcessedFulfill>() {
                                        }.getType());
                                // Statuses are compared as strings, and "2" has no case here.
                                switch (processedFulfill.getStatus()) {
                                    case "0":
                                        //待处理
                                        Intent intentKuai = new Intent(context, ExpressDetailsActivity.class);
                                        intentKuai.putExtra("id", processedFulfill.getDeliver_id());
                                        startActivity(intentKuai);
                                        break;
                                    case "1":
                                        //已接单
                                        Intent intent = new Intent(context, ExpressDetailspProcessActivity.class);
                                        intent.putExtra("id", processedFulfill.getDeliver_id());
                                        context.startActivity(intent);
                                        break;
                                    case "3":
                                        //已完成
                                        Intent intent1 = new Intent(context, ExpressProcessedActivity.class);
                                        intent1.putExtra("id", processedFulfill.getDeliver_id());
                                        intent1.putExtra("phone", processedFulfill.getMobile());
                                        context.startActivity(intent1);
                                        break;
                                }
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                        jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            myDialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Maintenance task lookup. The data decodes into CompletedTwo, and whichever screen opens gets
     * its maintain_id and title. Status "1" opens NotIssuedTwoActivity for everyone. Statuses "2"
     * and "3" split on is_manager: staff get MaintenanceNewTaskDetailsActivity or
     * MaintenanceOffTheStocksActivity, and managers get HasBeenTwoActivity or
     * CompletedTwoActivity. Other statuses open nothing.
     */
    private void getMaintain(String id) {
        showProgressDialog("请稍等...");
        PublicUserService.getmaintaininfo(MsgDetailsActivity.this, "getExpressInfo",
                registerMessage.getAccess_token(), id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                CompletedTwo completedTwo = new Gson().fromJson(
                                        jsonObject.optString("data"),
                                        new TypeToken<CompletedTwo>() {
                                        }.getType());
                                switch (completedTwo.getStatus()) {
                                    case "1":
                                        //待领取
                                        Intent intentKuai = new Intent(context, NotIssuedTwoActivity.class);
                                        intentKuai.putExtra("maintain_id", completedTwo.getMaintain_id());
                                        intentKuai.putExtra("title", completedTwo.getTitle());
                                        startActivity(intentKuai);
                                        break;
                                    case "2":
                                        //已领取
                                        if (!registerMessage.getIs_manager().equals("1")) {
                                            //保养进行中
                                            Intent intentStaff = new Intent(context, MaintenanceNewTaskDetailsActivity.class);
                                            intentStaff.putExtra("maintain_id", completedTwo.getMaintain_id());
                                            intentStaff.putExtra("title", completedTwo.getTitle());
                                            startActivity(intentStaff);
                                        } else {
                                            //已领取（已领取详情带二维码显示）
                                            Intent intent = new Intent(context, HasBeenTwoActivity.class);
                                            intent.putExtra("maintain_id", completedTwo.getMaintain_id());
                                            intent.putExtra("title", completedTwo.getTitle());
                                            startActivity(intent);
                                        }
                                        break;
                                    case "3":
                                        //保养已下架
                                        if (!registerMessage.getIs_manager().equals("1")) {
                                            Intent intentStaff = new Intent(context, MaintenanceOffTheStocksActivity.class);
                                            intentStaff.putExtra("maintain_id", completedTwo.getMaintain_id());
                                            intentStaff.putExtra("title", completedTwo.getTitle());
                                            startActivity(intentStaff);
                                        } else {
                                            Intent intent = new Intent(context, CompletedTwoActivity.class);
                                            intent.putExtra("maintain_id", completedTwo.getMaintain_id());
                                            intent.putExtra("title", completedTwo.getTitle());
                                            startActivity(intent);
                                        }
                                        break;
                                }
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                        jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            myDialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Target type for Gson when decoding the ext extra. Its fields are filled by name from the
     * JSON keys cate, type and id, so renaming a field stops that key from being read. A key that
     * is absent leaves its field null.
     */
    private class Ext {
        private String cate;
        private String type;
        private String id;

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Asset lookup whose routing depends on mode. In mode 1 the decoded ZiChan status "1", "2" or
     * "3" picks one of three manager screens, each given the id as Asset_id, and other statuses
     * open nothing. In mode 2 every successful lookup opens AssetInspectionActivity with the id
     * and the status.
     */
    private void getAssetInfo(String Asset_id, final int mode) {
        showProgressDialog("请稍等...");
        // mode 1==管理员  2==员工
        PublicUserService.getAssetInfo(MsgDetailsActivity.this, "getAssetInfo",
                registerMessage.getAccess_token(), Asset_id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                ZiChan ziChan = new Gson().fromJson(jsonObject.optString("data"),
                                        new TypeToken<ZiChan>() {
                                        }.getType());
                                // mode is fixed by the caller from is_manager: 1 for managers and
                                // 2 for staff.
                                if (mode == 1) {
                                    switch (ziChan.getStatus()) {
                                        case "1":
                                            //管理员 查验
                                            Intent intent = new Intent(context, ZiChanChaYanActivity.class);
                                            // Asset_id can be read inside the callback because it
                                            // is never reassigned, which makes it effectively
                                            // final.
                                            intent.putExtra("Asset_id", Asset_id);
                                            context.startActivity(intent);
                                            break;
                                        case "2":
                                            //管理员 待验收
                                            Intent intent2 = new Intent(context, ZiChanActivity.class);
                                            intent2.putExtra("Asset_id", Asset_id);
                                            context.startActivity(intent2);
                                            break;
                                        case "3":
                                            //管理员 正常
                                            Intent intent3 = new Intent(context, ZiChanOkActivity.class);
                                            intent3.putExtra("Asset_id", Asset_id);
                                            context.startActivity(intent3);
                                            break;
                                    }
                                } else {
                                    Intent intent1 = new Intent(context,
                                            AssetInspectionActivity.class);
                                    intent1.putExtra("id", Asset_id);
                                    // The status is passed on unchanged for any value, including
                                    // values the manager branch ignores.
                                    intent1.putExtra("status", ziChan.getStatus());
                                    startActivity(intent1);
                                }
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                        jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            myDialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Farm show lookup. The decoded ShowRage picks the screen, which is keyed by show_id from the
     * response. A null or empty video_path opens the plain details screen, and any other value
     * opens the video screen; for example, a path of "" goes to ShowDetailsActivity.
     */
    private void getShow(String show_id) {
        showProgressDialog("请稍等...");
        PublicUserService.getShowFarm(MsgDetailsActivity.this, "getShowFarm", registerMessage.getAccess_token(),
        	show_id, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("status") == 200) {
                            ShowRage showRage = new Gson().fromJson(jsonObject.optString("data"),
                                    new TypeToken<ShowRage>() {
                                    }.getType());
                            // Null and empty paths are treated the same way, both counted as
                            // having no video.
                            if (showRage.getVideo_path() == null ||
                                    showRage.getVideo_path().equals("")) {

                                Intent intent = new Intent(context, ShowDetailsActivity.class);
                                intent.putExtra("id", showRage.getShow_id());
                                context.startActivity(intent);
                            } else {
                                //视频
                                Intent intent = new Intent(context, ShowDetailsVideoActivity.class);
                                intent.putExtra("id", showRage.getShow_id());
                                context.startActivity(intent);
                            }
                        } else {
                            ToastUtil.showShortToast(context, jsonObject.optInt("status"),
                                    jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        myDialog.dismiss();
                    }
                }
            }
        );
    }


    /**
     * Decodes ext into extd only for message types "1" and "2", the same two types the click
     * handler acts on; both switches must keep the same cases or the handler would read an unset
     * extd. type must be non-null, since a switch on a null String throws NullPointerException.
     */
    private void dingdanchuli() {
        switch (type) {
            case "1":
            case "2":
                // The anonymous TypeToken subclass carries the Ext type to Gson. A null or
                // malformed ext leaves extd unusable for the click handler.
                extd = new Gson().fromJson(ext, new TypeToken<Ext>() {
                }.getType());
                break;
        }
    }

}
