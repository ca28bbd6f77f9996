// Stand-in for JPush's client SDK (cn.jpush.android.api.JPushInterface): a push service that can't be had here.
// It keeps JPush's intent actions and extra keys, which the receiver declared in the manifest (TalkReceiver) listens
// for; a push message reaches the app as such a broadcast. There is no push server: init registers at once and
// announces it, as JPush does, with ACTION_REGISTRATION_ID.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** the custom message's extra fields, a JSON string */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** the notification's text */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void init(Context context) {
        // No registration ID extra is attached, unlike JPush, whose registration broadcast carries
        // one.
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()));
    }
}
