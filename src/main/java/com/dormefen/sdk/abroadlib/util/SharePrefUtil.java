/*
 * Stores, reads and removes string values in one private preferences file that every caller
 * shares. Writes use apply, so they are saved to disk in the background, while reads in the same
 * process see them at once.
 */
package com.dormefen.sdk.abroadlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xianyu_sdk", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        // A key that was never stored, or was removed, gives null.
        return prefs(context).getString(key, null);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
