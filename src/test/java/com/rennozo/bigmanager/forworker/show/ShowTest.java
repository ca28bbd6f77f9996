/*
 * Exercises the show feed tab, hosted on its own in TabHost. It covers refreshing and loading
 * more, publishing text, video and picture posts, a post's details with its comments and deletion,
 * video playback, and how failed requests are reported. Before each test, picture.media.dir is
 * pointed at a fresh temp directory, the worker logs in and the test waits for the feed's three
 * seeded posts. After each test, the property is cleared and every open screen is finished. Files
 * a test writes into that directory before it taps a picker end up in the post. Private helpers
 * read feed rows through the ListView adapter and drive the publish dialog and the comment box.
 */
package com.rennozo.bigmanager.forworker.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.show.ShowDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ShowDetailsVideoActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.fragments.ShowRageFragment;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Show-farm (issue 19): the feed tab, publishing, a post's details and comments. */
public class ShowTest extends AppTest {
    /**
     * The temp directory whose path is put into the picture.media.dir property.
     */
    private File media;

    @Before
    public void feed() throws Exception {
        media = Files.createTempDirectory("media").toFile();
        System.setProperty("picture.media.dir", media.getPath());
        login(WORKER, WORKER_PASSWORD);
        // TabHost is given ShowRageFragment's class name in its "tab" extra, so it hosts the feed
        // on its own.
        open(TabHost.class, "tab", ShowRageFragment.class.getName());
        feedHas(3);
    }

    @After
    public void close() {
        System.clearProperty("picture.media.dir");
        // The screens are finished one by one until none is left on top.
        TabHost.closeAll(screens);
    }

    /** The feed's posts, their texts from the top. */
    private List<String> posts() {
        // Rows are built through the adapter rather than read from visible children, so posts
        // scrolled off screen are counted too.
        ListView l = (ListView) view("listView");
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            r.add(((TextView) row(i).findViewById(R.id.neirong)).getText().toString());
        return r;
    }

    /** Waits for the feed to show n posts; then the refresh bar's 2 s pass. */
    private void feedHas(int n) {
        // The wait also requires TabHost to be on top, so a details screen with its own listView
        // is not mistaken for the feed. The two idle seconds let the refresh bar finish before the
        // next drag.
        if (!screens.waitFor(() -> screens.top() instanceof TabHost && posts().size() == n)) fail("feed of " + n + ": " + screens.describe());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View row(int i) {
        ListView l = (ListView) view("listView");
        // getView with a null convertView builds a fresh row for position i, whatever the scroll
        // position.
        return l.getAdapter().getView(i, null, l);
    }

    private void publishFromDialog(String kind) {
        tap("issue");
        tap(kind);
    }

    /**
     * The comment is typed and then submitted through the keyboard's send action rather than a
     * button.
     */
    private void send(String comment) {
        type("editText", comment);
        ((TextView) view("editText")).onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private void confirm() {
        // Taps the dialog button labelled 确定.
        tap("确定");
    }

    private static byte[] served(String url) throws Exception {
        // Downloads what a URL shown by the app serves, so it can be compared with what was
        // uploaded.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void j54_theFeedRefreshesAndLoadsMore() {
        // Ten text posts are published through a second account's token, one at a time. Waiting
        // after each one keeps their order 1 to 10.
        String token = login("13700000003", "staff123").getAccess_token();
        int[] done = {0};
        for (int i = 1; i <= 10; i++) {
            PublicUserService.publishShowFarmText(RuntimeEnvironment.getApplication(), "t", token, "第" + i + "条", new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    done[0]++;
                }
            });
            int n = i;
            assertTrue(screens.waitFor(() -> done[0] == n));
        }
        // The feed still shows its three posts until it is pulled to refresh.
        assertEquals(3, posts().size());
        // A 300 downward drag refreshes the feed, and the newest post then comes first.
        screens.drag(view("SmartRefresh"), 0, 300, 0);
        feedHas(10);
        assertEquals("第10条", posts().get(0));
        ListView l = (ListView) view("listView");
        // The list is scrolled to its last row first, because load-more is reached from the
        // bottom. After it loads, the oldest seeded post is last, at index 12.
        l.setSelection(9);
        screens.settle(300);
        screens.drag(view("SmartRefresh"), 0, -300, 0);
        feedHas(13);
        assertEquals("今天修好的水泵房，焕然一新", posts().get(12));
    }

    @Test
    public void j55_publishesATextPostAndAVideoPost() throws Exception {
        // The text post goes through the takePhoto entry. Empty content is refused, and 501
        // characters exceed the 500 limit.
        publishFromDialog("takePhoto");
        tap("issue");
        assertEquals("请输入内容！", toast());
        type("edit_query", "长".repeat(501));
        tap("issue");
        assertEquals("输入内容不能超过500字！", toast());
        type("edit_query", "今天天气不错");
        tap("issue");
        waitToast("发布成功");
        feedHas(4);
        assertEquals("今天天气不错", posts().get(0));

        File clip = new File(media, "clip.mp4");
        // The clip is a small file. The shadow retriever is given one 8x8 frame for its path, so a
        // thumbnail can be taken from it.
        Files.write(clip.toPath(), "a small video".getBytes());
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        publishFromDialog("video");
        type("edit_query", "我的视频");
        tap("issue");
        assertEquals("请选择视频", toast());
        // Tapping imageView picks the clip, and imageView3 must then be shown.
        tap("imageView");
        assertTrue(view("imageView3").isShown());
        tap("issue");
        waitToast("发布成功");
        feedHas(5);
        assertEquals("我的视频", posts().get(0));
        row(0).findViewById(R.id.tiao).performClick();
        screens.follow();
        assertTrue(screens.waitFor(() -> screens.top() instanceof ShowDetailsVideoActivity && text("neirong").equals("我的视频")));
        // The served bytes must equal the bytes written, so the clip went up unchanged.
        assertArrayEquals("a small video".getBytes(), served(((JCVideoPlayer) view("videoPlayer")).url));
    }

    @Test
    public void j56_postsTwoPicturesCommentsAndDeletesTheCommentAndThePost() throws Exception {
        publishFromDialog("choosePhoto");
        type("edit_query", "两张图");
        tap("issue");
        assertEquals("请选择图片", toast());
        for (String n : new String[]{"a.png", "b.png"})
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(media, n));
        tap("tiaozhuan");
        tap("issue");
        waitToast("发布成功");
        feedHas(4);
        GridView pictures = row(0).findViewById(R.id.gridView);
        assertEquals(2, pictures.getAdapter().getCount());
        // The second picture downloaded from the post must decode to a width of 8.
        assertEquals(8, ImageIO.read(new ByteArrayInputStream(served((String) pictures.getAdapter().getItem(1)))).getWidth());

        row(0).findViewById(R.id.tiao).performClick();
        screens.follow();
        assertTrue(screens.waitFor(() -> screens.top() instanceof ShowDetailsActivity && text("neirong").equals("两张图")));
        // An empty comment is refused.
        send("");
        assertEquals("请输入内容！", toast());
        ListView comments = (ListView) view("listView");
        String[] said = {"拍得好", "角度不错", "再来一张"};
        for (int i = 0; i < said.length; i++) {
            send(said[i]);
            int n = i + 1;
            // Each comment must appear before the next one is sent, so their order is fixed.
            assertTrue(screens.waitFor(() -> comments.getAdapter().getCount() == n));
        }
        for (String c : new String[]{"再来一张", "角度不错", "拍得好"}) { // newest first: each on screen, or brought there by a finger
            // A drag of -150 scrolls the comments when the wanted one is not on screen.
            if (screens.find(c) == null) screens.drag(comments, 0, -150, 0);
            assertTrue(c + " on " + screens.describe(), screens.find(c) != null);
        }
        for (int left = 2; left >= 0; left--) { // each of mine can be deleted
            // Deleting from index 2 down to 0 means every index still exists after the previous
            // delete.
            screens.row(comments, left).findViewById(R.id.delete_tv).performClick();
            confirm();
            int n = left;
            assertTrue(screens.waitFor(() -> comments.getAdapter().getCount() == n));
        }
        assertEquals("删除成功", toast());
        // Once no comment is left, the pinjia view has to be gone.
        assertTrue(screens.waitFor(() -> screens.find("pinjia") == null));

        // On the details screen, delete_tv now deletes the post itself, and the feed drops back to
        // three.
        tap("delete_tv");
        confirm();
        feedHas(3);
        assertFalse(posts().contains("两张图"));
    }

    @Test
    public void j56_playsAColleaguesVideoPostThatOffersNoDelete() {
        row(0).findViewById(R.id.tiao).performClick();
        screens.follow();
        assertTrue(screens.waitFor(() -> screens.top() instanceof ShowDetailsVideoActivity && text("neirong").equals("中心花园修剪前后对比")));
        // A colleague's post offers no delete button.
        assertNull(screens.find("delete_tv"));
        tap("start");
        // Resume is tapped after start. The player must then reach the playing state, with this
        // post's video as the current URL.
        tap("Resume");
        JCVideoPlayer player = (JCVideoPlayer) view("videoPlayer");
        assertTrue(screens.waitFor(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING));
        assertEquals("http://www.worker-api.example/upload/show-3.mp4", JCMediaManager.CURRENT_PLAYING_URL);
        // leaving stops the player (jiecao needs its AppCompatActivity host for this)
        tap("get_back");
        // Leaving has to take the details screen off the top.
        assertTrue(screens.waitFor(() -> !(screens.top() instanceof ShowDetailsVideoActivity)));
    }

    /** The request failed: that is told, and the progress dialog went (the finger reaches the screen again to leave it). */
    private void failed() {
        waitToast("网络请求失败");
        ShadowToast.reset();
        // Being able to tap get_back after the toast shows that no dialog is left over the screen,
        // and leaving must return to TabHost.
        tap("get_back");
        assertTrue(screens.waitFor(() -> screens.top() instanceof TabHost));
    }

    @Test
    public void failedRequestsAreToldAndLeaveTheScreenUsable() throws Exception {
        // The picture and the clip are prepared before the server goes down, so the later publish
        // steps have files to pick.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(media, "a.png"));
        File clip = new File(media, "clip.mp4");
        Files.write(clip.toPath(), "a small video".getBytes());
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        row(0).findViewById(R.id.tiao).performClick();
        screens.follow();
        assertTrue(screens.waitFor(() -> screens.top() instanceof ShowDetailsVideoActivity && text("neirong").equals("中心花园修剪前后对比")));
        // From here on, no request gets an answer, whether it sends a comment, loads details or
        // publishes.
        serverDown();
        send("拍得好");
        failed();
        row(1).findViewById(R.id.tiao).performClick(); // the details of a post can't be had
        screens.follow();
        failed();
        // Both publish kinds, pictures and video, must fail in the same way.
        publishFromDialog("choosePhoto");
        type("edit_query", "一张图");
        tap("tiaozhuan");
        tap("issue");
        failed();
        publishFromDialog("video");
        type("edit_query", "我的视频");
        tap("imageView");
        tap("issue");
        failed();
    }
}
