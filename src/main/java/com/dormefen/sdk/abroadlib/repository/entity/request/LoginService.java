/*
 * Retrofit endpoints on the server set in HttpManager. Every call except device/active sends two
 * form fields, the JSON payload as data and its sign. payCallback also sends channel_order_id.
 */
package com.dormefen.sdk.abroadlib.repository.entity.request;

import com.dormefen.sdk.abroadlib.repository.entity.reponse.XianyuBaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    @FormUrlEncoded
    @POST("user/login")
    Call<XianyuBaseResponse> defualtLogin(@Field("data") String data, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/switch")
    Call<XianyuBaseResponse> switchLogin(@Field("data") String data, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/bind")
    Call<XianyuBaseResponse> bind(@Field("data") String data, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("pay/type")
    Call<XianyuBaseResponse> payType(@Field("data") String data, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("pay/order")
    Call<XianyuBaseResponse> payOrder(@Field("data") String data, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("pay/callback")
    Call<XianyuBaseResponse> payCallback(@Field("channel_order_id") String channelOrderID, @Field("data") String data, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("data/submit")
    Call<XianyuBaseResponse> submitData(@Field("data") String data, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("device/active")
    Call<XianyuBaseResponse> initActive(@FieldMap Map<String, Object> fields);
}
