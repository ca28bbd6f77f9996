// Stand-in for the Tencent IM SDK's TIMUserStatusListener (user status events of the IM service).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
