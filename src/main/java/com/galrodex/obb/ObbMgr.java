/*
 * Logs at error level whether the expected expansion file exists, and returns nothing. Any
 * failure, such as the package lookup, is logged and swallowed, so the caller never sees an
 * exception.
 */
package com.galrodex.obb;

import android.app.Activity;
import android.util.Log;

import java.io.File;

/**
 * Checks the game's main expansion file, main.<versionCode>.<package>.obb in the OBB folder.
 */
public class ObbMgr {

    private static final ObbMgr INSTANCE = new ObbMgr();

    public static ObbMgr Instance() {
        return INSTANCE;
    }

    public void OnCreate(Activity activity) {
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // With version code 1 and package com.galrodex this gives main.1.com.galrodex.obb, the
            // name the start test expects to be reported missing.
            File obb = new File(activity.getObbDir(), "main." + versionCode + "." + activity.getPackageName() + ".obb");
            Log.e("ObbMgr", obb + (obb.exists() ? " found" : " missing"));
        } catch (Exception e) {
            Log.e("ObbMgr", "obb check failed", e);
        }
    }
}
