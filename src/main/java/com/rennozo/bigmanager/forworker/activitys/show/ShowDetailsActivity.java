/*
 * Shows one post fetched by the id passed in the Intent, pages through its comments, and lets the
 * user add comments and delete the post or a comment. onCreate calls getShowFarm, and only after
 * it succeeds does handler message 3 rebuild the comment adapter and load comment page 1. The page
 * counter, the comment list and the isMe flag are shared by the network callbacks, the refresh
 * listeners and the handler. The handler serialises follow-up work: message 1 after adding a
 * comment, 2 after deleting one, 3 after the post loads, and each of them reloads comments from
 * the page they choose.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.ShowDetailsAdapter;
import com.rennozo.bigmanager.forworker.adapters.SimAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.entity.ShowDetailsComment;
import com.rennozo.bigmanager.forworker.entity.ShowRage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.rennozo.bigmanager.forworker.views.CircleImageViewa;
import com.rennozo.bigmanager.forworker.views.MyGridView;
import com.rennozo.bigmanager.forworker.views.ObservableScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShowDetailsActivity extends BaseActivity {

    private ImageView get_back;
    private SmartRefreshLayout smart;
    private ListView listView;
    /**
     * Rebuilt by setAdapter whenever isMe may have changed, because the constructor receives isMe
     * as a primitive value.
     */
    private ShowDetailsAdapter adapter;
    private MyGridView gridView;
    private SimAdapter sim_adapter;
    private TextView neirong;

    private TextView name;

    private TextView time;

    private CircleImageViewa image;

    private EditText editText;

    /**
     * Null until getShowFarm succeeds; delShowFarm reads its show id, so deleting before the post
     * has loaded would dereference null.
     */
    private ShowRage showRage;

    /**
     * Image URLs of the post, kept alongside the grid adapter so a tapped grid position can be
     * passed straight to the picture viewer with the same index.
     */
    private List<String> list = new ArrayList<>();

    /**
     * 1-based comment page; reset to 1 on refresh, after a comment is added or deleted, and
     * advanced by load-more.
     */
    private int page = 1;

    /**
     * Shared backing list of the comment adapter, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ShowDetailsComment> showDetailsComments = new ArrayList<>();

    /**
     * True only when the logged-in user's staff id equals the post's staff id; starts false, so
     * the first adapter is always built with false.
     */
    private boolean isMe = false;

    private String id;

    private RegisterMessage registerMessage;

    private TextView delete_tv;

    private ObservableScrollView observableScrollView;

    private LinearLayout pinjia;

    /**
     * Receives a comment id posted under this tag and asks for confirmation before delComment
     * runs.
     */
    @Subscriber(tag = "pinglunshanchu")
    public void sub(String comment_id) {
        showNormalDialog(comment_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details);
        id = getIntent().getStringExtra("id");
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        initView();
        setAdapter();
        initListener();
        getShowFarm();
    }

    private void initView() {
        get_back = (ImageView) findViewById(R.id.get_back);
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        listView = (ListView) findViewById(R.id.listView);
        gridView = (MyGridView) findViewById(R.id.gridView);
        neirong = (TextView) findViewById(R.id.neirong);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        image = (CircleImageViewa) findViewById(R.id.image);
        editText = (EditText) findViewById(R.id.editText);
        observableScrollView = (ObservableScrollView) findViewById(R.id.observableScrollView);
        observableScrollView.smoothScrollTo(0, 20);
        pinjia = (LinearLayout) findViewById(R.id.pinjia);
    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The outer list field is passed, not the adapter's array, so positions line up
                // because both are built from the same split.
                lookPicture(position, list);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the IME send action is consumed; other actions return false so the default
                // handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    commentShowFarm();
                    // Cleared after commentShowFarm has already read and trimmed the text, so the
                    // request still carries what was typed.
                    editText.setText("");
                    flag = true;
                }
                return flag;
            }
        });
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalDialog();
            }
        });
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after at most 2000 ms; the request callbacks close it sooner
                // once a response arrives.
                refreshlayout.finishRefresh(2000);
                page = 1;
                // A refresh reloads the post too, and a successful post load triggers message 3,
                // which requests comment page 1 again.
                getShowFarm();
                getCommentList();
            }
        });
        smart.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Incremented before the request; if the request fails, onError steps it back so
                // the same page is asked for next time.
                page++;
                getCommentList();
            }
        });
    }

    /**
     * Creating a new adapter is how an updated isMe reaches the list, as the adapter only sees the
     * value passed here.
     */
    private void setAdapter() {
        adapter = new ShowDetailsAdapter(this, showDetailsComments, isMe);
        listView.setAdapter(adapter);
    }

    /**
     * On status 200 fills the header views, sets isMe and the delete button, fills the image grid,
     * then posts message 3; any other status shows the server message and closes the screen.
     */
    private void getShowFarm() {
        showProgressDialog("请稍等...");

        PublicUserService.getShowFarm(this,
                "getShowFarm",
                registerMessage.getAccess_token(),
                id,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (200 == jsonObject.optInt("status")) {
                                showRage = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ShowRage>() {
                                }.getType());
                                neirong.setText(showRage.getContent());
                                name.setText(showRage.getUsername());
                                // The server time is in seconds and is scaled to milliseconds,
                                // e.g. 1500000000 becomes 1500000000000.
                                time.setText(TimeUtil.getDateTimeFromMillisecond(showRage.getCreated_time() * 1000L));
                                ImageLoader.getInstance().displayImage(showRage.getAvatar(), image);
                                // INVISIBLE rather than GONE keeps the header layout the same
                                // whether or not the user owns the post.
                                if (registerMessage.getStaff_id().equals(showRage.getStaff_id())) {
                                    delete_tv.setVisibility(View.VISIBLE);
                                    isMe = true;
                                } else {
                                    isMe = false;
                                    delete_tv.setVisibility(View.INVISIBLE);
                                }
                                // Images arrive as one comma-separated string: "a.jpg,b.jpg" gives
                                // two entries, while an empty string splits to a single empty
                                // entry that is swapped for an empty array so the grid shows
                                // nothing.
                                String[] ima = showRage.getImages().split(",");
                                list.clear();
                                if (ima[0].equals("") || ima[0] == null) {
                                    ima = new String[0];
                                }
                                for (String ss : ima) {
                                    list.add(ss);
                                }
                                // A new grid adapter on each load replaces the old images instead
                                // of appending to them.
                                sim_adapter = new SimAdapter(context, ima);
                                gridView.setAdapter(sim_adapter);
                                // rebuild the comment adapter so it picks up the updated isMe
                                Message msg = new Message();
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeds or fails, so the progress dialog and
                            // both refresh indicators are always closed after a response.
                            myDialog.dismiss();
                            smart.finishLoadmore();
                            smart.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        myDialog.dismiss();
                        ToastUtil.showShortToast(context, context.getString(R.string.request_failed));
                    }
                });
    }


    /**
     * Requests the current page: page 1 replaces the list, later pages append; the section holding
     * the comments is shown only when at least one comment is present.
     */
    private void getCommentList() {

        PublicUserService.getCommentList(this,
                "getCommentList",
                registerMessage.getAccess_token(),
                "" + page,
                id,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (200 == jsonObject.optInt("status")) {
                                if (page == 1) {
                                    showDetailsComments.clear();
                                }
                                List<ShowDetailsComment> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<ShowDetailsComment>>() {
                                }.getType());
                                // Gson returns null for missing or null data, so nothing is
                                // appended in that case, but the adapter is still notified.
                                if (list != null) {
                                    showDetailsComments.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                                if (showDetailsComments.size() > 0) {
                                    pinjia.setVisibility(View.VISIBLE);
                                } else {
                                    pinjia.setVisibility(View.GONE);
                                }
                            } else {
                                // A failed status on page 1 empties the list so stale comments
                                // from an earlier load do not remain; on later pages the existing
                                // comments stay.
                                if (page == 1) {
                                    showDetailsComments.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                if (showDetailsComments.size() > 0) {
                                    pinjia.setVisibility(View.VISIBLE);
                                } else {
                                    pinjia.setVisibility(View.GONE);
                                }
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            smart.finishLoadmore();
                            smart.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only load-more pages are rolled back, e.g. a failed page 3 leaves page
                        // at 2; page 1 is never decremented below 1.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Ensures a temp directory under external storage exists for downloads, then opens the pager
     * viewer at the tapped image.
     */
    private void lookPicture(int position, List<String> imgs) {
        File destDir = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) imgs)          //图片集合
                .setPosition(position)                                  //图片下标
                .setDownloadPath(destDir.getAbsolutePath())  //图片保存地址
                .needDownload(true)                                     //是否开启下载
                .build();
        ImagePagerActivity.startActivity(context, config);
    }

    /**
     * Sends the trimmed input as a comment on this post; on success posts message 1 so the
     * keyboard is hidden and comments reload from page 1.
     */
    private void commentShowFarm() {
        String content = editText.getText().toString().trim();
        // Whitespace-only input becomes empty after trim and is rejected here with a toast,
        // without any request.
        if (content == null || content.equals("")) {
            ToastUtil.showShortToast(context, "请输入内容！");
            return;
        }
        showProgressDialog("请稍等...");
        PublicUserService.commentShowFarm(this,
                "commentShowFarm",
                registerMessage.getAccess_token(),
                id,
                content,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (200 == jsonObject.optInt("status")) {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                                Message mes = new Message();
                                mes.what = 1;
                                handler.sendMessage(mes);
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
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

    /**
     * Created as a field with the default constructor, so it binds to the looper of the thread
     * constructing the activity, and queued messages run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 follows a new comment: hides the keyboard and reloads from page 1 so the
            // new comment shows in order.
            if (msg.what == 1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                page = 1;
                getCommentList();
            } else if (msg.what == 2) {
                page = 1;
                getCommentList();
            } else if (msg.what == 3) {
                setAdapter();
                getCommentList();
            }
        }
    };

    /**
     * Deletes the whole post by its show id; on success posts an empty event under a tag for any
     * subscriber, then closes this screen.
     */
    private void delShowFarm() {
        showProgressDialog("请稍后...");
        PublicUserService.delShowFarm(this,
                "delShowFarm",
                registerMessage.getAccess_token(),
                showRage.getShow_id(),
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (200 == jsonObject.optInt("status")) {
                                EventBus.getDefault().post("", "xiujichangshuaxin");
                                finish();
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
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

    /**
     * Confirmation for deleting the post itself; only the positive button triggers the request.
     */
    private void showNormalDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setTitle("您确定要删除该内容？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delShowFarm();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.show();
    }

    /**
     * Same confirmation as for the post, but the positive button deletes the given comment; the id
     * is final so the listener can capture it.
     */
    private void showNormalDialog(final String comment_id) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setTitle("您确定要删除该内容？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delComment(comment_id);
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.show();
    }

    /**
     * Deletes one comment by id; on status 200 posts message 2 to reload comments from page 1.
     */
    private void delComment(final String comment_id) {
        showProgressDialog("请稍后...");
        PublicUserService.delComment(context,
                "delComment",
                registerMessage.getAccess_token(),
                comment_id,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (200 == jsonObject.optInt("status")) {
                                Message msg = new Message();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                            // The server message is shown for every parsed response, success or
                            // not, while only status 200 reloads the list.
                            ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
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
}
