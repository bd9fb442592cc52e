/*
 * Error-level logging under one tag. String.valueOf turns a null message into "null".
 */
package com.dormefen.sdk.abroadlib.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "XianyuSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
