/*
 * Shows the details of a finished repair work order. It reads the order ID, the order kind
 * ("stat") and an urgency flag from the launching intent, binds the views, then asks
 * PublicUserService for the order. The callback fills the text fields, the fee block, two image
 * grids and a five-star rating. Tapping a grid cell opens a swipeable image viewer at that
 * picture, with downloads saved to a temp folder on external storage. initView must run before the
 * request, because the callback writes into the views and into the imgs and imgsTwo lists that the
 * grid click listeners read.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SimAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.MaintainGrabOrder;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.rennozo.bigmanager.forworker.views.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainProcessedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;
    private RegisterMessage registerMessage;
    private ImageView get_back;
    /**
     * Parsed order from the latest successful response; it stays null until the callback runs.
     */
    private MaintainGrabOrder maintainGrabOrder;
    private TextView personage_or_community, repairs_mold, address;
    private TextView work_order_number, definite_trouble;
    private LinearLayout phone, feiyongxianshi;
    private TextView miaoshu;
    private TextView phone_number;
    private TextView urgency;
    private MyGridView myGridView;
    private MyGridView myGridView2;
    private SimAdapter sim_adapter, sim_adapter2;
    /**
     * Paths for the first grid (the order's own photos), filled from the comma-separated images
     * field and handed to the viewer on tap.
     */
    private List<String> imgs = new ArrayList<String>();
    /**
     * Paths for the second grid, filled from the result_img field, in the same way as imgs.
     */
    private List<String> imgsTwo = new ArrayList<String>();
    private ImageView comment1, comment2, comment3, comment4, comment5;
    /**
     * stat picks the layout variant in the callback: "1", "2", "3" or anything else, including
     * null.
     */
    private String orderID, stat;
    private TextView gongshifei, qitafei, materials_expenses;
    /**
     * Category labels indexed by the order's numeric type minus one, so type "1" gives "建筑" and
     * type "3" gives "门窗"; used only when stat is "2" or "3".
     */
    private String[] strings = {"建筑", "给排水", "门窗", "强弱电设施", "通讯设施", "供冷供热", "配套设施", "电梯", "工程噪音",
            "保洁", "绿化", "安全服务", "客服服务", "工程服务", "综合", "经营服务", "咨询", "建议", "表彰", "工程", "客服", "环境", "协管", "其他",};
    /**
     * The urgency badge shows only when this intent extra is exactly "1"; a missing, empty or
     * other value hides it.
     */
    private String is_urgent;
    private LinearLayout wenti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_processed);
        // Cached login info; its access token is sent with the detail request below.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        // Runtime permission checks exist only from Android M on, so older versions skip the
        // prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        }
        // All three extras are read before initView, because initView already uses is_urgent to
        // set the urgency badge.
        orderID = getIntent().getStringExtra("orderID");
        stat = getIntent().getStringExtra("stat");
        is_urgent = getIntent().getStringExtra("is_urgent");
        initView();
        initListener();
        // Asynchronous; the views keep their layout defaults until onSuccess runs.
        getRepairinfo(orderID, stat);
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        personage_or_community = (TextView) findViewById(R.id.personage_or_community);
        urgency = (TextView) findViewById(R.id.urgency);
        address = (TextView) findViewById(R.id.address);
        work_order_number = (TextView) findViewById(R.id.work_order_number);
        repairs_mold = (TextView) findViewById(R.id.repairs_mold);
        definite_trouble = (TextView) findViewById(R.id.definite_trouble);
        phone = (LinearLayout) findViewById(R.id.phone);
        feiyongxianshi = (LinearLayout) findViewById(R.id.feiyongxianshi);
        miaoshu = (TextView) findViewById(R.id.miaoshu);
        // isEmpty covers both null and "", so equals is never called on null here.
        if (!TextUtils.isEmpty(is_urgent)) {
            if (is_urgent.equals("1")) {
                urgency.setVisibility(View.VISIBLE);
            } else {
                urgency.setVisibility(View.GONE);
            }
        } else {
            urgency.setVisibility(View.GONE);
        }
        phone_number = (TextView) findViewById(R.id.phone_number);
        myGridView = (MyGridView) findViewById(R.id.myGridView);
        myGridView2 = (MyGridView) findViewById(R.id.myGridView2);
        comment1 = (ImageView) findViewById(R.id.comment1);
        comment2 = (ImageView) findViewById(R.id.comment2);
        comment3 = (ImageView) findViewById(R.id.comment3);
        comment4 = (ImageView) findViewById(R.id.comment4);
        comment5 = (ImageView) findViewById(R.id.comment5);
        materials_expenses = (TextView) findViewById(R.id.materials_expenses);
        gongshifei = (TextView) findViewById(R.id.gongshifei);
        qitafei = (TextView) findViewById(R.id.qitafei);
        wenti = (LinearLayout) findViewById(R.id.wenti);

    }

    /**
     * Each grid opens the viewer on its own list, so a tap's position indexes into the list that
     * matches that grid.
     */
    private void initListener() {
        get_back.setOnClickListener(this);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lookPicture(position, imgs);
            }
        });
        myGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lookPicture(position, imgsTwo);
            }
        });
    }

    /**
     * Builds a new adapter on each call, replacing any earlier one on the first grid.
     */
    private void setadapter(String[] images) {
        sim_adapter = new SimAdapter(MaintainProcessedActivity.this, images);
        myGridView.setAdapter(sim_adapter);
    }

    /**
     * Same as setadapter, but for the second grid, which holds the result photos.
     */
    private void setAdapter2(String[] images) {
        sim_adapter2 = new SimAdapter(MaintainProcessedActivity.this, images);
        myGridView2.setAdapter(sim_adapter2);
    }

    /**
     * 已处理报修详情
     */
    private void getRepairinfo(String repairID, String type) {
        // The request carries the method name, token, order ID and stat; the reply is a JSON
        // string with status, msg and data.
        PublicUserService.getRepairinfo(this, "getRepairinfo", registerMessage.getAccess_token(), repairID, type, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status 200 counts as success; optInt returns 0 when the key is missing,
                    // which falls through to the error toast.
                    if (jsonObject.optInt("status") == 200) {
                        // The data field is itself a JSON object string that Gson maps onto
                        // MaintainGrabOrder.
                        maintainGrabOrder = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MaintainGrabOrder>() {
                        }.getType());
                        // Only the material price decides whether the fee block shows; labour and
                        // other fees are printed as they are, even if empty.
                        if (!"".equals(maintainGrabOrder.getMaterial_price()) && maintainGrabOrder.getMaterial_price() != null) {
                            feiyongxianshi.setVisibility(View.VISIBLE);
                            qitafei.setVisibility(View.VISIBLE);
                            materials_expenses.setText("材料费：" + maintainGrabOrder.getMaterial_price() + "元");
                            gongshifei.setText("人工费：" + maintainGrabOrder.getWorking_price() + "元");
                            qitafei.setText("其他费：" + maintainGrabOrder.getOther_price() + "元");
                        } else {
                            feiyongxianshi.setVisibility(View.GONE);
                            qitafei.setVisibility(View.GONE);
                        }
                        // split on "," turns "a.jpg,b.jpg" into two paths; an empty field gives a
                        // single "" element, which the checks further down look at.
                        String[] images = maintainGrabOrder.getImages().split(",");
                        String[] resultImages = maintainGrabOrder.getResult_img().split(",");
                        // "1" and the final else both show the phone row and a full address with
                        // building, unit and house number, for example city+county+name, then
                        // "3栋2单元101号".
                        if ("1".equals(stat)) {
                            personage_or_community.setText("个人报修");
                            repairs_mold.setText(maintainGrabOrder.getTitle());
                            phone.setVisibility(View.VISIBLE);
                            phone_number.setText(maintainGrabOrder.getMobile());
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName() + "   "
                                    + maintainGrabOrder.getBuilding() + "栋" + maintainGrabOrder.getUnit() + "单元" + maintainGrabOrder.getHouse_number() + "号");
                            wenti.setVisibility(View.VISIBLE);
                        } else if ("2".equals(stat)) {
                            personage_or_community.setText("公区报修");
                            repairs_mold.setText(strings[Integer.valueOf(maintainGrabOrder.getType()) - 1]);
                            phone.setVisibility(View.GONE);
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName());
                            wenti.setVisibility(View.GONE);
                        } else if ("3".equals(stat)) {
                            personage_or_community.setText("公区报修(后台)");
                            repairs_mold.setText(strings[Integer.valueOf(maintainGrabOrder.getType()) - 1]);
                            phone.setVisibility(View.GONE);
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName());
                            wenti.setVisibility(View.GONE);
                        } else {
                            personage_or_community.setText("个人报修(后台)");
                            repairs_mold.setText(maintainGrabOrder.getTitle());
                            phone.setVisibility(View.VISIBLE);
                            phone_number.setText(maintainGrabOrder.getMobile());
                            address.setText(maintainGrabOrder.getCity() + maintainGrabOrder.getCounty() + maintainGrabOrder.getName() + "   "
                                    + maintainGrabOrder.getBuilding() + "栋" + maintainGrabOrder.getUnit() + "单元" + maintainGrabOrder.getHouse_number() + "号");
                            wenti.setVisibility(View.VISIBLE);
                        }
                        // These three fields are set the same way for every stat.
                        work_order_number.setText(maintainGrabOrder.getRepair_id());
                        definite_trouble.setText(maintainGrabOrder.getBx_content());
                        miaoshu.setText(maintainGrabOrder.getContent());
                        // Each split part is appended to the list the grid click listener reads,
                        // so a tapped position maps to the same path.
                        for (int j = 0; j < images.length; j++) {
                            imgs.add(images[j]);
                        }
                        for (int j = 0; j < resultImages.length; j++) {
                            imgsTwo.add(resultImages[j]);
                        }
                        // A grid gets an adapter only when the first part is not empty, so an
                        // order with no photos leaves that grid without items.
                        if (!"".equals(images[0]) && images[0] != null) {
                            setadapter(images);
                        }
                        if (!"".equals(resultImages[0]) && resultImages[0] != null) {
                            setAdapter2(resultImages);
                        }
                        // The comment value sets how many stars turn yellow, counting from the
                        // left: "3" gives three yellow and two gray.
                        if ("1".equals(maintainGrabOrder.getComment())) {
                            comment1.setImageResource(R.drawable.icon_yellow_star);
                            comment2.setImageResource(R.drawable.icon_gray_star);
                            comment3.setImageResource(R.drawable.icon_gray_star);
                            comment4.setImageResource(R.drawable.icon_gray_star);
                            comment5.setImageResource(R.drawable.icon_gray_star);
                        } else if ("2".equals(maintainGrabOrder.getComment())) {
                            comment1.setImageResource(R.drawable.icon_yellow_star);
                            comment2.setImageResource(R.drawable.icon_yellow_star);
                            comment3.setImageResource(R.drawable.icon_gray_star);
                            comment4.setImageResource(R.drawable.icon_gray_star);
                            comment5.setImageResource(R.drawable.icon_gray_star);
                        } else if ("3".equals(maintainGrabOrder.getComment())) {
                            comment1.setImageResource(R.drawable.icon_yellow_star);
                            comment2.setImageResource(R.drawable.icon_yellow_star);
                            comment3.setImageResource(R.drawable.icon_yellow_star);
                            comment4.setImageResource(R.drawable.icon_gray_star);
                            comment5.setImageResource(R.drawable.icon_gray_star);
                        } else if ("4".equals(maintainGrabOrder.getComment())) {
                            comment1.setImageResource(R.drawable.icon_yellow_star);
                            comment2.setImageResource(R.drawable.icon_yellow_star);
                            comment3.setImageResource(R.drawable.icon_yellow_star);
                            comment4.setImageResource(R.drawable.icon_yellow_star);
                            comment5.setImageResource(R.drawable.icon_gray_star);
                        } else if ("5".equals(maintainGrabOrder.getComment())) {
                            comment1.setImageResource(R.drawable.icon_yellow_star);
                            comment2.setImageResource(R.drawable.icon_yellow_star);
                            comment3.setImageResource(R.drawable.icon_yellow_star);
                            comment4.setImageResource(R.drawable.icon_yellow_star);
                            comment5.setImageResource(R.drawable.icon_yellow_star);
                        } else {
                            comment1.setImageResource(R.drawable.icon_gray_star);
                            comment2.setImageResource(R.drawable.icon_gray_star);
                            comment3.setImageResource(R.drawable.icon_gray_star);
                            comment4.setImageResource(R.drawable.icon_gray_star);
                            comment5.setImageResource(R.drawable.icon_gray_star);
                        }
                    } else {
                        // Shows the server's status and message when the request is rejected.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
        }
    }

    /**
     * The cast to ArrayList holds because both lists passed in are the ArrayList fields imgs and
     * imgsTwo.
     */
    private void lookPicture(int position, List<String> list) {
        // Creates the temp download folder under external storage if it is missing, since the
        // viewer saves images there.
        File file = new File(Environment.getExternalStorageDirectory(), "temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) list)           //数据
                .setPosition(position)                           //图片下标（从第position张图片开始浏览）
                .setDownloadPath(file.getAbsolutePath())         //图片下载地址
                .needDownload(true)                              //开启下载图片功能
                .build();
        // Opens the pager viewer, starting at the tapped index and with download turned on.
        ImagePagerActivity.startActivity(this, config);
    }

    /**
     * If any one of read storage, write storage or camera is not granted, it shows a toast and
     * asks for all three together; if all are granted it does nothing.
     */
    public void showContacts() {
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启权限", Toast.LENGTH_SHORT).show();
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, BAIDU_READ_PHONE_STATE);
        }
    }

    /**
     * Handles the answer to the request made in showContacts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result on to the superclass first so that its handling still runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //requestCode即所声明的权限获取码，在requestPermissions时传入
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                //如果用户取消，grantResults可能为空
                if (grantResults.length > 0) {
                    // Only the first result, read storage, decides the failure toast; the write
                    // storage and camera results are not checked.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "获取权限失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty result array, as when the dialog is cancelled, is also reported as
                    // a failure.
                    Toast.makeText(getApplicationContext(), "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
