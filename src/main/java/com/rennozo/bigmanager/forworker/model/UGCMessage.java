/*
 * Wraps a TIMMessage as a short video message; getSummary always returns the fixed label "[小视频]".
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 小视频消息
 */
public class UGCMessage extends Message {

    public UGCMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[小视频]";
    }
}
