// Stand-in for the Tencent IM SDK's TIMElem (one element of a chat message).
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
