/*
 * Adapts Retrofit's Callback for BaseResponse bodies to two methods: transport failures go to
 * onError, and every HTTP response goes to onSuccess, with an empty BaseResponse when the body is
 * null.
 */
package com.galnero.mingcha.callback;

import com.galnero.mingcha.entity.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<BaseResponse<T>> {

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        onError();
    }

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        if (response != null) {
            BaseResponse<T> res = response.body();
            if (res != null) {
                onSuccess(res);
            } else {
                // Retrofit gives a null body for non-2xx statuses, so those responses also reach
                // onSuccess instead of onError.
                onSuccess(new BaseResponse<T>());
            }
        }
    }

    public abstract void onError();

    public abstract void onSuccess(BaseResponse<T> response);
}
