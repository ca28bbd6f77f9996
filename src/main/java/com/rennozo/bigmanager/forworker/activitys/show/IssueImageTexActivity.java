/*
 * Lets a signed-in user pick up to nine pictures, write text and publish both as one post. An
 * EventBus event tagged "xiangce" opens PictureSelector. The result fills list2 with the chosen
 * media, and fills images with the same items plus a trailing empty LocalMedia while fewer than
 * nine are chosen; both lists back the grid adapter. Tapping the issue view runs uploadImg, which
 * fills file1 to file9 from list2 through pixlrExpress and uploads them. The returned URL list is
 * stored in list3, and a COMPLETED message to the handler joins it and calls
 * publishShowFarmImageText, which posts text plus URLs and, on status 200, broadcasts a refresh
 * event and closes the screen.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import com.rennozo.bigmanager.forworker.adapters.SetPictureAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.PicUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import pub.devrel.easypermissions.EasyPermissions;

public class IssueImageTexActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private ImageView get_back;
    private EditText edit_query;
    private GridView gridView;
    /**
     * Items the grid shows: the chosen media followed by one empty LocalMedia when fewer than nine
     * are chosen, so three picks give four entries.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Only the media actually chosen; it seeds the picker's preselection, and pixlrExpress reads
     * its size and paths to fill the upload files.
     */
    private List<LocalMedia> list2 = new ArrayList<>();
    /**
     * URLs returned by the upload call, replaced on each successful upload and joined with commas
     * by the handler.
     */
    private List<String> list3 = new ArrayList<>();
    private SetPictureAdapter adapter;
    private TextView issue;
    /**
     * Upload slots filled in order by pixlrExpress; slots beyond the number of chosen pictures
     * stay null, and a null file1 is read as no picture chosen.
     */
    private File file1, file2, file3, file4, file5, file6, file7, file8, file9;

    private RegisterMessage registerMessage;
    /**
     * Message code the upload callback sends to the handler to start publishing.
     */
    private final int COMPLETED = 1;
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求

    /**
     * Created with the no-argument constructor while the activity is constructed, so it handles
     * messages on the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 判断标志位
            if (msg.what == COMPLETED) {
                // The upload's progress dialog is closed here; publishShowFarmImageText opens no
                // new one and dismisses myDialog again when its request succeeds.
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                // Appends a comma after each URL and then cuts the last character, so ["a","b"]
                // becomes "a,b," and then "a,b".
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : list3) {
                    stringBuilder.append(s + ",");
                }
                String stirng = stringBuilder.substring(0, stringBuilder.length() - 1);
                publishShowFarmImageText(stirng);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_image_tex);
        // Login data is loaded first because both requests read the user name or access token from
        // it.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        // Runtime permission requests exist only from Android 6.0 on, so older versions skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        }
        // initView must run before setAdapter so the grid exists and images already holds its
        // empty placeholder entry.
        initView();
        initListener();
        setAdapter();
    }

    /**
     * Opens the image picker when an EventBus string tagged "xiangce" arrives; the payload is
     * ignored, selection is capped at nine, and list2 is passed so earlier picks show as already
     * selected.
     */
    @Subscriber(tag = "xiangce")
    public void sub(String tag) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)
                .selectionMedia(list2)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave both lists and the grid as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    images.clear();
                    list2.clear();
                    // The picker's result becomes the new display list; list2 copies its items
                    // before the placeholder is appended, so list2 never holds the empty entry.
                    images = PictureSelector.obtainMultipleResult(data);
                    list2.addAll(images);
                    // Below nine picks an empty LocalMedia is appended as the extra grid cell; at
                    // nine none is added.
                    if (images.size() < 9) {
                        LocalMedia localMedia = new LocalMedia();
                        images.add(localMedia);
                    }
                    // A new adapter is built because images now refers to the list returned by the
                    // picker, not the one the previous adapter received.
                    setAdapter();
                    break;
            }
        }
    }


    private void initView() {
        // Starts the grid with a single empty entry so it shows one cell before anything is
        // picked.
        images.add(new LocalMedia());
        get_back = (ImageView) findViewById(R.id.get_back);
        edit_query = (EditText) findViewById(R.id.edit_query);
        gridView = (GridView) findViewById(R.id.gridView);
        issue = (TextView) findViewById(R.id.issue);
    }

    private void initListener() {
        issue.setOnClickListener(this);
        get_back.setOnClickListener(this);
        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the issue label's colour follows the text; the label stays clickable, and
                // empty text is caught later by the checks in uploadImg.
                if (edit_query.getText().length() < 1) {
                    issue.setTextColor(ContextCompat.getColor(context, R.color.green50));
                } else {
                    issue.setTextColor(ContextCompat.getColor(context, R.color.green));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //修吉场发布图文
    private void publishShowFarmImageText(String urls) {
        // The text is re-read and re-checked because this runs later, from the handler, after the
        // images are uploaded; the 500-character limit is checked only at this stage.
        String text = edit_query.getText().toString().trim();
        if (text != null && !text.equals("")) {
            if (text.length() > 500) {
                ToastUtil.showShortToast(context, "输入内容不能大于500字");
            } else if (file1 == null) {
                ToastUtil.showShortToast(context, "请选择图片");
            } else {
                // Sends the text and the comma-joined URL string with the access token under the
                // tag "publishShowFarmImageText".
                PublicUserService.publishShowFarmImageText(IssueImageTexActivity.this,
                        "publishShowFarmImageText", registerMessage.getAccess_token(), text, urls, new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Status 200 in the JSON body is the success test; other
                                    // statuses show the server's message together with the status
                                    // code.
                                    if (jsonObject.optInt("status") == 200) {
                                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                                        // Posts an empty string under tag "xiujichangshuaxin"
                                        // before closing, so any subscriber to that tag can react
                                        // to the new post.
                                        EventBus.getDefault().post("", "xiujichangshuaxin");
                                        finish();
                                    } else {
                                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The finally block closes the dialog whether parsing
                                    // succeeded or threw.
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
        } else {
            ToastUtil.showShortToast(context, "请输入内容");
        }
    }


    /**
     * Builds a fresh adapter on each call, handing it both the display list with its placeholder
     * and the list of actual picks.
     */
    private void setAdapter() {
        adapter = new SetPictureAdapter(IssueImageTexActivity.this, images, list2);
        gridView.setAdapter(adapter);
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        // pixlrExpress runs before the text check, so the file slots are refilled from list2 even
        // when the text turns out to be empty.
        String text = edit_query.getText().toString().trim();
        pixlrExpress();
        if (text != null && !text.equals("")) {
            // file1 is null when list2 is empty, because pixlrExpress fills no slot for a size of
            // zero.
            if (file1 == null) {
                ToastUtil.showShortToast(context, "请选择图片");
            } else {
                // The dialog opened here stays up across both requests and is closed by the
                // handler, an error branch or the publish callback.
                showProgressDialog("上传中，请稍等...");
                // All nine slots are passed, with unused ones null, and the upload is tagged
                // "uploadImg" with category "show" and the user name.
                PublicUserService.uploadImg(IssueImageTexActivity.this, "uploadImg", "show", file1, file2, file3, file4, file5, file6, file7, file8, file9, null, registerMessage.getUsername(), new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 200) {
                                // The data field is parsed as a JSON array of strings and replaces
                                // list3.
                                list3 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<String>>() {
                                }.getType());
                                // Publishing is handed to the handler rather than called directly
                                // from this callback.
                                Message msg = new Message();
                                msg.what = COMPLETED;
                                handler.sendMessage(msg);
                            } else {
                                myDialog.dismiss();
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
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
        } else {
            ToastUtil.showShortToast(context, "请输入内容");
        }
    }

    /**
     * 判断个数压缩图片
     */
    private void pixlrExpress() {
        // All slots are reset first so a smaller new selection does not leave files from an
        // earlier, larger one in the higher slots.
        file1 = null;
        file2 = null;
        file3 = null;
        file4 = null;
        file5 = null;
        file6 = null;
        file7 = null;
        file8 = null;
        file9 = null;
        try {
            // Fills one slot per picked item in order; three picks fill file1 to file3 from list2
            // indices 0 to 2 and leave file4 to file9 null, while a size of 0 or above 9 fills
            // nothing.
            if (list2.size() == 1) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
            } else if (list2.size() == 2) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
            } else if (list2.size() == 3) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
            } else if (list2.size() == 4) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
            } else if (list2.size() == 5) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
            } else if (list2.size() == 6) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
                file6 = PicUtil.zipImage(list2.get(5).getPath());
            } else if (list2.size() == 7) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
                file6 = PicUtil.zipImage(list2.get(5).getPath());
                file7 = PicUtil.zipImage(list2.get(6).getPath());
            } else if (list2.size() == 8) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
                file6 = PicUtil.zipImage(list2.get(5).getPath());
                file7 = PicUtil.zipImage(list2.get(6).getPath());
                file8 = PicUtil.zipImage(list2.get(7).getPath());
            } else if (list2.size() == 9) {
                file1 = PicUtil.zipImage(list2.get(0).getPath());
                file2 = PicUtil.zipImage(list2.get(1).getPath());
                file3 = PicUtil.zipImage(list2.get(2).getPath());
                file4 = PicUtil.zipImage(list2.get(3).getPath());
                file5 = PicUtil.zipImage(list2.get(4).getPath());
                file6 = PicUtil.zipImage(list2.get(5).getPath());
                file7 = PicUtil.zipImage(list2.get(6).getPath());
                file8 = PicUtil.zipImage(list2.get(7).getPath());
                file9 = PicUtil.zipImage(list2.get(8).getPath());
            }
        } catch (NullPointerException exception) {
            if (list2.size() == 1) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
            } else if (list2.size() == 2) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
            } else if (list2.size() == 3) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
            } else if (list2.size() == 4) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
            } else if (list2.size() == 5) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
                file5 = PicUtil.zipImage("file://" + images.get(4).getPath());
            } else if (list2.size() == 6) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
                file5 = PicUtil.zipImage("file://" + images.get(4).getPath());
                file6 = PicUtil.zipImage("file://" + images.get(5).getPath());
            } else if (list2.size() == 7) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
                file5 = PicUtil.zipImage("file://" + images.get(4).getPath());
                file6 = PicUtil.zipImage("file://" + images.get(5).getPath());
                file7 = PicUtil.zipImage("file://" + images.get(6).getPath());
            } else if (list2.size() == 8) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
                file5 = PicUtil.zipImage("file://" + images.get(4).getPath());
                file6 = PicUtil.zipImage("file://" + images.get(5).getPath());
                file7 = PicUtil.zipImage("file://" + images.get(6).getPath());
                file8 = PicUtil.zipImage("file://" + images.get(7).getPath());
            } else if (list2.size() == 9) {
                file1 = PicUtil.zipImage("file://" + images.get(0).getPath());
                file2 = PicUtil.zipImage("file://" + images.get(1).getPath());
                file3 = PicUtil.zipImage("file://" + images.get(2).getPath());
                file4 = PicUtil.zipImage("file://" + images.get(3).getPath());
                file5 = PicUtil.zipImage("file://" + images.get(4).getPath());
                file6 = PicUtil.zipImage("file://" + images.get(5).getPath());
                file7 = PicUtil.zipImage("file://" + images.get(6).getPath());
                file8 = PicUtil.zipImage("file://" + images.get(7).getPath());
                file9 = PicUtil.zipImage("file://" + images.get(8).getPath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The issue view starts the upload-then-publish chain; the back arrow closes without
        // posting.
        switch (v.getId()) {
            case R.id.issue:
                uploadImg();
                break;
            case R.id.get_back:
                finish();
                break;
        }
    }

    public void showContacts() {
        // Storage, camera and fine-location permissions are requested together under code 100
        // whenever any one of them is missing.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 没有有权限，申请权限。
            EasyPermissions.requestPermissions(this, "必要权限", BAIDU_READ_PHONE_STATE, perms);
        }
    }

    /**
     * EasyPermissions uses the forwarded result to call onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //请求结果的回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing extra is done once permissions are granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast asking the user to enable the permissions manually; the
        // screen stays open.
        ToastUtil.showShortToast(context, "获取权限失败！请自行手动开启");
    }
}
