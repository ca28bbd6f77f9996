package com.rennozo.bigmanager.forworker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;

import example.workerapi.WorkerApiServer;

import okhttp3.Call;
import okhttp3.Response;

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
        // Port 0 lets the server pick a free port, and start returns the one it took.
        int port = server.start(0);
        // The default proxy selector reads these properties, so the app's HTTP requests reach the
        // local server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() {
        // Screens are destroyed first, while the server still answers anything they send on the
        // way out.
        screens.closeAll();
        // The server is null after serverDown, which already stopped it.
        if (server != null) server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The backend goes down: from now on the app's requests get no answer (a network failure). */
    protected void serverDown() {
        server.stop();
        // Cleared so that stopServer does not stop it a second time.
        server = null;
    }

    /** Logs in as LogoInActivity does (PublicUserService.logoIn, the session saved by LoginUserInfoUtil); returns the session. */
    protected RegisterMessage login(String mobile, String password) {
        Context context = RuntimeEnvironment.getApplication();
        // An empty session first, so the wait below can only be satisfied by this login's answer,
        // not by an earlier one.
        LoginUserInfoUtil.setLoginUserInfoBean(context, new RegisterMessage());
        PublicUserService.logoIn(context, "login", mobile, password, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                RegisterMessage session = new Gson().fromJson(new JsonParser().parse(s).getAsJsonObject().get("data"), RegisterMessage.class);
                // "1" marks the session as logged in, and the wait below watches for it.
                session.setIsRegister("1");
                LoginUserInfoUtil.setSig(context, session.getUser_sig());
                LoginUserInfoUtil.setLoginUserInfoBean(context, session);
            }
        });
        // The callback runs on the main looper, which only moves inside waitFor. Without a
        // successful answer this fails after 10 s.
        assertTrue("logged in", screens.waitFor(() -> "1".equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getIsRegister())));
        return LoginUserInfoUtil.getLoginUserInfoBean(context);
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
        // Extras come as name and value pairs; an odd count throws.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return screens.start(cls, intent);
    }

    protected View view(String idOrText) {
        View v = screens.find(idOrText);
        // A view can appear only after the next frames, so a miss is retried once the wait sees
        // it.
        if (v == null && screens.waitFor(() -> screens.find(idOrText) != null)) v = screens.find(idOrText); // shown at the next frames
        assertTrue("no view " + idOrText + " on " + screens.describe(), v != null);
        return v;
    }

    protected void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void tap(String idOrText) {
        screens.tap(view(idOrText));
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits until the view with that id shows the text (or one containing it). */
    protected void waitText(String id, String part) {
        // The wait's result is ignored. The assertion then reports what the screens show.
        screens.waitFor(() -> screens.find(id) != null && text(id).contains(part));
        assertTrue(id + " shows " + part + ": " + screens.describe(), text(id).contains(part));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only the latest toast is checked. A matching toast followed by another one does not count.
     */
    protected void waitToast(String part) {
        screens.waitFor(() -> toast() != null && toast().contains(part));
        assertTrue("toast " + part + ", got " + toast(), toast() != null && toast().contains(part));
    }
}
