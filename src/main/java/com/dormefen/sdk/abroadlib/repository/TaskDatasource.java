/*
 * The calls that the SDK makes to its server, each with a params map and a callback. get and put
 * form a small store of string values by key.
 */
package com.dormefen.sdk.abroadlib.repository;

import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuBaseResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuPayOrderResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuPayTypeResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuUserResponse;

import java.util.Map;

public interface TaskDatasource {

    void initTask();

    /**
     * XianyuSDK passes type 1 for the guest login and type 2 for a switch.
     */
    void login(int type, Map<String, Object> paramsMap, TaskRepository.TaskCallback<XianyuUserResponse> callback);

    void bind(Map<String, Object> paramsMap, TaskRepository.TaskCallback<XianyuUserResponse> callback);

    void payType(Map<String, Object> paramsMap, TaskRepository.TaskCallback<XianyuPayTypeResponse> callback);

    void payOrder(Map<String, Object> paramsMap, TaskRepository.TaskCallback<XianyuPayOrderResponse> callback);

    /**
     * channelOrderID is the store's order id, sent apart from the params map.
     */
    void payCallback(Map<String, Object> paramsMap, String channelOrderID, TaskRepository.TaskCallback<XianyuBaseResponse> callback);

    void submit(Map<String, Object> paramsMap);

    void initActiveData(Map<String, Object> paramsMap);

    String get(String key);

    void put(String key, String value);

    void taskResultSuccess(XianyuBaseResponse response);

    void taskResultFail();
}
