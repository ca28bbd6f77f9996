// Stand-in for the Tencent IM SDK's TIMElemType (kinds of message elements).
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Face, Image, Sound, Video, GroupTips, File, Custom, UGC
}
