/*
 * Event names for the event SDK, taken from AppsFlyer's in-app event types.
 */
package com.dormefen.sdk.abroadlib.event.parameter;

import com.appsflyer.AFInAppEventType;

public interface XianyuEventParameter {

    interface EventName {
        String PURCHASE = AFInAppEventType.PURCHASE;
    }
}
