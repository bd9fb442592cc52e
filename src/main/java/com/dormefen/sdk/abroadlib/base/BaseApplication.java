/*
 * Sets up the shared HttpManager when the app starts, so Retrofit services are built only after
 * the server URL is known.
 */
package com.dormefen.sdk.abroadlib.base;

import android.app.Application;

import com.dormefen.sdk.abroadlib.http.HttpManager;
import com.dormefen.sdk.abroadlib.util.ResourceUtil;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The server URL comes from the app's string resource xianyu_server_url.
        HttpManager.getInstance().init(getString(ResourceUtil.getStringId(this, "xianyu_server_url")));
    }
}
