/*
 * Shows a completed delivery order. onCreate reads the logged-in user and the distribution_id
 * extra, binds the views and listeners, then requests the details through
 * PublicUserService.distriButionInfo. On status 200 the response's data field is parsed with Gson
 * into DeliveryDetails and written into the text views. Its comma-separated image list fills both
 * the grid and imgs, and the full-screen viewer pages through imgs when a grid cell is tapped. Any
 * other status shows the server's message in a toast.
 */
package com.rennozo.bigmanager.forworker.activitys.gongdan_activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.SimAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.DeliveryDetails;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.rennozo.bigmanager.forworker.views.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成的配送单详情
 */
public class DeliveryProcessedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;
    private TextView name_and_phone, time, address, price, order_number;
    private MyGridView myGridView;

    /**
     * Read once in onCreate; its access token goes with the details request.
     */
    private RegisterMessage registerMessage;
    private DeliveryDetails details;
    /**
     * getStringExtra gives null if the launching intent lacks the extra, and the value is sent to
     * the service unchanged.
     */
    private String distribution_id;
    /**
     * Holds the image URLs in the same order as the grid's array, so a tapped grid position picks
     * the same picture in the viewer.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_processed);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        distribution_id = getIntent().getStringExtra("distribution_id");
        // initView must come before initListener and the request, since both use the views it
        // finds.
        initView();
        initListener();
        distriButionInfo();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        name_and_phone = (TextView) findViewById(R.id.name_and_phone);
        time = (TextView) findViewById(R.id.time);
        address = (TextView) findViewById(R.id.address);
        price = (TextView) findViewById(R.id.price);
        order_number = (TextView) findViewById(R.id.order_number);
        myGridView = (MyGridView) findViewById(R.id.myGridView);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lookPicture(position);
            }
        });
    }

    /**
     * 获取配送详情
     */
    private void distriButionInfo() {
        PublicUserService.distriButionInfo(this, "distriButionInfo", registerMessage.getAccess_token(), distribution_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The anonymous TypeToken here describes the plain DeliveryDetails type,
                        // the same as passing DeliveryDetails.class.
                        details = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<DeliveryDetails>() {
                        }.getType());
                        name_and_phone.setText(details.getNickname() + "  " + details.getMobile());
                        // TimeUtil receives milliseconds, so the created time is treated as
                        // seconds; the 1000L literal keeps the multiplication in long arithmetic.
                        time.setText(TimeUtil.getDateTimeFromMillisecond(details.getCreated_time() * 1000L));
                        // Name and address are joined with no separator between them.
                        address.setText(details.getName() + details.getAddress());
                        price.setText(details.getAmount() + "元");
                        order_number.setText(details.getDistribution_id());
                        // TextUtils.isEmpty covers both null and empty, and in either case the
                        // grid gets no adapter and imgs stays empty.
                        if (!TextUtils.isEmpty(details.getImages())) {
                            // For example, "a.jpg,b.jpg" gives two grid cells and adds two entries
                            // to imgs.
                            String[] images = details.getImages().split(",");
                            // imgs is appended to, not cleared; the request is made only from
                            // onCreate.
                            imgs.addAll(Arrays.asList(images));
                            myGridView.setAdapter(new SimAdapter(DeliveryProcessedActivity.this, images));
                        }
                    } else {
                        // This ToastUtil overload receives the status code along with the message.
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_back:
                finish();
                break;
        }
    }

    //查看签收照片
    private void lookPicture(int position) {
        // The temp directory on external storage must exist before the viewer is given it as its
        // download path.
        File file = new File(Environment.getExternalStorageDirectory(), "temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The viewer starts at the tapped position within the full imgs list.
        PictureConfig config = new PictureConfig.Builder()
                .setListData(imgs)
                .setPosition(position)
                .setDownloadPath(file.getAbsolutePath())
                .needDownload(true)
                .build();
        ImagePagerActivity.startActivity(this, config);
    }
}
