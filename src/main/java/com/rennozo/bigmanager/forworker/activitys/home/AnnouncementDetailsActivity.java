/*
 * Shows one announcement. onCreate reads the notice_id extra, binds the back button and the image
 * and web views, then requests the detail once. On a 200 status the reply's data object becomes an
 * AnnouncementDetails: its image URL is loaded into the header image, and its HTML content is
 * wrapped in a style block and rendered in the WebView. Any other status is shown as a toast.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.AnnouncementDetails;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详情
 */
public class AnnouncementDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id passed by the caller under the "notice_id" intent extra and sent unchanged as the request
     * parameter.
     */
    private String notice_id;
    private ImageView get_back;
    private ImageView img;
    private WebView neirong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_details);
        // Read before getNoticeDetail runs because the request needs it; initView must also run
        // first, since the callback writes into img and neirong.
        notice_id = getIntent().getStringExtra("notice_id");
        initView();
        initListener();
        getNoticeDetail();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        img = (ImageView) findViewById(R.id.img);
        neirong = (WebView) findViewById(R.id.neirong);

    }

    private void initListener() {
        get_back.setOnClickListener(this);
    }

    /**
     * Only the back arrow is registered with this listener, so the switch has a single case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
        }
    }
    /**
     * 接口：公告详情
     */
    private void getNoticeDetail() {
        PublicUserService.getNoticeDetail(this, "getNoticeDetail", notice_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt yields 0 when status is absent, so a reply without it takes the toast
                    // branch like any other non-200 code.
                    if (jsonObject.optInt("status") == 200) {
                        // The TypeToken here has no type arguments, so it resolves to the same
                        // type as AnnouncementDetails.class.
                        AnnouncementDetails announcementDetails = new Gson().fromJson(jsonObject.optString("data"),new TypeToken<AnnouncementDetails>(){}.getType());//json转对象
                        ImageLoader.getInstance().displayImage(announcementDetails.getImages(),img);
                       // The style rule keeps embedded images within 93% of the view width and
                       // videos within 100%, with height scaling to match. It also gives the body
                       // 10px left, top and right margins so server HTML does not touch the screen
                       // edges.
                       String contentstring = "<html><head><style type=\"text/css\">img{margin-left:3px;max-width:93%;height:auto;}video{margin-left:3px;max-width:100%;height:auto;}body{margin-left:10px;margin-top:10px;margin-right:10px;}</style></head><body>"+announcementDetails.getContent() +"</body><ml>";
                        // No base or history URL is supplied, so the page is built from this
                        // string alone, as UTF-8 HTML.
                        neirong.loadDataWithBaseURL(null, contentstring, "text/html", "UTF-8", null);
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the image and page stay empty.
                    e.printStackTrace();
                }
            }
        });
    }

}
