/*
 * Wraps a TIMMessage as a video message; its notification summary is always the fixed label
 * "[视频]".
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 视频消息
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
