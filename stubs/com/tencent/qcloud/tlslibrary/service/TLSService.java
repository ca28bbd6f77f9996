// Stand-in for TLSService of the Tencent IM demo's TLS module (Tencent's sign-in service is not reached here):
// remembers, in the app's preferences, the last user that logged in and each user's sig.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;
import android.content.SharedPreferences;

public class TLSService {
    private static final TLSService instance = new TLSService();
    private SharedPreferences pref;

    private TLSService() {
    }

    public static TLSService getInstance() {
        return instance;
    }

    void init(Context context) {
        pref = context.getSharedPreferences("tls_service", Context.MODE_PRIVATE);
    }

    public String getLastUserIdentifier() {
        return pref.getString("last_user", null);
    }

    public String getUserSig(String identifier) {
        return pref.getString("sig_" + identifier, null);
    }

    public void saveUserSig(String identifier, String userSig) {
        pref.edit().putString("last_user", identifier).putString("sig_" + identifier, userSig).apply();
    }
}
