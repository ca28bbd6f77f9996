/*
 * Shows the details of one repair order that a worker can grab, and lets the worker claim it.
 * onCreate reads the order ID and the order kind (stat) from the intent, binds the views, and
 * requests the order details. The response callback fills in the text fields according to stat,
 * shows up to four thumbnails, and stores every image URL in imgs. The grab button sends the claim
 * request; on status 200 it broadcasts an event and closes the screen. Tapping a thumbnail opens a
 * full-screen pager over imgs, starting at that image's index.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.Interface.InterfaceClass;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.MaintainGrabOrder;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 维修抢单界面
 */
public class MaintainGrabOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The back button only closes this screen; it sends no request.
     */
    private ImageView get_back;
    private Button order_receiving;
    private LinearLayout wenti;
    private TextView personage_or_community, urgency, address, work_order_number, repairs_mold, definite_trouble, miaoshu;
    private TextView phone_number;//电话号码
    /**
     * The four thumbnails show images one to four in order. They are made visible and clickable
     * only in the details callback, so a slot with no image never reacts to taps.
     */
    private ImageView one, two, therr, four;

    /**
     * This is read from the "orderID" intent extra and sent with both the details request and the
     * grab request.
     */
    private String orderID;//维修单号

    private MaintainGrabOrder maintainGrabOrder = new MaintainGrabOrder();

    private RegisterMessage registerMessage;
    /**
     * This list is filled from the comma-separated images string in the details callback.
     * lookPicture reads it, so pager positions 0 to 3 line up with the thumbnails.
     */
    private List<String> imgs = new ArrayList<>();

    /**
     * This table converts the numeric type of public-area orders (stat 2 and 3) into a label,
     * using type minus one as the index. For example, type "8" gives index 7, which is "电梯". Valid
     * types run from 1 to 24, because the table has 24 entries.
     */
    private String[] strings = {"建筑","给排水","门窗","强弱电设施","通讯设施","供冷供热","配套设施","电梯","工程噪音","保洁","绿化","安全服务","客服服务","工程服务","综合","经营服务","咨询","建议","表彰","工程","客服","环境","协管","其他"};
    private LinearLayout phone;//电话

    /**
     * This value is sent to the server as the type in both requests, so details and claims are
     * looked up per order kind.
     */
    private String stat;//1 个人报修，2 公区报修，3 公区报修(后台)，其他 个人报修(后台)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_grab_order);

        // A missing extra gives null. A null stat matches none of "1", "2" or "3", so the details
        // are shown in the last branch, as 个人报修(后台).
        orderID = getIntent().getStringExtra("orderID");
        stat = getIntent().getStringExtra("stat");

        initView();
        initListener();
        // initView must run first: it loads registerMessage, whose access token this request
        // needs, and binds the views the callback fills.
        getRepairinfo(orderID, stat);
    }

    private void initView() {
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        get_back = (ImageView) findViewById(R.id.get_back);
        order_receiving = (Button) findViewById(R.id.order_receiving);
        wenti = (LinearLayout) findViewById(R.id.wenti);
        personage_or_community = (TextView) findViewById(R.id.personage_or_community);
        urgency = (TextView) findViewById(R.id.urgency);
        address = (TextView) findViewById(R.id.address);
        work_order_number = (TextView) findViewById(R.id.work_order_number);
        repairs_mold = (TextView) findViewById(R.id.repairs_mold);
        definite_trouble = (TextView) findViewById(R.id.definite_trouble);
        miaoshu = (TextView) findViewById(R.id.miaoshu);
        phone_number = (TextView) findViewById(R.id.phone_number);
        one = (ImageView) findViewById(R.id.one);
        two = (ImageView) findViewById(R.id.two);
        therr = (ImageView) findViewById(R.id.therr);
        four = (ImageView) findViewById(R.id.four);
        phone = (LinearLayout) findViewById(R.id.phone);
    }

    private void initListener() {
        // Only the back and grab buttons are wired here; the thumbnails get their listener after
        // their image is loaded.
        get_back.setOnClickListener(this);
        order_receiving.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Thumbnail ids map to indexes into imgs: one is 0, two is 1, therr is 2, four is 3.
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
            case R.id.one:
                lookPicture(0);
                break;
            case R.id.two:
                lookPicture(1);
                break;
            case R.id.four:
                lookPicture(3);
                break;
            case R.id.order_receiving:
                // Appending "" turns the constant into the String that orderTaking expects as its
                // type.
                orderTaking(InterfaceClass.GONGDANSTUSAT + "", orderID, stat);
                break;
            case R.id.therr:
                lookPicture(2);
                break;
        }
    }

    /**
     * 获取维修单的详细信息
     */
    private void getRepairinfo(String repairID, String type) {
        // Only onSuccess is overridden, so this callback handles nothing but successful HTTP
        // responses. If the body is not JSON, the JSONException is caught and printed, and the
        // fields stay as they are.
        PublicUserService.getRepairinfo(this, "getRepairinfo", registerMessage.getAccess_token(), repairID, type, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A status of 200 means the data object holds the order. Any other status
                    // shows the status and msg in a toast and leaves the view unfilled.
                    if (jsonObject.optInt("status") == 200) {
                        maintainGrabOrder = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MaintainGrabOrder>() {
                        }.getType());
                        // Only the exact string "1" shows the urgency label; any other value hides
                        // it.
                        if (maintainGrabOrder.getIs_urgent().equals("1")) {
                            urgency.setVisibility(View.VISIBLE);
                        } else {
                            urgency.setVisibility(View.GONE);
                        }
                        if ("1".equals(stat)) {
                            personage_or_community.setText("个人报修");
                            phone.setVisibility(View.VISIBLE);
                            phone_number.setText(maintainGrabOrder.getMobile());
                            repairs_mold.setText(maintainGrabOrder.getTitle());
                            wenti.setVisibility(View.VISIBLE);
                            // The address is built as city, county, community name, three spaces,
                            // then building, unit and house number. For example, building 3, unit
                            // 2 and house 501 end in "   3栋2单元501号".
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName() + "   " +
                                    maintainGrabOrder.getBuilding() + "栋" + maintainGrabOrder.getUnit() + "单元" + maintainGrabOrder.getHouse_number() + "号");
                        } else if ("2".equals(stat)) {
                            personage_or_community.setText("公区报修");
                            // Integer.valueOf throws NumberFormatException for a non-numeric type.
                            // A number outside 1 to 24 falls outside the strings table.
                            repairs_mold.setText(strings[(Integer.valueOf(maintainGrabOrder.getType()) - 1)]);
                            phone.setVisibility(View.GONE);
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName());
                            wenti.setVisibility(View.GONE);
                        } else if ("3".equals(stat)) {
                            personage_or_community.setText("公区报修(后台)");
                            repairs_mold.setText(strings[(Integer.valueOf(maintainGrabOrder.getType()) - 1)]);
                            phone.setVisibility(View.GONE);
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName());
                            wenti.setVisibility(View.GONE);
                        } else {
                            personage_or_community.setText("个人报修(后台)");
                            repairs_mold.setText(maintainGrabOrder.getTitle());
                            phone.setVisibility(View.VISIBLE);
                            phone_number.setText(maintainGrabOrder.getMobile());
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName() + "   " +
                                    maintainGrabOrder.getBuilding() + "栋" + maintainGrabOrder.getUnit() + "单元" + maintainGrabOrder.getHouse_number() + "号");
                            wenti.setVisibility(View.VISIBLE);
                        }

                        work_order_number.setText(maintainGrabOrder.getRepair_id());
                        definite_trouble.setText(maintainGrabOrder.getBx_content());
                        miaoshu.setText(maintainGrabOrder.getContent());

                        // img starts empty, so a blank images string counts as zero images.
                        String[] img = {};
                        if (!TextUtils.isEmpty(maintainGrabOrder.getImages())) {
                            String images = maintainGrabOrder.getImages();
                            img = images.split(",");
                        }
                        // If the first piece is empty, the whole list is treated as having no
                        // images. For example, ",b.jpg" gives img[0] = "", so img is reset and
                        // nothing is added to imgs. By contrast, "a.jpg,b.jpg" adds both URLs.
                        if (img.length > 0 && img[0] != null && !img[0].equals("")) {
                            for (int i = 0; i < img.length; i++) {
                                imgs.add(img[i]);
                            }
                        } else {
                            img = new String[]{};
                        }
                        // Only lengths 1 to 4 have a case. With zero images, or more than four, no
                        // thumbnail is shown, although imgs still holds every URL.
                        switch (img.length) {
                            case 1:
                                ImageLoader.getInstance().displayImage(img[0], one);
                                one.setVisibility(View.VISIBLE);
                                one.setOnClickListener(MaintainGrabOrderActivity.this);
                                break;
                            case 2:
                                ImageLoader.getInstance().displayImage(img[0], one);
                                ImageLoader.getInstance().displayImage(img[1], two);
                                one.setVisibility(View.VISIBLE);
                                two.setVisibility(View.VISIBLE);
                                one.setOnClickListener(MaintainGrabOrderActivity.this);
                                two.setOnClickListener(MaintainGrabOrderActivity.this);
                                break;
                            case 3:
                                ImageLoader.getInstance().displayImage(img[0], one);
                                ImageLoader.getInstance().displayImage(img[1], two);
                                ImageLoader.getInstance().displayImage(img[2], therr);
                                one.setVisibility(View.VISIBLE);
                                two.setVisibility(View.VISIBLE);
                                therr.setVisibility(View.VISIBLE);
                                one.setOnClickListener(MaintainGrabOrderActivity.this);
                                two.setOnClickListener(MaintainGrabOrderActivity.this);
                                therr.setOnClickListener(MaintainGrabOrderActivity.this);
                                break;
                            case 4:
                                ImageLoader.getInstance().displayImage(img[0], one);
                                ImageLoader.getInstance().displayImage(img[1], two);
                                ImageLoader.getInstance().displayImage(img[2], therr);
                                ImageLoader.getInstance().displayImage(img[3], four);
                                one.setVisibility(View.VISIBLE);
                                two.setVisibility(View.VISIBLE);
                                therr.setVisibility(View.VISIBLE);
                                four.setVisibility(View.VISIBLE);
                                one.setOnClickListener(MaintainGrabOrderActivity.this);
                                two.setOnClickListener(MaintainGrabOrderActivity.this);
                                therr.setOnClickListener(MaintainGrabOrderActivity.this);
                                four.setOnClickListener(MaintainGrabOrderActivity.this);
                                break;
                        }
                    } else {
                        // This overload of showShortToast receives both the numeric status and the
                        // message.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 抢单
     */
    private void orderTaking(String type, String id, String w_type) {
        // The dialog opened here is dismissed in the finally block of the response callback.
        showProgressDialog("抢单中...");
        PublicUserService.orderTaking(this, "orderTaking", registerMessage.getAccess_token(), type, id, w_type, null, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server message is always shown first. On failure, a second toast also
                    // shows the status.
                    ToastUtil.showShortToast(MaintainGrabOrderActivity.this, jsonObject.optString("msg"));
                    if (jsonObject.optInt("status") == 200) {
                        // Subscribers registered under the tag "MaintainGrabOrderActivity" receive
                        // an empty string before this screen closes.
                        EventBus.getDefault().post("", "MaintainGrabOrderActivity");
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // myDialog is checked for null before dismissing, and this runs even if the
                    // body fails to parse.
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            }
        });
    }

    //查看图片
    private void lookPicture(int positon) {
        // Images downloaded from the viewer go to a temp folder on external storage, which is
        // created if it does not exist yet.
        File file = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The cast holds because imgs is created as an ArrayList. The position picks which entry
        // of imgs the pager opens on.
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) imgs)
                .setPosition(positon)
                .setDownloadPath(file.getAbsolutePath())
                .needDownload(true)
                .build();
        ImagePagerActivity.startActivity(this, config);
    }
}
