/*
 * Callbacks for account calls, plus a nested payment listener that adds cancel.
 */
package com.dormefen.sdk.abroadlib.base;

public interface BaseListener {

    void onSuccess();

    void onFail(String message);

    interface XianyuPayListener {

        void onCancel();

        void onSuccess();

        void onFail(String errorMsg);
    }
}
