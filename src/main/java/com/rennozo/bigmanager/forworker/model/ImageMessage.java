/*
 * Wraps a TIMMessage as an image message; its summary is always the fixed label "[图片]", never
 * image details.
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 图片消息
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
