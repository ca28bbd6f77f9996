/*
 * Drives the camera flow against a local video server that records each request it gets as a text
 * order. The server starts before each test and stops after it, and its port sits in
 * workerapi.videoPort in between. The test opens the first camera of a category and checks the
 * order log and the decoder's input. It then swipes sideways to the next channel and down to a
 * second device, whose bytes reach the Player decoder instead. Stopping the server must end the
 * stream thread, and back returns to the monitoring list.
 */
package com.rennozo.bigmanager.forworker.cctv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.GridView;

import com.company.PlaySDK.IPlaySDK;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.home.SafetyMonitoringActivity;
import com.rennozo.bigmanager.forworker.activitys.video.VideoPlayActivity;

import example.videoserver.VideoServer;

import java.io.IOException;

import org.MediaPlayer.PlayM4.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class CctvTest extends AppTest {
    private final VideoServer video = new VideoServer();

    @Before
    public void startVideo() throws IOException {
        // start(0) returns the port the server listens on, which is published as text.
        System.setProperty("workerapi.videoPort", String.valueOf(video.start(0)));
    }

    @After
    public void stopVideo() throws IOException {
        video.stop();
        // Cleared so a later test cannot pick up the port of a server already stopped.
        System.clearProperty("workerapi.videoPort");
    }

    /** J49: camera list, a camera's live stream (login, open, stream fed to its company's decoder), swipes to the next channel and DVR */
    @Test
    public void managerWatchesCamerasAndSwipes() throws IOException {
        login(MANAGER, MANAGER_PASSWORD);
        open(SafetyMonitoringActivity.class);
        tap("safe_food");
        assertTrue(screens.describe(), screens.waitFor(() -> screens.find("中心花园") != null));
        GridView grid = (GridView) view("gridView");
        // Position 0 is the first camera tile.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        screens.follow();
        assertTrue(screens.top() instanceof VideoPlayActivity);
        waitText("surface_speed_tx", "k/s");
        // Exactly two orders so far: the login, then the opening of channel 1 on the first device.
        assertEquals("[login 13900000002, open 127.0.0.1 channel 1 stream 1 platform 0]", video.orders().toString());
        assertTrue(IPlaySDK.getInputBytes(0) > 0);

        swipe(260, 0);
        // The sideways swipe adds two orders, four in all; the fourth (index 3) opens channel 2 of
        // the same device.
        assertTrue(screens.waitFor(() -> video.orders().size() == 4));
        assertEquals("open 127.0.0.1 channel 2 stream 1 platform 0", video.orders().get(3));

        swipe(0, 230);
        assertTrue(screens.waitFor(() -> Player.getInstance().getInputBytes(0) > 0));
        assertEquals("open 127.0.0.2 channel 1 stream 1 platform 0", video.orders().get(5));

        // the volume keys reach the phone; the video server going ends the stream and its thread
        assertFalse(screens.top().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Read before the server stops, so the test can watch this very thread end.
        Thread stream = ReflectionHelpers.getField(screens.top(), "thread1");
        video.stop();
        assertTrue(screens.waitFor(() -> !stream.isAlive()));

        screens.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screens.follow();
        assertEquals("安全设备视频监控", text("tv_title"));
    }

    /** a finger drawn across the picture, once the player lets gestures in */
    private void swipe(float dx, float dy) {
        screens.settle(1000);
        screens.drag(view("view_realplay"), dx, dy, 0);
    }
}
