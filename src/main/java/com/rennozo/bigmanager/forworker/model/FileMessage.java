/*
 * Wraps a TIMMessage as a file message; its notification summary is always the fixed label "[文件]".
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }
}
