package com.rennozo.bigmanager.forworker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import example.workerapi.WorkerApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: a fresh backend stand-in per test, reached through the proxy settings, and the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String WORKER = "13800000001", WORKER_PASSWORD = "worker123";
    public static final String MANAGER = "13900000002", MANAGER_PASSWORD = "manager123";
    protected WorkerApiServer server;
    protected final Screens screens = new Screens();

    @Before
    public void startServer() throws Exception {
        server = new WorkerApiServer();
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Logs in on the app's login screen and waits for the main screen. */
    protected Activity login(String mobile, String password) {
        Activity login = screens.start(launcher(), new Intent());
        type("phone_number", mobile);
        type("password_edt", password);
        tap("register_btn");
        assertTrue("main screen after login", screens.waitFor(() -> screens.top() != login));
        return screens.top();
    }

    @SuppressWarnings("unchecked")
    protected static Class<? extends Activity> launcher() {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return screens.start(cls, intent);
    }

    protected View view(String idOrText) {
        View v = screens.find(idOrText);
        assertTrue("no view " + idOrText + " on " + screens.describe(), v != null);
        return v;
    }

    protected void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void tap(String idOrText) {
        view(idOrText).performClick();
        screens.follow();
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits until the view with that id shows the text (or one containing it). */
    protected void waitText(String id, String part) {
        screens.waitFor(() -> screens.find(id) != null && text(id).contains(part));
        assertTrue(id + " shows " + part + ": " + screens.describe(), text(id).contains(part));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitToast(String part) {
        screens.waitFor(() -> toast() != null && toast().contains(part));
        assertTrue("toast " + part + ", got " + toast(), toast() != null && toast().contains(part));
    }
}
