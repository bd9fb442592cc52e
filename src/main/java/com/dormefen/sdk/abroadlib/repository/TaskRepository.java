/*
 * Server calls go to the wrapped source unchanged. get and put go to shared preferences instead,
 * with the activity as the context. XianyuSDK builds it once in onCreate around a
 * TaskRemoteRepository, and uses it for every call after that.
 */
package com.dormefen.sdk.abroadlib.repository;

import android.app.Activity;

import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuBaseResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuPayOrderResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuPayTypeResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuUserResponse;
import com.dormefen.sdk.abroadlib.util.SharePrefUtil;

import java.util.Map;

/**
 * Hands each call to the data source it wraps; get and put are kept in shared preferences.
 */
public class TaskRepository implements TaskDatasource {

    /**
     * Results come with an Activity alongside. XianyuSDK's callbacks do not use it.
     */
    public interface TaskCallback<T> {

        void onSuccess(Activity activity, T t);

        void onFail(Activity activity, String message);
    }

    /**
     * Used only as the context for shared preferences.
     */
    private final Activity mActivity;
    private final TaskDatasource mSource;

    public TaskRepository(Activity activity, TaskDatasource source) {
        mActivity = activity;
        mSource = source;
    }

    @Override
    public void initTask() {
        mSource.initTask();
    }

    @Override
    public void login(int type, Map<String, Object> paramsMap, TaskCallback<XianyuUserResponse> callback) {
        mSource.login(type, paramsMap, callback);
    }

    @Override
    public void bind(Map<String, Object> paramsMap, TaskCallback<XianyuUserResponse> callback) {
        mSource.bind(paramsMap, callback);
    }

    @Override
    public void payType(Map<String, Object> paramsMap, TaskCallback<XianyuPayTypeResponse> callback) {
        mSource.payType(paramsMap, callback);
    }

    @Override
    public void payOrder(Map<String, Object> paramsMap, TaskCallback<XianyuPayOrderResponse> callback) {
        mSource.payOrder(paramsMap, callback);
    }

    @Override
    public void payCallback(Map<String, Object> paramsMap, String channelOrderID, TaskCallback<XianyuBaseResponse> callback) {
        mSource.payCallback(paramsMap, channelOrderID, callback);
    }

    @Override
    public void submit(Map<String, Object> paramsMap) {
        mSource.submit(paramsMap);
    }

    @Override
    public void initActiveData(Map<String, Object> paramsMap) {
        mSource.initActiveData(paramsMap);
    }

    @Override
    public String get(String key) {
        // Reads back values such as the purchase receipt that XianyuSDK stores under
        // order_info_receipt.
        return SharePrefUtil.get(mActivity, key);
    }

    @Override
    public void put(String key, String value) {
        SharePrefUtil.put(mActivity, key, value);
    }

    @Override
    public void taskResultSuccess(XianyuBaseResponse response) {
        mSource.taskResultSuccess(response);
    }

    @Override
    public void taskResultFail() {
        mSource.taskResultFail();
    }
}
