/*
 * Lets the user pick or record one video, shows a frame of it as a thumbnail, and publishes the
 * video with a text of up to 500 characters. Picking goes through PictureSelector and returns in
 * onActivityResult, which fills vid and imags. Tapping issue checks the text and then starts the
 * image and video uploads side by side. Each upload stores the returned server path and posts
 * message 1 to handler, which calls publishShowFarmVideo once both imagesOk and vidOk are set. A
 * successful publish posts a refresh event and closes the screen.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.constants.Constants;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.PicUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class IssueVideoTextActivity extends BaseActivity implements View.OnClickListener{
    private ImageView get_back;
    private ImageView imageView,imageView3;
    private TextView issue;
    private EditText edit_query;
    private RegisterMessage registerMessage;
    /**
     * Holds the last PictureSelector result; only its first entry is used, both for the thumbnail
     * and later for playback.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * imags is the PNG thumbnail written to the cache folder and vid is the chosen video file;
     * both must be non-null before issue starts uploading, and both are cleared on delete or after
     * a successful publish.
     */
    private File imags = null,vid=null;
    /**
     * Server-side paths returned by the two uploads and passed on to publishShowFarmVideo.
     */
    private String imagePath = null,vidPath=null;
    /**
     * Each is set true by its upload's success callback; the handler waits until both are true.
     */
    private boolean imagesOk=false,vidOk=false;
    /**
     * Joins the two uploads, which can finish in either order: each success sends what=1, and only
     * a message that finds both flags set starts publishing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (imagesOk&&vidOk) {
                        // Clearing imagesOk before publishing means a later what=1 message cannot
                        // start a second publish with the same paths.
                        imagesOk=false;
                        publishShowFarmVideo();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_video_text);
        registerMessage= LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        initListen();
    }

    private void initView() {
        get_back= (ImageView) findViewById(R.id.get_back);
        imageView= (ImageView) findViewById(R.id.imageView);
        imageView3= (ImageView) findViewById(R.id.imageView3);
        issue= (TextView) findViewById(R.id.issue);
        edit_query= (EditText) findViewById(R.id.edit_query);
    }

    private void initListen() {
        get_back.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        issue.setOnClickListener(this);
        imageView.setOnClickListener(this);
        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a visual hint: the issue label is green50 while the text is empty and green
                // otherwise; onClick still runs its own checks.
                if(edit_query.getText().length()<1){
                    issue.setTextColor(ContextCompat.getColor(context,R.color.green50));
                }else {
                    issue.setTextColor(ContextCompat.getColor(context,R.color.green));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the previous selection
        // untouched.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Reads a frame straight from the chosen video file to use as its cover;
                    // getFrameAtTime with no argument lets the retriever choose the frame.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(selectList.get(0).getPath());
                    Bitmap bitmap = mmr.getFrameAtTime();
                    try {
                        // release declares IOException here, so it is wrapped; a failure is only
                        // logged and the bitmap already taken is still used.
                        mmr.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageView.setImageBitmap(bitmap);
                    vid=new File(selectList.get(0).getPath());
                    // The frame is saved as a PNG named after the current time in milliseconds, so
                    // each pick writes a new file rather than overwriting the last.
                    imags=PicUtil.saveBitmap(bitmap, Constants.FILE_CACHE,System.currentTimeMillis()+".png");
                    // imageView3 acts as the delete control and is shown only once a video has
                    // been chosen.
                    imageView3.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Opens the gallery limited to videos, single selection, with a 300-second recording limit;
     * the result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private void video(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .compressMode(2)
                .videoQuality(0)
                .recordVideoSecond(300)//视频录制秒数
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void uploadVideo() {
        // Sends the video file. A status of 200 with data holding a JSON array of strings counts
        // as success, and the first string becomes vidPath.
        PublicUserService.uploadVideo(this, "uploadVideo", "show", vid, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if(jsonObject.optInt("status")==200){
                        List<String> strings= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {}.getType());
                        vidPath=strings.get(0);
                        vidOk=true;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }else {
                        myDialog.dismiss();
                        ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }

    private void uploadImg() {
        // The dialog is opened here and not in uploadVideo because onClick always calls uploadImg
        // first; a failed step or the end of publishing dismisses it.
        showProgressDialog("请稍后...");
        // Uploads the thumbnail; the run of nulls fills parameters of PublicUserService.uploadImg
        // that this screen does not pass. Success handling mirrors uploadVideo and stores the
        // first returned path in imagePath.
        PublicUserService.uploadImg(this, "uploadImg", "show", imags, null, null, null, null, null, null, null, null, null, null, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if(jsonObject.optInt("status")==200){
                        List<String> strings= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {}.getType());
                        imagePath=strings.get(0);
                        imagesOk=true;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }else {
                        myDialog.dismiss();
                        ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });
    }

    private void publishShowFarmVideo(){
        // Sends the trimmed text, the two server paths and the login access token from
        // registerMessage; the second argument is passed as an empty string.
        PublicUserService.publishShowFarmVideo(this, "", registerMessage.getAccess_token(), edit_query.getText().toString().trim(), vidPath, imagePath, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // On success the files, paths and flags are reset, a message on the
                    // "xiujichangshuaxin" tag tells subscribers to refresh, and the activity
                    // finishes.
                    if(jsonObject.optInt("status")==200) {
                        imags=null;
                        vid=null;
                        imagePath=null;
                        vidPath=null;
                        imagesOk=false;
                        vidOk=false;
                        ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                        EventBus.getDefault().post("","xiujichangshuaxin");
                        finish();
                    } else {
                        ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The dialog is dismissed in finally, so it closes whether the reply was a
                    // success, a server error or unparsable JSON.
                    myDialog.dismiss();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                myDialog.dismiss();
                ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.issue:
                String con=edit_query.getText().toString().trim();
                // Checks run in this order: empty text, text over 500 characters, then a missing
                // video. The uploads start only when all three pass; for example, a 501-character
                // text is refused even when a video is chosen.
                if(con.equals("")||con==null){
                    ToastUtil.showShortToast(context,"内容不能为空");
                }else if(con.length()>500){
                    ToastUtil.showShortToast(context,"内容不能超过500字");
                }else if (imags==null||vid==null){
                    ToastUtil.showShortToast(context,"请选择视频");
                }else {
                    // Both uploads start at once and complete independently; handler joins their
                    // results.
                    uploadImg();
                    uploadVideo();
                }
                break;
            case R.id.imageView:
                // Before a video is picked, tapping the thumbnail opens the picker; after that,
                // the same tap plays the chosen video through PictureSelector.
                if (vid==null)
                    video();
                else
                    PictureSelector.create(IssueVideoTextActivity.this).externalPictureVideo(selectList.get(0).getPath());
                break;
            case R.id.imageView3:
                // Deleting clears every file, path and flag and restores the placeholder image, so
                // the next issue tap asks for a video again.
                imags=null;
                vid=null;
                imagePath=null;
                vidPath=null;
                imagesOk=false;
                vidOk=false;
                imageView.setImageResource(R.mipmap.icon_upload_picture);
                imageView3.setVisibility(View.GONE);
                break;
        }
    }
}
