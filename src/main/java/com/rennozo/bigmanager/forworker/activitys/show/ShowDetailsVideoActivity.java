/*
 * Shows one video post with its author, time and paged comments, and lets the user comment on it,
 * delete it when they own it, or delete a comment after confirming. onCreate reads the post id and
 * loads the post. Only when that load succeeds does the handler build the adapter and request the
 * first comment page, so on first open the adapter exists before the comment callback uses it.
 * Posting or deleting a comment also goes through the handler and reloads comments from page 1.
 * The page field is shared by pull-to-refresh, load-more and the comment request, and
 * showDetailsComments is the single list the adapter reads.
 */
package com.rennozo.bigmanager.forworker.activitys.show;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.adapters.ShowDetailsAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.entity.ShowDetailsComment;
import com.rennozo.bigmanager.forworker.entity.ShowRage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;
import com.rennozo.bigmanager.forworker.views.CircleImageViewa;
import com.rennozo.bigmanager.forworker.views.ObservableScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShowDetailsVideoActivity extends BaseActivity {

    private ImageView get_back;
    private ListView listView;
    private SmartRefreshLayout swipe;
    private TextView neirong;
    private TextView name;
    private TextView time;
    private TextView delete_tv;
    private ShowDetailsAdapter adapter;
    private CircleImageViewa image;
    private ObservableScrollView observableScrollView;
    private EditText editText;
    private List<String>list=new ArrayList<>();
    /**
     * One-based comment page sent to the server. It is reset to 1 on refresh, after a comment is
     * posted and after one is deleted. Load-more increments it, and a failed comment request steps
     * it back when it is above 1.
     */
    private int page=1;
    private String id;
    /**
     * Post loaded by getShowFarm. delShowFarm reads its show id, so the post must have loaded
     * before a delete is sent; the delete button is only made visible inside that load.
     */
    private ShowRage showRage;
    private RegisterMessage registerMessage;
    /**
     * The list object the adapter holds. It is cleared or appended in place and never replaced, so
     * notifyDataSetChanged is enough to refresh the view.
     */
    private List<ShowDetailsComment>showDetailsComments=new ArrayList<>();
    /**
     * True when the logged-in staff id equals the post's staff id. It is handed to the adapter at
     * construction, so the adapter sees the value from the most recent post load.
     */
    private boolean isMe=false;
    private LinearLayout pingjia;
    private JCVideoPlayerStandard videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details_video);
        // Post id used by both the detail request and the comment list and comment post requests.
        id=getIntent().getStringExtra("id");
        // Supplies the access token for every request and the staff id for the ownership check.
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);

        initView();
        initListener();
        getShowFarm();
    }

    /**
     * Takes the string posted under this tag as a comment id and asks for confirmation before
     * deleting that comment.
     */
    @Subscriber(tag ="pinglunshanchu" )
    public void sub(String string){
        showNormalDialog(string);
    }

    private void initView() {
        swipe= (SmartRefreshLayout) findViewById(R.id.swipe);
        get_back = (ImageView) findViewById(R.id.get_back);
        listView= (ListView) findViewById(R.id.listView);
        neirong= (TextView) findViewById(R.id.neirong);
        name= (TextView) findViewById(R.id.name);
        time= (TextView) findViewById(R.id.time);
        delete_tv= (TextView) findViewById(R.id.delete_tv);
        image= (CircleImageViewa) findViewById(R.id.image);
        observableScrollView= (ObservableScrollView) findViewById(R.id.observableScrollView);
        editText= (EditText) findViewById(R.id.editText);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoPlayer);
        pingjia= (LinearLayout) findViewById(R.id.pingjia);

    }

    private void initListener() {
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the SEND action is consumed. Returning false for any other action leaves it
                // to the default editor handling.
                boolean isSend=false;
                if(actionId == EditorInfo.IME_ACTION_SEND)
                {
                    commentShowFarm();
                    isSend = true;
                    // Clearing here is safe for the request because commentShowFarm has already
                    // read and trimmed the text before returning.
                    editText.setText("");
                }
                return isSend;
            }
        });
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalDialog();
            }
        });
        swipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after a delay. The response callbacks also call finishRefresh,
                // so whichever comes first ends the animation.
                refreshlayout.finishRefresh(2000);
                // Reset before both requests so the comment response clears the list instead of
                // appending to it.
                page=1;
                getShowFarm();
                getCommentList();
            }
        });
        swipe.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Incremented before the request; on failure onError steps it back. For example,
                // page 2 becomes 3, the request fails, and page returns to 2 so the next load-more
                // asks for 3 again.
                page++;
                getCommentList();
            }
        });
    }

    private void setAdapter(){
        // A new adapter is built on each successful post load so it picks up the current isMe
        // value.
        adapter=new ShowDetailsAdapter(this,showDetailsComments,isMe);
        listView.setAdapter(adapter);
    }

    private void getShowFarm(){
        PublicUserService.getShowFarm(this, "getShowFarm", registerMessage.getAccess_token()
                , id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try{
                            JSONObject jsonObject=new JSONObject(s);
                            // Any status other than 200 shows the server message and closes the
                            // screen, since there is no post to show.
                            if(jsonObject.optInt("status")==200){
                                showRage=new Gson().fromJson(jsonObject.optString("data"),new TypeToken<ShowRage>(){}.getType());
                                neirong.setText(showRage.getContent());
                                name.setText(showRage.getUsername());
                                // created_time is treated as seconds and scaled to milliseconds.
                                // The long literal keeps the product in long arithmetic, so
                                // 1500000000 becomes 1500000000000 without int overflow.
                                time.setText(TimeUtil.getDateTimeFromMillisecond(showRage.getCreated_time()*1000l));
                                ImageLoader.getInstance().displayImage(showRage.getAvatar(), image);

                                // Loads the video URL into the player in normal (non-fullscreen)
                                // layout with an empty title.
                                videoPlayer.setUp(showRage.getVideo_path()
                                        , JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");

                                // Only the owner sees the delete button. INVISIBLE rather than
                                // GONE keeps its space in the layout.
                                if(registerMessage.getStaff_id().equals(showRage.getStaff_id())){
                                    delete_tv.setVisibility(View.VISIBLE);
                                    isMe=true;
                                }else {
                                    isMe=false;
                                    delete_tv.setVisibility(View.INVISIBLE);
                                }
                                // Code 3 hands off to the handler, which builds the adapter and
                                // then requests comments. This keeps the first comment load after
                                // the post details and isMe are set.
                                Message message=new Message();
                                message.what=3;
                                handler.sendMessage(message);
                            }else {
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                                finish();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }finally {
                            // In finally, so refresh and load-more animations end even when the
                            // JSON fails to parse.
                            swipe.finishLoadmore();
                            swipe.finishRefresh();
                        }

                    }
                });
    }

    // 1: comment posted, 2: comment deleted, 3: post details loaded
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // After a successful post, the keyboard is hidden and the comments reload from
                // page 1 so the new comment appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        editText.getWindowToken(), 0);
                page=1;
                getCommentList();
            }else if (msg.what==2){
                page=1;
                getCommentList();
            }else if (msg.what==3){
                setAdapter();
                getCommentList();
            }
        }
    };

    private void getCommentList(){
        PublicUserService.getCommentList(this, "getCommentList", registerMessage.getAccess_token()
                , page+"", id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try{
                            JSONObject jsonObject=new JSONObject(s);
                            if(jsonObject.optInt("status")==200){
                                // Page 1 replaces the list and later pages append to it. A refresh
                                // at page 1 clears it and adds the first page; load-more at page 2
                                // adds after those items.
                                if(page==1){
                                    showDetailsComments.clear();
                                }
                                List<ShowDetailsComment>resDataBeen=new Gson().fromJson(jsonObject.optString(
                                        "data"),new TypeToken<List<ShowDetailsComment>>(){}.getType());
                                // Guards against a response whose data does not parse to a list,
                                // so addAll is never called with null.
                                if(resDataBeen!=null){
                                    showDetailsComments.addAll(resDataBeen);
                                }
                                adapter.notifyDataSetChanged();
                                // The comment section header is shown only when at least one
                                // comment is present.
                                if(showDetailsComments.size()>0){
                                    pingjia.setVisibility(View.VISIBLE);
                                }else {
                                    pingjia.setVisibility(View.GONE);
                                }
                            }else {
                                // On a failed status for page 1, stale comments are removed. On
                                // later pages, the items already loaded stay, and page is not
                                // stepped back on this path, only in onError.
                                if(page==1){
                                    showDetailsComments.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                if(showDetailsComments.size()>0){
                                    pingjia.setVisibility(View.VISIBLE);
                                }else {
                                    pingjia.setVisibility(View.GONE);
                                }
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }finally {
                            swipe.finishLoadmore();
                            swipe.finishRefresh();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Rolls back a load-more increment so the same page is requested again.
                        // Page 1 is never lowered below 1.
                        if(page>1){
                            page--;
                        }
                    }
                });
    }

    private void commentShowFarm(){
        // Blank or whitespace-only input is rejected with a toast and no request is sent.
        String content=editText.getText().toString().trim();
        if(content==null||content.equals("")){
            ToastUtil.showShortToast(context,"请输入内容！");
            return;
        }else {
            // The progress dialog is dismissed through myDialog on every callback path: success,
            // parse failure and network error.
            showProgressDialog("请稍等...");
            PublicUserService.commentShowFarm(this, "commentShowFarm", registerMessage.getAccess_token()
                    , id, content, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try{
                                JSONObject jsonObject=new JSONObject(s);
                                if(jsonObject.optInt("status")==200){
                                    ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                                    Message mes=new Message();
                                    mes.what=1;
                                    // Code 1 tells the handler to hide the keyboard and reload
                                    // comments from page 1.
                                    handler.sendMessage(mes);
                                }else {
                                    ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }finally {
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

    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open. Only otherwise does the
        // normal back behaviour run.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback whenever the screen leaves the foreground, not only
        // when it is destroyed.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    private void delShowFarm(){
        showProgressDialog("请稍后...");
        PublicUserService.delShowFarm(this, "delShowFarm", registerMessage.getAccess_token()
                , showRage.getShow_id(), new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try{
                            JSONObject jsonObject=new JSONObject(s);
                            if(jsonObject.optInt("status")==200){
                                // Posts an empty string on this tag so subscribers elsewhere can
                                // react to the deletion, then closes the screen because the post
                                // no longer exists.
                                EventBus.getDefault().post("","xiujichangshuaxin");
                                finish();
                            }else {
                                ToastUtil.showShortToast(context,jsonObject.optInt("status"),jsonObject.optString("msg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }finally {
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
     * Confirms deletion of the whole post. The overload below confirms deletion of a single
     * comment by id.
     */
    private void showNormalDialog(){
        final AlertDialog.Builder normalDialog =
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
        // 显示
        normalDialog.show();
    }

    /**
     * Confirms deletion of the comment whose id is captured in the listener.
     */
    private void showNormalDialog(final String comment_id){
        final AlertDialog.Builder normalDialog =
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
        // 显示
        normalDialog.show();
    }

    private void delComment(String comment_id){
        showProgressDialog("请稍后...");
        PublicUserService.delComment(context, "delComment", registerMessage.getAccess_token()
                , comment_id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try{
                            JSONObject jsonObject=new JSONObject(s);
                            // Only status 200 triggers the page-1 reload through code 2. The
                            // server message is shown whether or not the delete succeeded.
                            if(jsonObject.optInt("status")==200){
                                Message message=new Message();
                                message.what=2;
                                handler.sendMessage(message);
                            }
                            ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                        }catch (JSONException e){
                            e.printStackTrace();
                        }finally {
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
