/*
 * The class is one shared instance that hands everything to the single AppsFlyerLib instance. Each
 * conversion listener is wrapped by adapt before AppsFlyer receives it. Event data is logged and
 * then tracked unchanged.
 */
package com.dormefen.sdk.abroadlib.event;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dormefen.sdk.abroadlib.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Attribution and in-app events, handed on to AppsFlyer.
 */
public class XianyuEventSDK {

    private static final XianyuEventSDK INSTANCE = new XianyuEventSDK();

    public static XianyuEventSDK getIntance() {
        return INSTANCE;
    }

    public void initEventSDK(Application application, String key, XianyuConversionListener listener) {
        AppsFlyerLib.getInstance().init(key, adapt(listener), application);
        // Tracking starts right after init, with the same application.
        AppsFlyerLib.getInstance().startTracking(application);
    }

    public void deepLink(Context context, XianyuConversionListener listener) {
        // Registers another adapted listener; the one given to initEventSDK stays registered as
        // well.
        AppsFlyerLib.getInstance().registerConversionListener(context, adapt(listener));
    }

    public void submitCustomData(Context context, String eventName, Map<String, Object> eventValue) {
        // Logged at error level, so events show up under the SDK's log tag.
        LogUtils.e("event " + eventName + " " + eventValue);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    public void submitData(Context context, String eventName, Map<String, Object> eventValue) {
        // Same as submitCustomData, with no difference in handling.
        submitCustomData(context, eventName, eventValue);
    }

    private static AppsFlyerConversionListener adapt(final XianyuConversionListener listener) {
        return new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                Map<String, String> data = new HashMap<>();
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    // String.valueOf turns each value into text, so Boolean true becomes "true"
                    // and a null value becomes "null".
                    data.put(e.getKey(), String.valueOf(e.getValue()));
                }
                listener.onInstallConversionDataLoaded(data);
            }

            @Override
            public void onConversionDataFail(String s) {
                listener.onInstallConversionFailure(s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                listener.onAppOpenAttribution(map);
            }

            @Override
            public void onAttributionFailure(String s) {
                listener.onAttributionFailure(s);
            }
        };
    }
}
