/*
 * Data of a login, switch or bind reply. The field names match the JSON keys, and UserInfo.setUser
 * copies all four.
 */
package com.dormefen.sdk.abroadlib.repository.entity.reponse;

public class XianyuUserResponse {

    private String member_id;
    private String app_token;
    private String facebook;
    private String google;

    public String getMemberId() {
        return member_id;
    }

    public String getAppToken() {
        return app_token;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getGoogle() {
        return google;
    }
}
