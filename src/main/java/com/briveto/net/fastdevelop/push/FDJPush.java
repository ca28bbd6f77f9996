/*
 * Starts JPush and stores the notification icon id in the client_preferences store. It also holds
 * the static listener that TalkReceiver checks for each custom message: when a listener is set,
 * the message data goes to it instead of a system notification.
 */
package com.briveto.net.fastdevelop.push;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

public class FDJPush {

    private static SharedPreferences sharedPrefs;
    public static JPushListener jListener;

    /**
     * Initialize JPush and store the notification icon
     *
     * @param context
     * @param img
     * @param jListener
     */
    public static void JPushInit(Context context, Integer img, JPushListener jListener) {
        JPushInterface.init(context);
        sharedPrefs = context.getSharedPreferences("client_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // img is unboxed here, so a null icon id throws NullPointerException.
        editor.putInt("NOTIFICATION_ICON", img);
        editor.commit();
        FDJPush.jListener = jListener;
    }

    public interface JPushListener {
        public void jPushListener(String message, String url, String title);
    }
}
