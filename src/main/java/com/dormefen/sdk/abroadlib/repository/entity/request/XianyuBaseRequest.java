/*
 * Field names are the JSON keys Gson writes, so renaming a field changes the request.
 */
package com.dormefen.sdk.abroadlib.repository.entity.request;

/**
 * The "common" part of every signed request; with no arguments, an empty data part.
 */
public class XianyuBaseRequest {

    private String app_id;
    private String device_id;
    private String app_token;

    public XianyuBaseRequest() {
    }

    public XianyuBaseRequest(String appId, String deviceId, String appToken) {
        app_id = appId;
        device_id = deviceId;
        app_token = appToken;
    }
}
