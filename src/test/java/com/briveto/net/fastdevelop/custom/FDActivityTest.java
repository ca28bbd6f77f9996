/*
 * Robolectric tests for an activity base class whose handler turns result codes into toasts, and
 * for a thread type that posts fetched JSON or errors to that handler. They also cover the JSON
 * and network helpers, run against a loopback server. Caller adds a fetch that runs the helper on
 * an FDThread, and each test gets a new, fully set-up Caller. The helpers send a message or join a
 * fetch, then idle the main looper so the handler has run before the assertions.
 */
package com.briveto.net.fastdevelop.custom;

import static com.briveto.net.fastdevelop.FDTest.route;
import static com.briveto.net.fastdevelop.bean.FDConstants.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import com.briveto.net.fastdevelop.FDTest;
import com.briveto.net.fastdevelop.utils.FDJsonUtil;
import com.briveto.net.fastdevelop.utils.FDNetUtil;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** FDActivity's handler, FDThread's messages, FDJsonUtil/FDNetUtil over a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class FDActivityTest {
    /** A caller: fetches JSON in an FDThread, hands the result to the handler. */
    public static class Caller extends FDActivity {
        /**
         * Filled only by the handler listeners the tests install; fetched reads its last entry, so
         * a listener has to be set first.
         */
        final List<Message> heard = new ArrayList<>();

        FDThread fetch(String url) {
            // Created on first use and reused by later fetches.
            if (fdJsonUtil == null) fdJsonUtil = new FDJsonUtil();
            FDThread t = new FDThread(handler, fdThreadListener) {
                @Override public void run() {
                    JSONObject json = fdJsonUtil.getJSONObject(Caller.this, url, fdNetworkExceptionListener,
                            s -> handler.obtainMessage(HANDLER_FAIL, s).sendToTarget());
                    if (json != null) handler.obtainMessage(HANDLER_SUCCESS, json).sendToTarget();
                }
            };
            t.start();
            return t;
        }
    }

    /**
     * JUnit makes a new test instance for each method, so each test starts with a freshly created,
     * started and resumed Caller.
     */
    private final ActivityController<Caller> controller = Robolectric.buildActivity(Caller.class).setup();
    private final Caller caller = controller.get();

    private void send(int what) {
        caller.handler.sendEmptyMessage(what);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Message fetched(String url) throws Exception {
        caller.fetch(url).join();
        shadowOf(Looper.getMainLooper()).idle();
        return caller.heard.get(caller.heard.size() - 1);
    }

    @Test
    public void handlerPromptsByDefaultAndCanBeReplaced() {
        int[] codes = {HANDLER_CONNECTION_TIMEOUT, HANDLER_NETWORK_EXCEPTION, HANDLER_RESULT_ISNULL, HANDLER_NETWORK_DISABLE};
        String[] tips = {"连接超时，请重试！", "网络异常，请重试！", "服务器出错，请重试！", "网络不可用！"};
        for (int i = 0; i < codes.length; i++) {
            send(codes[i]);
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }
        // Message.obtain copies the message because the looper recycles the original after
        // dispatch.
        caller.setFDHandlerListener(msg -> caller.heard.add(Message.obtain(msg)));
        send(HANDLER_NETWORK_EXCEPTION);
        // Four earlier toasts plus one: a listener on its own still lets the default toast show.
        assertEquals(5, ShadowToast.shownToastCount());
        caller.setIsReplace(true);
        send(HANDLER_CONNECTION_TIMEOUT);
        // With replace set, the listener takes over and the toast count stays at five.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals(List.of(HANDLER_NETWORK_EXCEPTION, HANDLER_CONNECTION_TIMEOUT), caller.heard.stream().map(m -> m.what).toList());
    }

    @Test
    public void threadHandsJsonOrErrorsToHandler() throws Exception {
        HttpServer s = FDTest.server();
        caller.setFDHandlerListener(msg -> caller.heard.add(Message.obtain(msg)));
        Message ok = fetched(route(s, "/ok", 200, "{\"name\":\"张三\"}".getBytes(UTF_8)));
        assertEquals(HANDLER_SUCCESS, ok.what);
        assertEquals("张三", ((JSONObject) ok.obj).getString("name"));
        Message bad = fetched(route(s, "/notjson", 200, "oops".getBytes(UTF_8)));
        assertEquals(HANDLER_FAIL, bad.what);
        assertEquals("oops", bad.obj);
        // A 500 status with no body and an empty 200 body both count as a null result rather than
        // as a parse failure.
        assertEquals(HANDLER_RESULT_ISNULL, fetched(route(s, "/err", 500, new byte[0])).what);
        assertEquals("服务器出错，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(HANDLER_RESULT_ISNULL, fetched(route(s, "/empty", 200, new byte[0])).what);
        s.stop(0);
        // Once the server is stopped the connection fails, which maps to a network exception.
        assertEquals(HANDLER_NETWORK_EXCEPTION, fetched(route(s, "/gone", 200, new byte[0])).what);
        assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(FDNetUtil.isNetworkAvailable(caller));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(FDNetUtil.isNetworkAvailable(caller));
        // With no active network the code is HANDLER_NETWORK_DISABLE, whatever the address.
        assertEquals(HANDLER_NETWORK_DISABLE, fetched("http://127.0.0.1:1/x").what);
        assertEquals("网络不可用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyClosesConnectionAndStopsThreads() throws Exception {
        HttpServer s = FDTest.server();
        CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // This route sends nothing until release is counted down, so the fetch stays blocked
        // inside the request.
        s.createContext("/hang", ex -> {
            asked.countDown();
            try { release.await(30, TimeUnit.SECONDS); } catch (InterruptedException e) { }
        });
        FDThread fetching = caller.fetch("http://127.0.0.1:" + s.getAddress().getPort() + "/hang");
        FDThread looping = new FDThread(caller.handler, caller.fdThreadListener) {
            // Spins until its flag is cleared, so it ends only if destroy clears it.
            @Override public void run() { while (flag) Thread.yield(); }
        };
        looping.start();
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        long start = System.currentTimeMillis();
        controller.pause().stop().destroy();
        // Destroy has to return well before the connection timeout, so it must break the hanging
        // request rather than wait it out.
        assertTrue(System.currentTimeMillis() - start < CONNECTION_TIMEOUT / 2);
        // Both threads must already have finished when destroy returns.
        assertFalse(fetching.isAlive() || looping.isAlive());
        release.countDown();
        s.stop(0);
    }
}
