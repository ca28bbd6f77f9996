// Stand-in for MessageEvent of the Tencent IM demo's presentation module: an Observable that tells its
// observers of each new TIMMessage handed to onNewMessage (the IM service that would push them is not reached here).
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

public class MessageEvent extends Observable {
    private static final MessageEvent instance = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    public void onNewMessage(TIMMessage message) {
        if (message == null) return;
        setChanged();
        notifyObservers(message);
    }
}
