/*
 * Wraps a TIMMessage as a group tip; getSummary always returns the fixed label "[群提示]", whatever
 * the tip says.
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 群提示消息
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[群提示]";
    }
}
