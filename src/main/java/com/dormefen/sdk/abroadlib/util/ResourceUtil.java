/*
 * Looks up a string resource's id by its name in the app's own package; Android's getIdentifier
 * gives 0 when no such resource exists.
 */
package com.dormefen.sdk.abroadlib.util;

import android.content.Context;

public class ResourceUtil {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
