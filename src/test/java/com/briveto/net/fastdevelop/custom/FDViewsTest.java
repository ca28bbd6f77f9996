package com.briveto.net.fastdevelop.custom;

import static com.briveto.net.fastdevelop.FDTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.rennozo.bigmanager.forworker.R;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FDListView with FDAdapter and FDViewPager with FDViewPagerAdapter, images through FDImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class FDViewsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> heard = new ArrayList<>();

    /**
     * Takes title and image pairs, one row per pair, so an odd count of arguments throws. A null
     * image gives a row with no picture.
     */
    private static ArrayList<HashMap<String, Object>> rows(Object... titleImg) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < titleImg.length; i += 2) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("title", titleImg[i]);
            row.put("img", titleImg[i + 1]);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Collects the texts depth first, in child order, which is the order the assertions compare
     * against.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    /**
     * Gives 0 while no bitmap has arrived, because a null drawable or any other kind of drawable
     * is not a BitmapDrawable.
     */
    private static int width(ImageView iv) {
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void listShowsRowsLoadsMoreAtTheFooterUpdatesAndClears() throws Exception {
        HttpServer s = server();
        String img = route(s, "/a.png", 200, png(8, 8));
        FDListView list = new FDListView(activity);
        activity.setContentView(list);
        // The second row has no image, so only one picture is fetched and cached.
        list.setData(rows("甲", img, "乙", null));
        list.setLayout(android.R.layout.activity_list_item, new String[]{"title", "img"}, new int[]{android.R.id.text1, android.R.id.icon});
        TextView foot = new TextView(activity);
        foot.setText("加载更多");
        list.setLoadMore(foot, new FDListView.OnFootViewListener() {
            @Override public void setOnFootViewScrollListener() { heard.add("scroll"); }
            @Override public void setOnFootViewClickListener() { heard.add("footClick"); }
        });
        list.setFDOnItemClickListener((parent, view, position, id) -> heard.add("item" + position));
        list.show("fdtest");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("甲", "乙", "加载更多"), texts(list));
        // The picture arrives in the background. A width of 8 matches the 8x8 PNG served, so it is
        // shown unscaled.
        waitFor(() -> width(list.getChildAt(0).findViewById(android.R.id.icon)) == 8);
        // Exactly one cached file is expected, since only the first row names an image.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "fdtest").list().length);

        list.performItemClick(list.getChildAt(1), 1, 1);
        // Position 2 is the footer's place after the two rows. Its click goes to the footer
        // listener, not the item listener.
        list.performItemClick(foot, 2, 2);
        // "scroll" is heard before any click, while the footer is shown below the rows.
        assertEquals(List.of("scroll", "item1", "footClick"), heard);
        // With false, the new row comes after the old ones and the footer text is gone.
        list.upDate(rows("丙", null), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("甲", "乙", "丙"), texts(list));
        list.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), texts(list));
        // After clear, the one-argument upDate shows only the new rows.
        list.upDate(rows("丁", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("丁"), texts(list));
        s.stop(0);
    }

    @Test
    public void aTapOnTheLastRowShownWithTheFooterBelowIsTheRowsClick() {
        FDListView list = new FDListView(activity);
        activity.setContentView(list);
        String[] titles = new String[40];
        for (int i = 0; i < titles.length; i++) titles[i] = "行" + i;
        list.setData(titles, "title");
        list.setLayout(android.R.layout.simple_list_item_1, new String[]{"title"}, new int[]{android.R.id.text1});
        TextView foot = new TextView(activity);
        list.setLoadMore(foot, new FDListView.OnFootViewListener() {
            @Override public void setOnFootViewScrollListener() { heard.add("scroll"); }
            @Override public void setOnFootViewClickListener() { heard.add("footClick"); }
        });
        list.setFDOnItemClickListener((parent, view, position, id) -> heard.add("item" + position));
        list.show();
        shadowOf(Looper.getMainLooper()).idle();
        int last = list.getLastVisiblePosition();
        // Forty rows overflow the screen, so the last row shown is not the last row of the data
        // and the footer is off screen.
        assertTrue(last < titles.length - 1);
        // The tap must reach the item listener with the row's position. It must not reach the
        // footer listener.
        list.performItemClick(list.getChildAt(list.getChildCount() - 1), last, last);
        assertEquals(List.of("item" + last), heard);
    }

    @Test
    public void bannerWithoutDotsTurnsLoadMoreOnAndOff() {
        FDViewPager banner = new FDViewPager(activity);
        activity.setContentView(banner);
        banner.setData(rows("第一", null, "第二", null));
        banner.setLayout(android.R.layout.simple_list_item_1, new String[]{"title"}, new int[]{android.R.id.text1});
        banner.show("fdbanner");
        banner.setLoadMore();
        // The count is the 2 data pages plus the load-more page. Turning load-more off takes that
        // page away again.
        assertEquals(3, banner.viewPager.getAdapter().getCount());
        banner.setLoadMoreOFF();
        assertEquals(2, banner.viewPager.getAdapter().getCount());
    }

    @Test
    public void bannerShowsPagesDotsCaptionsLoadMoreAndClears() throws Exception {
        HttpServer s = server();
        FDViewPager banner = new FDViewPager(activity);
        activity.setContentView(banner);
        byte[] big = png(400, 300);
        AtomicInteger hits = new AtomicInteger();
        // Counts the fetches, so the test can tell a cache hit from a new download.
        s.createContext("/1.png", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, big.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(big); }
        });
        String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/1.png";
        // The second image answers 404, so its page keeps the placeholder drawable.
        banner.setData(rows("第一", url, "第二", route(s, "/2.png", 404, new byte[0])));
        banner.setFrom(new String[]{"img"});
        banner.setFDViewPagerOnClickListener((v, position) -> heard.add("page" + position));
        // The 400x300 picture ends up 100 wide, which the waits below check.
        banner.show("fdbanner", android.R.drawable.ic_menu_gallery, 100);
        banner.setLoadMore();
        banner.setDotViewBelow(R.drawable.dot_focused, R.drawable.dot_normal);
        banner.setTextBelow("title");
        shadowOf(Looper.getMainLooper()).idle();
        // The dots are the second child of the banner's first child; a layout change breaks this
        // lookup.
        ViewGroup dots = (ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(1);
        // There is one dot per page, the load-more page included.
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertTrue(texts(banner).contains("第一"));
        ImageView first = banner.viewPager.getChildAt(0).findViewById(444);
        waitFor(() -> width(first) == 100);

        banner.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(banner).contains("第二"));
        assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        ImageView second = banner.viewPager.getChildAt(1).findViewById(444);
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(second.getDrawable()).getCreatedFromResId());
        for (int i = 0; i < banner.viewPager.getChildCount(); i++) banner.viewPager.getChildAt(i).performClick();
        // Child order need not be page order, so the heard names are sorted and repeats are
        // dropped before comparing.
        assertEquals(List.of("page0", "page1", "page2"), new ArrayList<>(new TreeSet<>(heard)));
        banner.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(banner).contains("加载更多"));

        // One fetch so far: the image was downloaded once although its page was laid out more than
        // once.
        assertEquals(1, hits.get());
        banner.clear(); // memory cache gone: with the file cache gone too, the image is fetched again
        // With both caches emptied, the next show can only get the picture from the server again.
        for (File f : new File(Environment.getExternalStorageDirectory(), "fdbanner").listFiles()) f.delete();
        banner.viewPager.setCurrentItem(0);
        banner.show("fdbanner", android.R.drawable.ic_menu_gallery, 100);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView again = banner.viewPager.getChildAt(0).findViewById(444);
        waitFor(() -> width(again) == 100);
        assertEquals(2, hits.get());
        s.stop(0);
    }
}
