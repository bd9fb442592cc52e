package com.galrodex.thirdPlatform;

import android.util.Log;

import com.dormefen.sdk.abroadlib.base.BaseApplication;
import com.dormefen.sdk.abroadlib.event.XianyuConversionListener;
import com.dormefen.sdk.abroadlib.event.XianyuEventSDK;
import com.dormefen.sdk.abroadlib.util.DeviceUtil;
import com.dormefen.sdk.abroadlib.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class XianyuBaseApplication extends BaseApplication {

    public XianyuBaseApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //EventSDK初始化
        XianyuEventSDK.getIntance().initEventSDK(this, "YOUR_EVENT_SDK_KEY", new XianyuConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                for (String attrName : map.keySet()) {
                    LogUtils.e("attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {
                LogUtils.e(s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet())
                    LogUtils.e("attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onAttributionFailure(String s) {
                LogUtils.e(s);
            }
        });


        Map<String, Object> eventValue = new HashMap<>();
        // The launch event carries the current epoch milliseconds, plus the device IP, Android ID
        // and MAC address as read by DeviceUtil.
        eventValue.put("time", System.currentTimeMillis());
        eventValue.put("ip", DeviceUtil.getIP(this));
        eventValue.put("androidid", DeviceUtil.getAndroidID(this));
        eventValue.put("macaddress", DeviceUtil.getMacAddress(this));
        XianyuEventSDK.getIntance().submitCustomData(this, "launch", eventValue);
        Log.e("ThirdPlatform", "SDK Init");
    }
}
