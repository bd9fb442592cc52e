package com.ljoy.chatbot.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AIHelp customer-service chat SDK, which is not to be had here: it logs what
 * it is asked and calls the ready callback once it has been initialised.
 */
public class ELvaChatServiceSdk {

    public interface OnInitializationCallback {
        void onInitialized();
    }

    private static final String TAG = "ELvaChatServiceSdk";
    private static boolean sInitialized;
    private static OnInitializationCallback sCallback;

    public static void init(Activity activity, String appKey, String domain, String appId) {
        Log.i(TAG, "init " + appId + " at " + domain);
        sInitialized = true;
        if (sCallback != null) {
            sCallback.onInitialized();
        }
    }

    public static void setOnInitializedCallback(OnInitializationCallback callback) {
        sCallback = callback;
        if (sInitialized) {
            callback.onInitialized();
        }
    }

    /**
     * Only logs its arguments; the AIHelp SDK opens its chat screen here.
     */
    public static void showElva(String userName, String userId, String serverId, String showConversationFlag) {
        Log.i(TAG, "showElva " + userName + " " + userId + " " + serverId + " " + showConversationFlag);
    }
}
