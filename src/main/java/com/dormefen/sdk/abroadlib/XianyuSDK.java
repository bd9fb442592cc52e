/*
 * A singleton that carries the overseas account and payment flows. onCreate must run first,
 * because it keeps the activity and builds the repository that every later call uses. init then
 * stores the app id and secret and logs in as a guest. Every server call starts from params(),
 * which holds a "common" XianyuBaseRequest (app id, device id, current app token from UserInfo)
 * and the secret. Successful user calls pass through userCallback, which stores the returned user
 * in UserInfo, so later requests carry the new token. The user center and pay flows hand off to
 * SignIn and Billing, and onActivityResult finishes the switch or bind.
 */
package com.dormefen.sdk.abroadlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;

import com.dormefen.sdk.abroadlib.base.BaseListener;
import com.dormefen.sdk.abroadlib.entity.PayInfo;
import com.dormefen.sdk.abroadlib.entity.UserInfo;
import com.dormefen.sdk.abroadlib.repository.TaskRepository;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuBaseResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuPayOrderResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuPayTypeResponse;
import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuUserResponse;
import com.dormefen.sdk.abroadlib.repository.entity.request.XianyuBaseRequest;
import com.dormefen.sdk.abroadlib.repository.remote.TaskRemoteRepository;
import com.dormefen.sdk.abroadlib.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import standin.Billing;
import standin.SignIn;

/**
 * The overseas SDK's entry point: accounts against the SDK's server, the user center, payments.
 */
public class XianyuSDK {

    private static final XianyuSDK INSTANCE = new XianyuSDK();
    /**
     * These request codes let onActivityResult tell a switch result (7001) from a bind result
     * (7002) and ignore results of any other code.
     */
    private static final int REQUEST_SWITCH = 7001;
    private static final int REQUEST_BIND = 7002;

    private Activity mActivity;
    private TaskRepository mRepository;
    private String mAppId;
    private String mSecret;
    /**
     * Kept from openUsercenter until the sign-in result arrives. It is cleared by onDestroy, so a
     * late result is then dropped by the null check.
     */
    private BaseListener mUserCenterListener;

    public static XianyuSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the repository for this activity and sends the device's activation report.
     */
    public void onCreate(Activity activity) {
        mActivity = activity;
        mRepository = new TaskRepository(activity, new TaskRemoteRepository(activity));
        Map<String, Object> active = new HashMap<>();
        active.put("device_id", DeviceUtil.getAndroidID(activity));
        active.put("package", activity.getPackageName());
        active.put("model", Build.MODEL);
        active.put("os_version", Build.VERSION.RELEASE);
        // The activation report is sent as soon as the repository exists, before any login.
        mRepository.initActiveData(active);
    }

    public void setOrientation(int orientation) {
        mActivity.setRequestedOrientation(orientation);
    }

    /**
     * Keeps the app's id and key (the secret that signs each request) and logs in as a guest.
     */
    public void init(Activity activity, String appId, String appKey, BaseListener listener) {
        mAppId = appId;
        mSecret = appKey;
        // The id and secret are set before params() runs, so the guest login (type 1) already
        // carries them.
        mRepository.login(1, params(), userCallback(listener));
    }

    /**
     * The user center: switch to, or bind, a Facebook or Google account. Closing it reports onFail(null).
     */
    public void openUsercenter(final Activity activity, final BaseListener listener) {
        mUserCenterListener = listener;
        // The clicked index picks the account with which % 2 and the request code with which < 2.
        // For example, item 3 is google with REQUEST_BIND, and item 0 is facebook with
        // REQUEST_SWITCH.
        final String[] types = {"facebook", "google"};
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Switch: Facebook", "Switch: Google", "Bind Facebook", "Bind Google"},
                        (dialog, which) -> activity.startActivityForResult(SignIn.intent(types[which % 2]), which < 2 ? REQUEST_SWITCH : REQUEST_BIND))
                .setOnCancelListener(dialog -> listener.onFail(null))
                .show();
    }

    /**
     * Finishes the user center's switch or bind with the sign-in's answer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Since && binds tighter than ||, this returns when the code is neither switch nor bind,
        // or when no listener is waiting.
        if (requestCode != REQUEST_SWITCH && requestCode != REQUEST_BIND || mUserCenterListener == null) {
            return;
        }
        // A cancelled sign-in reports onFail(null), the same as closing the dialog.
        if (resultCode != Activity.RESULT_OK || data == null) {
            mUserCenterListener.onFail(null);
            return;
        }
        Map<String, Object> params = params();
        // An extra that is missing is put in as null.
        for (String key : new String[]{"accType", "accID", "accToken", "accSign"}) {
            params.put(key, data.getStringExtra(key));
        }
        if (requestCode == REQUEST_SWITCH) {
            // A switch is a login of type 2. Both branches store the returned user through
            // userCallback.
            mRepository.login(2, params, userCallback(mUserCenterListener));
        } else {
            mRepository.bind(params, userCallback(mUserCenterListener));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK asks for no runtime permission.
    }

    /**
     * Creates the order on the server, buys it in the store and reports the store's answer.
     */
    public void pay(Activity activity, PayInfo payInfo, final BaseListener.XianyuPayListener listener) {
        // This same map is sent again to payCallback after the store answer is added, so the
        // second request also carries common, the secret and pay_info.
        final Map<String, Object> params = params();
        params.put("pay_info", payInfo);
        mRepository.payOrder(params, new TaskRepository.TaskCallback<XianyuPayOrderResponse>() {
            @Override
            public void onSuccess(Activity activity, XianyuPayOrderResponse order) {
                Billing.Purchase purchase = Billing.purchase(payInfo.getProductID());
                // A null purchase from Billing is reported as a cancel, not a failure.
                if (purchase == null) {
                    listener.onCancel();
                    return;
                }
                // Kept until the server accepts it, so that a failed report is not lost.
                mRepository.put("order_info_receipt", purchase.receipt);
                params.put("receipt", purchase.receipt);
                params.put("signature", purchase.signature);
                params.put("status", "1");
                // Ties the store answer to the order the server created in the first call.
                params.put("xy_order_id", order.getOrderId());
                // The store's own order id goes as the channel order id, next to the server's
                // xy_order_id.
                mRepository.payCallback(params, purchase.orderId, new TaskRepository.TaskCallback<XianyuBaseResponse>() {
                    @Override
                    public void onSuccess(Activity activity, XianyuBaseResponse response) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFail(Activity activity, String message) {
                        listener.onFail(message);
                    }
                });
            }

            @Override
            public void onFail(Activity activity, String message) {
                listener.onFail(message);
            }
        });
    }

    /**
     * Shows the pay types the server offers. Closing the dialog reports onCancel().
     */
    public void initPay(final Activity activity, final BaseListener.XianyuPayListener listener) {
        mRepository.payType(params(), new TaskRepository.TaskCallback<XianyuPayTypeResponse>() {
            @Override
            public void onSuccess(Activity a, XianyuPayTypeResponse response) {
                new AlertDialog.Builder(activity)
                        .setItems(response.getPayTypes().toArray(new String[0]), (dialog, which) -> listener.onSuccess())
                        .setOnCancelListener(dialog -> listener.onCancel())
                        .show();
            }

            @Override
            public void onFail(Activity a, String message) {
                listener.onFail(message);
            }
        });
    }

    public void onDestroy() {
        mActivity = null;
        mUserCenterListener = null;
    }

    /**
     * A fresh map is built for each call. Before any login, UserInfo has no app_token, so the
     * guest login sends a null token.
     */
    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        String token = (String) UserInfo.getInstance().getUserInfo().get("app_token");
        params.put("common", new XianyuBaseRequest(mAppId, DeviceUtil.getAndroidID(mActivity), token));
        params.put("secret", mSecret);
        return params;
    }

    private static TaskRepository.TaskCallback<XianyuUserResponse> userCallback(final BaseListener listener) {
        return new TaskRepository.TaskCallback<XianyuUserResponse>() {
            @Override
            public void onSuccess(Activity activity, XianyuUserResponse user) {
                // The user is stored before the listener is told, so a call made from onSuccess
                // already uses the new token.
                UserInfo.getInstance().setUser(user);
                listener.onSuccess();
            }

            @Override
            public void onFail(Activity activity, String message) {
                listener.onFail(message);
            }
        };
    }
}
