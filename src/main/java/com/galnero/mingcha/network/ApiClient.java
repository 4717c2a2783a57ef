package com.galnero.mingcha.network;

import android.os.Handler;
import android.os.Looper;

import com.galnero.mingcha.R;
import com.galnero.mingcha.ui.App;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Three Retrofit clients, each on its own base URL from the api_base_urls setting: 0 user,
 * 1 pay, 2 app. Each is built on first use.
 */
public class ApiClient {

    private static final ApiClient[] clients = new ApiClient[3];

    private final Retrofit retrofit;

    private ApiClient(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Replies reach the callbacks on the main thread, where they update the views.
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public static synchronized ApiClient getInstance(int index) {
        if (clients[index] == null) {
            String[] baseUrls = App.getAppContext().getResources().getStringArray(R.array.api_base_urls);
            clients[index] = new ApiClient(baseUrls[index]);
        }
        return clients[index];
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
