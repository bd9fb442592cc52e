/*
 * Gson fills the fields from the reply JSON by field name.
 */
package com.dormefen.sdk.abroadlib.repository.entity.reponse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The server's reply: a business code, a message and the data of the call.
 */
public class XianyuBaseResponse {

    private int code;
    private String message;
    /**
     * Kept as raw JSON so that each call can turn it into its own type with build.
     */
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each call makes a new Gson instance and maps data onto the given class by field name.
     */
    public <T> T build(Class<T> type) {
        return new Gson().fromJson(data, type);
    }

    @Override
    public String toString() {
        return "{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
