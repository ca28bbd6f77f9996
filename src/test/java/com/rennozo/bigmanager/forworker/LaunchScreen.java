package com.rennozo.bigmanager.forworker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the Android launcher does (the manifest's MAIN/LAUNCHER activity), prints what the screen shows,
 * then reads commands from standard input: "type <id> <text>", "tap <id or text>", "back", "wait", "quit".
 * Run by Launch, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        Screens screens = new Screens();
        // the user grants what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        screens.start(AppTest.launcher(), new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        screens.settle(1500);
        System.out.print(screens.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] cmd = line.trim().split(" ", 3);
            View v = cmd.length > 1 ? screens.find(cmd[1]) : null;
            if (cmd[0].equals("type") && v instanceof TextView) {
                ((TextView) v).setText(cmd.length > 2 ? cmd[2] : "");
            } else if (cmd[0].equals("tap") && v != null) {
                screens.tap(v);
            } else if (cmd[0].equals("back")) {
                screens.top().onBackPressed();
            } else if (!cmd[0].equals("wait")) {
                System.out.println("?? " + line);
                continue;
            }
            screens.settle(1500);
            String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            if (toast != null) System.out.println("[toast] " + toast);
            org.robolectric.shadows.ShadowToast.reset();
            System.out.print(screens.describe());
        }
    }
}
