/*
 * Builds the JSON text that becomes a request's data field.
 */
package com.dormefen.sdk.abroadlib.repository.remote;

import com.dormefen.sdk.abroadlib.repository.entity.request.XianyuBaseRequest;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The payload of a signed request: the common part and the call's data, as JSON text.
 */
public class XianyuRequestDataBuilder {

    private final XianyuBaseRequest mCommon;
    private final Object mData;

    public XianyuRequestDataBuilder(XianyuBaseRequest common, Object data) {
        mCommon = common;
        mData = data;
    }

    public String parse() {
        // A LinkedHashMap keeps common before data, so the same inputs always give the same text.
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("common", mCommon);
        payload.put("data", mData);
        return new Gson().toJson(payload);
    }
}
