/*
 * Summarises a message by its first element only: a text element gives its text, and an element of
 * any other type gives "[表情]".
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * 文本（表情）消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        if (message.getElement(0).getType() == TIMElemType.Text) {
            return ((TIMTextElem) message.getElement(0)).getText();
        }
        return "[表情]";
    }
}
