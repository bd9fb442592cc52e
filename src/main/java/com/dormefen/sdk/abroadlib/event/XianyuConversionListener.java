/*
 * Attribution callbacks passed on from AppsFlyer, with install conversion values given as strings.
 */
package com.dormefen.sdk.abroadlib.event;

import java.util.Map;

public interface XianyuConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> map);

    void onInstallConversionFailure(String s);

    void onAppOpenAttribution(Map<String, String> map);

    void onAttributionFailure(String s);
}
