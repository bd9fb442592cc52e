/*
 * Sends login, account-switch, bind, payment and report requests to a remote service through
 * Retrofit, and turns each reply into a call on a TaskRepository.TaskCallback. The callback-based
 * methods and submit share one path: read the "common" request and the "secret" from the parameter
 * map, and wrap them with per-call data in a XianyuRequestDataBuilder. They then Base64-encode the
 * parsed builder output with NO_WRAP, sign it as the lowercased Md5Utils.encode of the encoded
 * data followed by the secret, and enqueue the call on the LoginService from HttpManager. Replies
 * arrive asynchronously: a null body, a non-SUCCESS code and a transport failure each end in
 * onFail, while SUCCESS builds a typed result for onSuccess. The stored Activity is the context
 * handed back with every callback.
 */
package com.dormefen.sdk.abroadlib.repository.remote;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.dormefen.sdk.abroadlib.entity.PayInfo;
import com.dormefen.sdk.abroadlib.event.cache.Cache;
import com.dormefen.sdk.abroadlib.event.cache.DiskCache;
import com.dormefen.sdk.abroadlib.http.HttpManager;
import com.dormefen.sdk.abroadlib.repository.TaskDatasource;
import com.dormefen.sdk.abroadlib.repository.TaskRepository;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuBaseResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuPayOrderResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuPayTypeResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuUserResponse;
import com.dormefen.sdk.abroadlib.repository.entity.request.LoginService;
import com.dormefen.sdk.abroadlib.repository.entity.request.XianyuBaseRequest;
import com.dormefen.sdk.abroadlib.repository.entity.request.XianyuPayRequestData;
import com.dormefen.sdk.abroadlib.repository.entity.request.XianyuSwitchRequestData;
import com.dormefen.sdk.abroadlib.util.CheckNotNull;
import com.dormefen.sdk.abroadlib.util.LogUtils;
import com.dormefen.sdk.abroadlib.util.Md5Utils;
import com.dormefen.sdk.abroadlib.util.ResourceUtil;
import com.dormefen.sdk.abroadlib.util.SharePrefUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Remote side of TaskDatasource; the key/value methods and the task-result hooks have empty bodies
 * here, so only the request methods do work.
 */
public class TaskRemoteRepository implements TaskDatasource {

    /**
     * Server result code that means success; every other value from getCode() takes the failure
     * branch.
     */
    public static final int SUCCESS = 0;

    /**
     * Passed to every callback and used for string resources, SharePrefUtil and DiskCache, so it
     * must stay usable until the queued calls answer.
     */
    private Activity mActivity;

    /**
     * The activity goes through CheckNotNull.checkNotNull before it is stored, so each callback
     * receives the value that check returns.
     */
    public TaskRemoteRepository(Activity activity) {
        this.mActivity = CheckNotNull.checkNotNull(activity);
    }

    @Override
    public void initTask() {
    }

    /**
     * A type of 1 sends an empty XianyuBaseRequest payload to the default login; any other value
     * builds an account payload from accType, accID, accToken and accSign and goes to switchLogin.
     * For example, type 1 leads to defualtLogin and type 2 leads to switchLogin.
     */
    @Override
    public void login(int type, Map<String, Object> paramsMap, final TaskRepository.TaskCallback<XianyuUserResponse> callback) {
        // Each map value is cast directly, so an entry of the wrong type throws ClassCastException
        // before any request is sent.
        XianyuBaseRequest common = (XianyuBaseRequest) paramsMap.get("common");
        XianyuRequestDataBuilder builder;
        if (type == 1) {
            builder = new XianyuRequestDataBuilder(common, new XianyuBaseRequest());
        } else {
            String accType = (String) paramsMap.get("accType");
            String accID = (String) paramsMap.get("accID");
            String accToken = (String) paramsMap.get("accToken");
            String accSign = (String) paramsMap.get("accSign");
            XianyuSwitchRequestData data = new XianyuSwitchRequestData();
            data.setAccType(accType);
            data.setAccInfo(new XianyuSwitchRequestData.XianyuSwitchRequestEntity(accID, accToken, accSign));
            builder = new XianyuRequestDataBuilder(common, data);
        }
        // 提交参数
        String bs64Data = Base64.encodeToString(builder.parse().getBytes(), Base64.NO_WRAP);
        String secret = (String) paramsMap.get("secret");
        // The signature covers the exact encoded string, so any change to the builder output, the
        // charset used by getBytes() or the Base64 flags also changes the sign. The secret is
        // appended after the data and is never placed before it.
        String sign = Md5Utils.encode(bs64Data + secret).toLowerCase();
        LogUtils.e("TaskRemoteRepository login or acc");
        // The same type test as above picks the endpoint, so the payload and the endpoint always
        // match.
        if (type == 1) {
            login(bs64Data, sign, callback);
        } else {
            switchAcc(bs64Data, sign, callback);
        }
    }

    /**
     * Posts to the default login endpoint and logs the body and the code along the way; the reply
     * handling matches switchAcc and bind.
     */
    private void login(String bs64Data, String sign, final TaskRepository.TaskCallback<XianyuUserResponse> callback) {
        LogUtils.e("TaskRemoteRepository login");
        HttpManager.getInstance().getApiService(LoginService.class).defualtLogin(bs64Data, sign).enqueue(new Callback<XianyuBaseResponse>() {
            @Override
            public void onResponse(Call<XianyuBaseResponse> call, Response<XianyuBaseResponse> response) {
                // Retrofit returns a null body for non-2xx HTTP responses, so HTTP errors end in
                // the generic retry message here and never in the code check.
                XianyuBaseResponse baseResponse = response.body();
                LogUtils.e("TaskRemoteRepository baseResponse" + baseResponse);
                if (baseResponse == null) {
                    callback.onFail(mActivity, "please try again...");
                } else {
                    LogUtils.e("TaskRemoteRepository baseResponse.getCode()" + baseResponse.getCode());
                    if (baseResponse.getCode() == SUCCESS) {
                        // Converts the generic envelope into the typed user model that the caller
                        // receives.
                        XianyuUserResponse model = baseResponse.build(XianyuUserResponse.class);
                        callback.onSuccess(mActivity, model);
                    } else {
                        callback.onFail(mActivity, baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<XianyuBaseResponse> call, Throwable t) {
                LogUtils.e("TaskRemoteRepository onFailure");
                // Covers network and conversion exceptions; the user message comes from
                // HttpManager.getMessage applied to the throwable's string form.
                callback.onFail(mActivity, HttpManager.getMessage(mActivity, t.toString()));
            }
        });
    }

    /**
     * Same reply handling as the private login, but the request goes to the switchLogin endpoint
     * and nothing is logged.
     */
    private void switchAcc(String bs64Data, String sign, final TaskRepository.TaskCallback<XianyuUserResponse> callback) {

        HttpManager.getInstance().getApiService(LoginService.class).switchLogin(bs64Data, sign).enqueue(new Callback<XianyuBaseResponse>() {
            @Override
            public void onResponse(Call<XianyuBaseResponse> call, Response<XianyuBaseResponse> response) {
                XianyuBaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    callback.onFail(mActivity, "please try again...");
                } else {
                    if (baseResponse.getCode() == SUCCESS) {
                        XianyuUserResponse userResponse = baseResponse.build(XianyuUserResponse.class);
                        callback.onSuccess(mActivity, userResponse);
                    } else {
                        callback.onFail(mActivity, baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<XianyuBaseResponse> call, Throwable t) {
                callback.onFail(mActivity, HttpManager.getMessage(mActivity, t.toString()));
            }
        });
    }

    /**
     * Always builds the account payload, the same one the non-1 login branch builds, and sends it
     * to the bind endpoint; the result is a user model as with login.
     */
    @Override
    public void bind(Map<String, Object> paramsMap, final TaskRepository.TaskCallback<XianyuUserResponse> callback) {
        XianyuBaseRequest common = (XianyuBaseRequest) paramsMap.get("common");
        String accType = (String) paramsMap.get("accType");
        String accID = (String) paramsMap.get("accID");
        String accToken = (String) paramsMap.get("accToken");
        String accSign = (String) paramsMap.get("accSign");
        XianyuSwitchRequestData data = new XianyuSwitchRequestData();
        data.setAccType(accType);
        data.setAccInfo(new XianyuSwitchRequestData.XianyuSwitchRequestEntity(accID, accToken, accSign));
        XianyuRequestDataBuilder builder = new XianyuRequestDataBuilder(common, data);
        // 提交参数
        String bs64Data = Base64.encodeToString(builder.parse().getBytes(), Base64.NO_WRAP);
        String secret = (String) paramsMap.get("secret");
        String sign = Md5Utils.encode(bs64Data + secret).toLowerCase();

        HttpManager.getInstance().getApiService(LoginService.class).bind(bs64Data, sign).enqueue(new Callback<XianyuBaseResponse>() {
            @Override
            public void onResponse(Call<XianyuBaseResponse> call, Response<XianyuBaseResponse> response) {
                XianyuBaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    callback.onFail(mActivity, "please try again...");
                } else {
                    if (baseResponse.getCode() == SUCCESS) {
                        XianyuUserResponse userResponse = baseResponse.build(XianyuUserResponse.class);
                        callback.onSuccess(mActivity, userResponse);
                    } else {
                        callback.onFail(mActivity, baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<XianyuBaseResponse> call, Throwable t) {
                callback.onFail(mActivity, HttpManager.getMessage(mActivity, t.toString()));
            }
        });
    }

    /**
     * Sends only the common fields with an empty XianyuBaseRequest payload and returns the
     * available payment types as a XianyuPayTypeResponse.
     */
    @Override
    public void payType(Map<String, Object> paramsMap, final TaskRepository.TaskCallback<XianyuPayTypeResponse> callback) {
        XianyuBaseRequest common = (XianyuBaseRequest) paramsMap.get("common");
        XianyuRequestDataBuilder builder = new XianyuRequestDataBuilder(common, new XianyuBaseRequest());
        // 提交参数
        String bs64Data = Base64.encodeToString(builder.parse().getBytes(), Base64.NO_WRAP);
        String secret = (String) paramsMap.get("secret");
        String sign = Md5Utils.encode(bs64Data + secret).toLowerCase();

        HttpManager.getInstance().getApiService(LoginService.class).payType(bs64Data, sign).enqueue(new Callback<XianyuBaseResponse>() {
            @Override
            public void onResponse(Call<XianyuBaseResponse> call, Response<XianyuBaseResponse> response) {
                XianyuBaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    callback.onFail(mActivity, "please try again...");
                } else {
                    if (baseResponse.getCode() == SUCCESS) {
                        XianyuPayTypeResponse typeResponse = baseResponse.build(XianyuPayTypeResponse.class);
                        callback.onSuccess(mActivity, typeResponse);
                    } else {
                        callback.onFail(mActivity, baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<XianyuBaseResponse> call, Throwable t) {
                // Logs the raw throwable under a fixed tag before the mapped message goes to the
                // caller.
                Log.e("testhttp", t.toString());
                callback.onFail(mActivity, HttpManager.getMessage(mActivity, t.toString()));
            }
        });
    }

    /**
     * The map must hold a PayInfo under "pay_info"; a missing entry throws NullPointerException
     * when its fields are read, before anything is sent.
     */
    @Override
    public void payOrder(Map<String, Object> paramsMap, final TaskRepository.TaskCallback<XianyuPayOrderResponse> callback) {
        XianyuBaseRequest common = (XianyuBaseRequest) paramsMap.get("common");
        PayInfo payInfo = (PayInfo) paramsMap.get("pay_info");
        // Copies the order, product, player, server, amount and extra fields in constructor order,
        // and adds a fixed channel literal as the last argument.
        XianyuPayRequestData data = new XianyuPayRequestData(payInfo.getAppOrderID(), payInfo.getProductID(), payInfo.getPlayerID(), payInfo.getPlayerName(), payInfo.getServerID(), payInfo.getOrderMoney(), payInfo.getPayMoney(), payInfo.getExtInfo(), "google");
        XianyuRequestDataBuilder builder = new XianyuRequestDataBuilder(common, data);
        // 提交参数
        String bs64Data = Base64.encodeToString(builder.parse().getBytes(), Base64.NO_WRAP);
        String secret = (String) paramsMap.get("secret");
        String sign = Md5Utils.encode(bs64Data + secret).toLowerCase();

        HttpManager.getInstance().getApiService(LoginService.class).payOrder(bs64Data, sign).enqueue(new Callback<XianyuBaseResponse>() {
            @Override
            public void onResponse(Call<XianyuBaseResponse> call, Response<XianyuBaseResponse> response) {
                XianyuBaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    callback.onFail(mActivity, "please try again...");
                } else {
                    if (baseResponse.getCode() == SUCCESS) {
                        XianyuPayOrderResponse orderResponse = baseResponse.build(XianyuPayOrderResponse.class);
                        callback.onSuccess(mActivity, orderResponse);
                    } else {
                        callback.onFail(mActivity, baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<XianyuBaseResponse> call, Throwable t) {
                callback.onFail(mActivity, HttpManager.getMessage(mActivity, t.toString()));
            }
        });
    }

    /**
     * Reports a purchase outcome. channelOrderID goes to the service as its own argument, while
     * the order ID, status, receipt and signature from the map go inside the signed payload
     * through the four-argument XianyuPayRequestData constructor.
     */
    @Override
    public void payCallback(Map<String, Object> paramsMap, String channelOrderID, final TaskRepository.TaskCallback<XianyuBaseResponse> callback) {
        XianyuBaseRequest common = (XianyuBaseRequest) paramsMap.get("common");
        String android_receipt = (String) paramsMap.get("receipt");
        String android_signature = (String) paramsMap.get("signature");
        String status = (String) paramsMap.get("status");
        String xy_order_id = (String) paramsMap.get("xy_order_id");
        XianyuPayRequestData data = new XianyuPayRequestData(xy_order_id, status, android_receipt, android_signature);
        XianyuRequestDataBuilder builder = new XianyuRequestDataBuilder(common, data);
        // 提交参数
        String bs64Data = Base64.encodeToString(builder.parse().getBytes(), Base64.NO_WRAP);
        String secret = (String) paramsMap.get("secret");
        String sign = Md5Utils.encode(bs64Data + secret).toLowerCase();
        HttpManager.getInstance().getApiService(LoginService.class).payCallback(channelOrderID, bs64Data, sign).enqueue(new Callback<XianyuBaseResponse>() {
            @Override
            public void onResponse(Call<XianyuBaseResponse> call, Response<XianyuBaseResponse> response) {
                XianyuBaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    callback.onFail(mActivity, "please try again...");
                } else {
                    if (baseResponse.getCode() == SUCCESS) {
                        // The stored entry under "order_info_receipt" is removed only on SUCCESS;
                        // a null body, any other code and a transport failure all leave it in
                        // place.
                        SharePrefUtil.remove(mActivity, "order_info_receipt");
                        callback.onSuccess(mActivity, baseResponse);
                    } else {
                        // The server message is not used here; the code is formatted into the
                        // "pay_failed_one" string resource instead, so the user sees the numeric
                        // result code.
                        String template = mActivity.getString(ResourceUtil.getStringId(mActivity, "pay_failed_one"));
                        String msg = String.format(template, baseResponse.getCode());
                        callback.onFail(mActivity, msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<XianyuBaseResponse> call, Throwable t) {
                callback.onFail(mActivity, HttpManager.getMessage(mActivity, t.toString()));
            }
        });
    }

    /**
     * Reports data with no callback, so the caller gets no signal of the outcome. The DiskCache is
     * created before the request and is captured by both reply handlers.
     */
    @Override
    public void submit(Map<String, Object> paramsMap) {
        DiskCache diskCache = new DiskCache(mActivity);
        XianyuBaseRequest common = (XianyuBaseRequest) paramsMap.get("common");
        XianyuRequestDataBuilder builder = new XianyuRequestDataBuilder(common, new XianyuBaseRequest());
        // 提交参数
        String bs64Data = Base64.encodeToString(builder.parse().getBytes(), Base64.NO_WRAP);
        String secret = (String) paramsMap.get("secret");
        String sign = Md5Utils.encode(bs64Data + secret).toLowerCase();

        HttpManager.getInstance().getApiService(LoginService.class).submitData(bs64Data, sign).enqueue(new Callback<XianyuBaseResponse>() {
            @Override
            public void onResponse(Call<XianyuBaseResponse> call, Response<XianyuBaseResponse> response) {
                XianyuBaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.getCode() == SUCCESS) {
                        // The cache is cleared only for a non-null body with the SUCCESS code;
                        // other codes and null bodies leave it untouched.
                        diskCache.clear();
                    }
                }
            }

            @Override
            public void onFailure(Call<XianyuBaseResponse> call, Throwable t) {
                // After a transport failure, a newly constructed Cache.Entry is written to the
                // disk cache.
                Cache.Entry entry = new Cache.Entry();
                diskCache.put("", entry);
            }
        });
    }

    /**
     * The raw parameter map goes to initActive as it is, with no builder, Base64 encoding or
     * signature, and both outcomes are only logged.
     */
    @Override
    public void initActiveData(Map<String, Object> paramsMap) {
        HttpManager.getInstance().getApiService(LoginService.class).initActive(paramsMap).enqueue(new Callback<XianyuBaseResponse>() {
            @Override
            public void onResponse(Call<XianyuBaseResponse> call, Response<XianyuBaseResponse> response) {
                XianyuBaseResponse baseResponse = response.body();
                LogUtils.e(" initActiveData baseResponse: " + baseResponse);
                // A non-null body is logged as success no matter what its code is.
                if (baseResponse != null) {
                    LogUtils.e("TaskRemoteRepository initActiveData SUCCESS");
                }
            }

            @Override
            public void onFailure(Call<XianyuBaseResponse> call, Throwable t) {
                LogUtils.e("TaskRemoteRepository initActiveData fail");
            }
        });
    }

    @Override
    public String get(String key) {
        return null;
    }

    @Override
    public void put(String key, String value) {

    }

    /**
     * Takes no action when a task succeeds.
     */
    @Override
    public void taskResultSuccess(XianyuBaseResponse response) {

    }

    /**
     * Takes no action when a task fails.
     */
    @Override
    public void taskResultFail() {

    }


}
