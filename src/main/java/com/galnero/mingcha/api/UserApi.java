/*
 * Two static wrappers enqueue the device search and device report requests on client 2 with the
 * caller's body, leaving all response handling to the raw callback.
 */
package com.galnero.mingcha.api;

import com.galnero.mingcha.network.ApiClient;
import com.galnero.mingcha.network.ApiService;
import com.galnero.mingcha.callback.ResponseCallback;

import okhttp3.RequestBody;

public class UserApi {

    public static void searchDevices(RequestBody body, ResponseCallback callback) {
        ApiClient.getInstance(2)
                .create(ApiService.class).searchDevices(body)
                .enqueue(callback);
    }

    public static void reportDevice(RequestBody body, ResponseCallback callback) {
        ApiClient.getInstance(2)
                .create(ApiService.class).report(body)
                .enqueue(callback);
    }
}
