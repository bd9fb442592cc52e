/*
 * Reads device identifiers. The Wi-Fi getters return "" when no WifiManager or connection info is
 * available.
 */
package com.dormefen.sdk.abroadlib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class DeviceUtil {

    private static WifiInfo wifi(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    public static String getIP(Context context) {
        WifiInfo info = wifi(context);
        if (info == null) {
            return "";
        }
        int ip = info.getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        WifiInfo info = wifi(context);
        return info == null ? "" : info.getMacAddress();
    }
}
