package com.galnero.mingcha.network;

import com.galnero.mingcha.entity.BaseResponse;
import com.galnero.mingcha.entity.ConfigData;
import com.galnero.mingcha.entity.DeviceList;
import com.galnero.mingcha.entity.LoginInfo;
import com.galnero.mingcha.entity.OrderData;
import com.galnero.mingcha.entity.PayData;
import com.galnero.mingcha.entity.PayResult;
import com.galnero.mingcha.entity.UserData;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's endpoints. Paths are relative to the base URL of the client they are called on:
 * 0 (user) for login and user info, 1 (pay) for orders, 2 (app) for config, products and devices.
 */
public interface ApiService {

    @POST("device/login")
    Call<BaseResponse<LoginInfo>> deviceLogin(@Body RequestBody body);

    @GET("config")
    Call<BaseResponse<ConfigData>> getConfig(@Query("version") String version);

    @POST("info")
    Call<BaseResponse<UserData>> getUserInfo(@Body RequestBody body);

    @POST("mobile/login")
    Call<BaseResponse<LoginInfo>> mobileLogin(@Body RequestBody body);

    @POST("sms/send")
    Call<BaseResponse<Object>> sendSms(@Body RequestBody body);

    @POST("products")
    Call<BaseResponse<PayData>> getProducts(@Body RequestBody body);

    @POST("order/create")
    Call<BaseResponse<OrderData>> createOrder(@Body RequestBody body);

    @POST("order/query")
    Call<BaseResponse<PayResult>> queryPayment(@Body RequestBody body);

    @POST("device/search")
    Call<BaseResponse<DeviceList>> searchDevices(@Body RequestBody body);

    @POST("device/report")
    Call<BaseResponse<Object>> report(@Body RequestBody body);
}
