/*
 * Wraps a TIMMessage as a voice message; getSummary always returns the fixed label "[语音]", never
 * its length.
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }
}
