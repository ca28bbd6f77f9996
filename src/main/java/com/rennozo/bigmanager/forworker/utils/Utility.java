/*
 * Reads the current Wi-Fi connection's IPv4 address and formats it as dotted text.
 */
package com.rennozo.bigmanager.forworker.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 网络工具类（视频）
 */
public class Utility {

    // 本机 wifi 的 ip 地址
    public static String getIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // The int holds the first octet in its lowest byte, so 0x0100A8C0 becomes 192.168.0.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
