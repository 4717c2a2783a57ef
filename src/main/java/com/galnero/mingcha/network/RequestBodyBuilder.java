package com.galnero.mingcha.network;

import android.provider.Settings;

import com.galnero.mingcha.helper.Md5Utils;
import com.galnero.mingcha.ui.App;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body of a request. Every body carries the device id (the MD5 of ANDROID_ID),
 * which is all that LoginApi.loginDevice sends.
 */
public class RequestBodyBuilder {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final JSONObject body = new JSONObject();

    public RequestBodyBuilder() {
        String androidId = Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        put("device_id", Md5Utils.md5(androidId));
    }

    /**
     * A null value leaves the key out.
     */
    public void put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RequestBody build() {
        return RequestBody.create(JSON, body.toString());
    }
}
