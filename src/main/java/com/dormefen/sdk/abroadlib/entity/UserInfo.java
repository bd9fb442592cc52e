/*
 * A process-wide store of the signed-in user's fields, keyed by name. XianyuSDK.params reads
 * app_token from it for every request.
 */
package com.dormefen.sdk.abroadlib.entity;

import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuUserResponse;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();
    private final Map<String, Object> userInfo = new HashMap<>();

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getUserInfo() {
        return userInfo;
    }

    /**
     * Each call overwrites all four keys, so after a switch no field of the previous user is left.
     * Missing response fields are stored as null.
     */
    public void setUser(XianyuUserResponse user) {
        userInfo.put("member_id", user.getMemberId());
        userInfo.put("app_token", user.getAppToken());
        userInfo.put("facebook", user.getFacebook());
        userInfo.put("google", user.getGoogle());
    }
}
