/*
 * Handles JPush broadcasts, choosing a branch by intent action. For custom messages it parses the
 * extra JSON for m_message, m_url and m_title. It then passes them to FDJPush's static listener if
 * one is set, or else posts a notification through FDNotifier. Registration, notification-received
 * and notification-opened actions only print to standard output.
 */
package com.briveto.net.fastdevelop.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TalkReceiver extends BroadcastReceiver {

    private static final String TAG = "TalkReceiver";

    private NotificationManager nm;

    private SharedPreferences sharedPrefs;

    String LOGTAG = "tag";

    Context context;
    Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        sharedPrefs = this.context.getSharedPreferences("client_preferences",
                Context.MODE_PRIVATE);
        // The manager is fetched once per receiver instance and reused after that.
        if (nm == null) {
            nm = (NotificationManager) this.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = this.intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(this.intent.getAction())) {
            System.out.println("00000000000000");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(this.intent.getAction())) {
            String JSON = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // These empty defaults survive a partial parse. If m_url is missing, getString throws,
            // so m_message keeps its value while m_url and m_title stay empty.
            String m_message = "";
            String m_url = "";
            String m_title = "";
            JSONTokener jsonParser = new JSONTokener(JSON);
            try {
                // The cast assumes the payload is a JSON object. An array or plain value throws
                // ClassCastException, which the JSONException catch does not handle.
                JSONObject person = (JSONObject) jsonParser.nextValue();
                m_message = person.getString("m_message");
                m_url = person.getString("m_url");
                m_title = person.getString("m_title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String action = this.intent.getAction();
            Log.d(LOGTAG, "action=" + action);
            // A registered listener takes over fully, so no system notification is shown in that
            // case.
            if (FDJPush.jListener != null) {
                FDJPush.jListener.jPushListener(m_message, m_url, m_title);
            } else {
                String notificationId = "";
                String notificationApiKey = "";
                String notificationTitle = m_title;
                String notificationMessage = m_message;
                String notificationUri = m_url;
                Log.d(LOGTAG, "notificationId=" + notificationId);
                Log.d(LOGTAG, "notificationApiKey=" + notificationApiKey);
                Log.d(LOGTAG, "notificationTitle=" + notificationTitle);
                Log.d(LOGTAG, "notificationMessage=" + notificationMessage);
                Log.d(LOGTAG, "notificationUri=" + notificationUri);
                FDNotifier notifier = new FDNotifier(this.context);
                // The current time in milliseconds, as a string, fills both leading arguments.
                // Each message gets a distinct value unless two arrive in the same millisecond.
                notifier.notify(System.currentTimeMillis() + "",
                        System.currentTimeMillis() + "", notificationTitle, notificationMessage,
                        notificationUri);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(this.intent.getAction())) {
            // EXTRA_ALERT is read here only to be printed.
            System.out.println("222222222222222222" + bundle.getString(JPushInterface.EXTRA_ALERT));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(this.intent.getAction())) {
            System.out.println("3333333333333333");

        }
    }
}
