/*
 * Wraps a TIMMessage as a custom message; getSummary always returns the fixed label "[自定义消息]".
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 自定义消息
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[自定义消息]";
    }
}
