/*
 * Abstract base of the chat message wrappers: keeps the TIMMessage in a package-private field that
 * subclasses read, takes the sender from it, and leaves getSummary to each subclass.
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 聊天消息的基类
 */
public abstract class Message {

    TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    // 发送者
    public String getSender() {
        return message.getSender();
    }

    // 消息摘要（通知栏显示）
    public abstract String getSummary();
}
