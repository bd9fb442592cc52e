/*
 * Holds the one Retrofit instance that services are built from, and maps transport error text to
 * string resources. init must run before getApiService, as BaseApplication makes sure at startup.
 */
package com.dormefen.sdk.abroadlib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dormefen.sdk.abroadlib.util.ResourceUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();
    private Retrofit mRetrofit;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * One Retrofit for the server at baseUrl; its callbacks run on the main thread.
     */
    public void init(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T getApiService(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * Turns a transport error's text into a message for the user.
     */
    public static String getMessage(Context context, String error) {
        // The check is case-sensitive. For example, "java.net.SocketTimeoutException: timeout"
        // contains "Timeout" and gives xianyu_net_timeout. An "UnknownHostException" gives
        // xianyu_net_unavailable, and anything else gives xianyu_net_error.
        String name = "xianyu_net_error";
        if (error.contains("Timeout")) {
            name = "xianyu_net_timeout";
        } else if (error.contains("ConnectException") || error.contains("UnknownHost")) {
            name = "xianyu_net_unavailable";
        }
        return context.getString(ResourceUtil.getStringId(context, name));
    }
}
