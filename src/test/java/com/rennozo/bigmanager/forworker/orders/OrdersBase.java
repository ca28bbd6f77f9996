/*
 * Shared base for the work-order tests. Before each test, it writes one 16 by 16 PNG into a new
 * temp folder, sets the picture-folder and location properties, and grants storage, camera and
 * fine-location permissions. After each test, it finishes screens until none is left and clears
 * both properties. workOrdersTab() hosts the work-orders tab fragment and keeps its child fragment
 * manager in tabs. list(), rows(), row(), waitGone() and tapRow() read a ViewPager tab's list
 * through that manager, matching rows by all their texts.
 */
package com.rennozo.bigmanager.forworker.orders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.fragments.GongDanRageFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The work-order tabs' lists as a user sees them, a photo in the picker's folder and the phone's position. */
abstract class OrdersBase extends AppTest {
    /** The fragment manager that holds the ViewPager's tab fragments (the screen's own, or the hosted tab's). */
    FragmentManager tabs;

    @Before
    public void phone() throws Exception {
        File dir = Files.createTempDirectory("media").toFile();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "photo.png"));
        System.setProperty("picture.media.dir", dir.getPath());
        System.setProperty("baidu.location", "22.5402,113.9431,深圳市南山区科技南路88号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void forget() {
        while (screens.top() != null) back();
        System.clearProperty("picture.media.dir");
        System.clearProperty("baidu.location");
    }

    /** The Work-orders tab as MainActivity holds it. */
    FragmentActivity workOrdersTab() {
        // A bare FragmentActivity stands in for the main screen, and the tab fragment is placed in
        // its content view.
        FragmentActivity main = open(FragmentActivity.class);
        GongDanRageFragment gongdan = new GongDanRageFragment();
        // commitNow attaches the fragment synchronously, so its child fragment manager is ready
        // when it is read on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gongdan).commitNow();
        tabs = gongdan.getChildFragmentManager();
        return main;
    }

    ListView list(int tab) {
        // When no tab was hosted, the top screen's own manager is used, for screens that hold the
        // ViewPager themselves.
        FragmentManager fm = tabs != null ? tabs : ((FragmentActivity) screens.top()).getSupportFragmentManager();
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so tab 0 is the page at position 0.
        Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        return (ListView) f.getView().findViewById(R.id.listView);
    }

    /** The texts of a view and its children. */
    static String texts(View v) {
        // TextView subclasses such as buttons end the recursion with their text and a newline,
        // while views of other kinds add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The rows of that tab's list, as the user scrolls through them. */
    List<View> rows(int tab) {
        ListView l = list(tab);
        List<View> rows = new ArrayList<>();
        // Each row is built fresh from the adapter with a null convertView, so rows scrolled out
        // of view are included.
        for (int i = 0; i < l.getAdapter().getCount(); i++) rows.add(l.getAdapter().getView(i, null, l));
        return rows;
    }

    /** Waits for the row of that tab's list that shows the text. */
    View row(int tab, String text) {
        View[] found = new View[1];
        screens.waitFor(() -> {
            // When several rows match, the last one wins, and a row found in an earlier poll is
            // kept.
            for (View r : rows(tab)) if (texts(r).contains(text)) found[0] = r;
            return found[0] != null;
        });
        // A timed-out wait leaves found empty, which fails here with the tab and text in the
        // message.
        assertTrue("tab " + tab + " shows " + text, found[0] != null);
        return found[0];
    }

    void waitGone(int tab, String text) {
        assertTrue("tab " + tab + " no longer shows " + text, screens.waitFor(() -> rows(tab).stream().noneMatch(r -> texts(r).contains(text))));
    }

    void tapRow(int tab, String text, int id) {
        // id names the clickable view inside the row, which is clicked instead of the whole row.
        row(tab, text).findViewById(id).performClick();
        screens.follow();
    }

    <T> T waitScreen(Class<T> cls) {
        // The message names the current top screen, so a wrong screen is shown when the wait
        // fails.
        assertTrue("on " + cls.getSimpleName() + ", not " + screens.top(), screens.waitFor(() -> cls.isInstance(screens.top())));
        return cls.cast(screens.top());
    }

    void back() {
        screens.top().finish();
        screens.follow();
    }
}
