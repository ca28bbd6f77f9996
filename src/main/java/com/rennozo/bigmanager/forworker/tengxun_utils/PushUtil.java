/*
 * Turns each chat message published by MessageEvent into a status-bar notification. The single
 * instance registers itself as an observer when it is built, which happens as the class
 * initialises, so one call to getInstance starts the listening. update passes only TIMMessage data
 * on to pushNotify, which wraps it with MessageFactory and posts it.
 */
package com.rennozo.bigmanager.forworker.tengxun_utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.application.MyApplication;
import com.rennozo.bigmanager.forworker.model.Message;
import com.rennozo.bigmanager.forworker.model.MessageFactory;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 新的聊天消息在通知栏提示
 */
public class PushUtil implements Observer {

    /**
     * Every notification uses this one id, so each new message replaces the previous notification
     * instead of adding another.
     */
    private static final int PUSH_ID = 1;
    private static PushUtil instance = new PushUtil();
    /**
     * Counts notifications posted since the instance was built; nothing in this class resets it,
     * so the number shown keeps rising, e.g. 1, 2, 3 for three messages.
     */
    private int pushNum = 0;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        return instance;
    }

    private void pushNotify(TIMMessage msg) {
        Message message = MessageFactory.getMessage(msg);
        // A message for which MessageFactory gives null is skipped without a notification.
        if (message == null) {
            return;
        }
        Context context = MyApplication.getContext();
        // 点击通知打开应用（已登录时由登录页进入首页）
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.getSender())
                .setContentText(message.getSummary())
                .setTicker(message.getSender() + ":" + message.getSummary())
                .setNumber(++pushNum)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(PUSH_ID, notification);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage) {
            pushNotify((TIMMessage) data);
        }
    }
}
