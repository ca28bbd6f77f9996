package com.rennozo.bigmanager.forworker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Starts the app as the Android launcher does (the manifest's MAIN/LAUNCHER activity), prints what the screen shows,
 * then reads commands from standard input, a finger's or a key's work on a phone:
 * "type <id> <text>", "enter <id>" (the keyboard's action key: send, done...), "tap <id or text>", "back", "wait", "quit";
 * "tap <list id> <n> [<id or text>]": row n (from 0) of a list or grid, scrolled to first, or that view inside it;
 * "tap <map id> <n>": marker n (from 0) of the map; "<id or text>[<k>]": the k-th (from 0) such view;
 * "hold <id or text>", "hold <list id> <n>": a long press;
 * "swipe <id or text> [<n>] <dx> <dy>": a finger drawn from the view's (or row's) middle by dx, dy pixels;
 * "date <yyyy-mm-dd>": that date picked in the date dialog showing, and confirmed.
 * Only what is shown is reached (scrolled into view first), in the window on top (the last dialog showing, else the
 * screen); a tap or swipe is a finger's touch at the middle of the view's shown part, taken by what is on top there.
 * The printout gives texts (checked buttons marked), web text, pictures (resource name or size), map overlays, every
 * dialog showing (the last on top) and the other apps opened (the dialer...). ?? marks what a finger can't do.
 * Run by Launch, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        Screens screens = new Screens();
        // the user grants what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted up front, so no permission dialog ever
        // appears.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        screens.start(AppTest.launcher(), new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Gives the first screen 1.5 s for its answers before printing.
        screens.settle(1500);
        System.out.print(screens.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at the end of input or at "quit".
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // Runs before each command, so a video saved since the last command has a frame when
            // the app reads it.
            firstFrames(new File(System.getProperty("picture.media.dir", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath())));
            // cmd keeps at most 3 parts, so the text of "type" keeps its spaces. w splits on every
            // run of spaces, for the numbered forms.
            String[] cmd = line.trim().split(" ", 3), w = line.trim().split(" +");
            // For swipe, a row number is read only when there are words beyond dx and dy. "swipe
            // list 3 0 -200" has 5 words and means row 3, while "swipe list 0 -200" has 4 words
            // and drags the whole list.
            int numbers = cmd[0].equals("swipe") ? 2 : 0; // swipe's dx dy at the end
            View v = cmd.length > 1 ? screens.find(cmd[1]) : null;
            if (v instanceof AdapterView && w.length > 2 + numbers && w[2].matches("\\d+")) {
                View row = screens.row((AdapterView<?>) v, Integer.parseInt(w[2]));
                // A fourth word finds a view inside the row. A missing row leaves v null, so the
                // command is answered with "??".
                v = row != null && w.length > 3 + numbers ? Screens.find(row, w[3]) : row;
            }
            if (cmd[0].equals("type") && v instanceof TextView) {
                ((TextView) v).setText(cmd.length > 2 ? cmd[2] : "");
            } else if (cmd[0].equals("enter") && v instanceof TextView) {
                ((TextView) v).onEditorAction(((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else if (cmd[0].equals("tap") && v instanceof MapView && w.length == 3 && w[2].matches("\\d+")) {
                // Skips the settle and the printout for a marker that does not exist.
                if (!screens.tapMarker((MapView) v, Integer.parseInt(w[2]))) {
                    System.out.println("?? " + line);
                    continue;
                }
            } else if (cmd[0].equals("tap") && v != null) {
                screens.tap(v);
            } else if (cmd[0].equals("hold") && v != null) {
                screens.hold(v);
            } else if (cmd[0].equals("swipe") && v != null && w.length >= 4) {
                // The last two words are dx and dy, and the finger is not held before moving.
                screens.drag(v, Float.parseFloat(w[w.length - 2]), Float.parseFloat(w[w.length - 1]), 0);
            } else if (cmd[0].equals("date") && w.length == 2 && w[1].matches("\\d+-\\d+-\\d+")) {
                String[] ymd = w[1].split("-");
                // The month is typed from 1.
                if (!screens.pickDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]))) {
                    System.out.println("?? " + line);
                    continue;
                }
            } else if (cmd[0].equals("back")) {
                screens.back();
            } else if (!cmd[0].equals("wait")) {
                System.out.println("?? " + line);
                continue;
            }
            screens.settle(1500);
            String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            if (toast != null) System.out.println("[toast] " + toast);
            // Reset so the same toast is not printed again after the next command.
            org.robolectric.shadows.ShadowToast.reset();
            // Back on the last screen empties the stack.
            if (screens.top() == null) {
                System.out.println("== (no screen left: the app is closed)");
                return;
            }
            System.out.print(screens.describe());
        }
    }

    /** The phone's video decoder: each video file of the picker's folder has a first frame. */
    private static void firstFrames(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing folder, which is then treated as empty.
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) firstFrames(f);
            else if (f.getName().toLowerCase().matches(".*\\.(mp4|3gp|avi|mkv|mov|webm)"))
                ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
    }
}
