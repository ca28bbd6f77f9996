/*
 * Robolectric tests for three services: a crash handler that writes uncaught exceptions to files,
 * a push receiver, and a PayPal checkout. The push receiver routes custom messages to a listener
 * or, when there is none, to a system notification. The checkout totals the goods and reports its
 * steps. The heard list collects listener callbacks in arrival order and is checked at the end of
 * the push and checkout tests.
 */
package com.briveto.net.fastdevelop;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.briveto.net.fastdevelop.crash.FDCrashApplication;
import com.briveto.net.fastdevelop.crash.FDCrashHandler;
import com.briveto.net.fastdevelop.pay.paypal.FDPayPalActivity;
import com.briveto.net.fastdevelop.push.FDJPush;
import com.paypal.android.MEP.PayPalActivity;
import cn.jpush.android.api.JPushInterface;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** FDCrashApplication + FDCrashHandler, FDJPush + TalkReceiver (+ FDNotifier), FDPayPalActivity + ResultDelegate. */
@RunWith(RobolectricTestRunner.class)
public class FDServicesTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    @Config(application = FDCrashApplication.class)
    public void uncaughtExceptionIsSavedToAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FDCrashHandler.getInstance().init(app); // an application made anew in the same process
        try {
            // The exception is thrown on a new thread so the default handler installed by init
            // receives it; join returns only after that handler has finished on the dying thread.
            Thread crashing = new Thread(() -> { throw new IllegalStateException("水表读数为负"); });
            crashing.start();
            crashing.join();
        } finally {
            // Restoring the default handler keeps this crash handler from catching failures in
            // later tests run by the same JVM.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        // Exactly one log file is expected under files/crash for the one crash.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), UTF_8);
        assertTrue(log, log.contains("java.lang.IllegalStateException: 水表读数为负"));
    }

    @Test
    public void customPushGoesToTheListenerElseToANotification() {
        Application app = RuntimeEnvironment.getApplication();
        FDJPush.JPushInit(app, android.R.drawable.stat_notify_chat, (message, url, title) -> heard.add(title + "|" + message + "|" + url));
        // The broadcast carries the app's package as its category and the custom message as JSON
        // under EXTRA_EXTRA.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"m_message\":\"3号楼停水\",\"m_url\":\"http://example.com/n/1\",\"m_title\":\"通知\"}");
        app.sendBroadcast(push);
        // Broadcasts are delivered on the paused main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("通知|3号楼停水|http://example.com/n/1"), heard);

        // With no listener, the same push has to become one notification whose title, text, small
        // icon and tap target URL come from the message.
        FDJPush.jListener = null;
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3号楼停水", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(android.R.drawable.stat_notify_chat, n.getSmallIcon().getResId());
        assertEquals("http://example.com/n/1", shadowOf(n.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void payPalCheckoutBillsTheGoodsAndNeverSucceeds() throws Exception {
        FDPayPalActivity shop = Robolectric.setupActivity(FDPayPalActivity.class);
        ArrayList<HashMap<String, String>> goods = new ArrayList<>();
        // Totals are price times quantity: 19.99 × 2 = 39.98 and 5.50 × 3 = 16.50, which sum to
        // the 56.48 checked on the checkout screen.
        for (String[] g : new String[][]{{"水费", "19.99", "2"}, {"电费", "5.50", "3"}}) {
            goods.add(new HashMap<>(Map.of(FDPayPalActivity.TITLE, g[0], FDPayPalActivity.PRICE, g[1], FDPayPalActivity.QUANTITY, g[2])));
        }
        // A dynamic proxy implements every listener method by recording its name, so the test sees
        // the exact callback order.
        FDPayPalActivity.FDPaypalListener listener = (FDPayPalActivity.FDPaypalListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{FDPayPalActivity.FDPaypalListener.class}, (p, m, a) -> heard.add(m.getName()));
        ViewGroup buttons = (ViewGroup) shop.initPayPal(listener, "APP-TEST", 0, "zh_CN", "shop@example.com",
                "物业", "CNY", "NO8", goods).getChildAt(0);
        // The PayPal button is added asynchronously after initialisation, so the test waits for it
        // before clicking.
        FDTest.waitFor(() -> buttons.getChildCount() == 1);
        buttons.getChildAt(0).performClick();

        ShadowActivity.IntentForResult checkout = shadowOf(shop).getNextStartedActivityForResult();
        Activity payPal = Robolectric.buildActivity(PayPalActivity.class, checkout.intent).setup().get();
        assertEquals("物业: 56.48 CNY", ((TextView) ((ViewGroup) payPal.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // The checkout activity's result is fed back to the shop by hand, which produces the
        // cancel callback expected last.
        shadowOf(shop).receiveResult(checkout.intent, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
        assertEquals(List.of("paypalInitStart", "paypalInitSuccess", "paypayClick", "paypayCanceled"), heard);
    }
}
