/*
 * Reports whether the device has an active network that is connected; with no active network
 * getActiveNetworkInfo gives null, and the result is false.
 */
package com.rennozo.bigmanager.forworker.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkState {

    // 是否有可用的网络连接
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
