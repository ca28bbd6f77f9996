/*
 * Turns an instant-messaging SDK message into the app's own Message wrapper, picking the subclass
 * from the type of the message's first element. The private constructor leaves getMessage as the
 * only entry point.
 */
package com.rennozo.bigmanager.forworker.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 消息工厂
 */
public class MessageFactory {

    private MessageFactory() {

    }


    /**
     * Only element 0 decides the type, so the message must have at least one element; Text and
     * Face both become TextMessage, and any unlisted type returns null, which callers must handle.
     */
    public static Message getMessage(TIMMessage data) {
        Message message = null;
        switch (data.getElement(0).getType()) {
            case Text:
            case Face:
                message = new TextMessage(data);
                break;
            case Image:
                message = new ImageMessage(data);
                break;
            case Sound:
                message = new VoiceMessage(data);
                break;
            case Video:
                message = new VideoMessage(data);
                break;
            case GroupTips:
                message = new GroupTipMessage(data);
                break;
            case File:
                message = new FileMessage(data);
                break;
            case Custom:
                message = new CustomMessage(data);
                break;
            case UGC:
                message = new UGCMessage(data);
                break;
            default:
                break;
        }
        return message;
    }
}
