/*
 * Thin static wrappers that build ApiService and enqueue the product list, order creation and
 * payment query requests with the caller's body. Each passes its result straight to the caller's
 * typed ResponseCallback.
 */
package com.galnero.mingcha.api;

import com.galnero.mingcha.network.ApiClient;
import com.galnero.mingcha.network.ApiService;
import com.galnero.mingcha.callback.ResponseCallback;
import com.galnero.mingcha.entity.OrderData;
import com.galnero.mingcha.entity.PayData;
import com.galnero.mingcha.entity.PayResult;

import okhttp3.RequestBody;

public class PayApi {
    /**
     * Fetches the products from client 2, while the order and payment-result calls below use
     * client 1.
     */
    public static void requestProducts(RequestBody body, ResponseCallback<PayData> callback) {
        ApiClient.getInstance(2)
                .create(ApiService.class)
                .getProducts(body)
                .enqueue(callback);
    }

    /**
     * No order between requestOrder and requestPayResult is enforced here; each enqueues
     * immediately with the body it is given.
     */
    public static void requestOrder(RequestBody body, ResponseCallback<OrderData> callback) {
        ApiClient.getInstance(1)
                .create(ApiService.class)
                .createOrder(body)
                .enqueue(callback);

    }

    public static void requestPayResult(RequestBody body, ResponseCallback<PayResult> callback) {
        ApiClient.getInstance(1)
                .create(ApiService.class)
                .queryPayment(body)
                .enqueue(callback);
    }
}
