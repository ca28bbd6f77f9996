// Stand-in for the Tencent IM SDK's TIMManager, a sign-in and chat service that is not reached here:
// once initialised it logs in any user that brings a sig, tells the user config's connection listener,
// and answers login and logout through their callbacks on the main thread, as the SDK does.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private boolean inited;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The context is ignored here; the IM SDK itself needs it to start.
     */
    public void init(Context context) {
        inited = true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void login(final String identifier, final String userSig, final TIMCallBack cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!inited) {
                    cb.onError(6013, "sdk not initialized");
                } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
                    cb.onError(6017, "invalid identifier or user sig");
                } else {
                    loginUser = identifier;
                    if (userConfig.getConnectionListener() != null) {
                        userConfig.getConnectionListener().onConnected();
                    }
                    cb.onSuccess();
                }
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loginUser = "";
                cb.onSuccess();
            }
        });
    }
}
