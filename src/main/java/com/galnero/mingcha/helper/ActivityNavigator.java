/*
 * Starts the app's screens with explicit intents and passes each screen's input as an extra under
 * a fixed string key, which the target screen must read back with the same key and type. The
 * result and recharge screens are started for result with request codes 1000 and 2000. Those two
 * take an Activity, whose onActivityResult receives the outcome and can tell the two apart by that
 * code. The other screens accept any Context.
 */
package com.galnero.mingcha.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnero.mingcha.entity.DeviceInfo;
import com.galnero.mingcha.ui.activity.CameraActivity;
import com.galnero.mingcha.ui.activity.DetailActivity;
import com.galnero.mingcha.ui.activity.LoginActivity;
import com.galnero.mingcha.ui.activity.RechargeActivity;
import com.galnero.mingcha.ui.activity.ResultActivity;
import com.galnero.mingcha.ui.activity.WebActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Centralized activity navigation helper.
 */
public class ActivityNavigator {
    
    /**
     * Navigate to WebActivity with the given tag
     */
    public static void openWeb(Context context, int urlTag) {
        Intent intent = new Intent(context, WebActivity.class);
        // The tag is stored as an int, so the receiver must read it with an int getter.
        intent.putExtra("TAG", urlTag);
        context.startActivity(intent);
    }
    
    /**
     * Navigate to LoginActivity
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Navigate to CameraActivity
     */
    public static void openCamera(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Navigate to ResultActivity with device information
     */
    public static void openResult(Activity activity, List<DeviceInfo> deviceList) {
        Intent intent = new Intent(activity, ResultActivity.class);
        // The cast only succeeds when the list's runtime class is Serializable, such as ArrayList,
        // and every DeviceInfo element must serialize as well.
        intent.putExtra("deviceList", (Serializable) deviceList);
        activity.startActivityForResult(intent, 1000);
    }
    
    /**
     * Navigate to DetailActivity with device information
     */
    public static void openDetail(Context context, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }
    
    /**
     * Navigate to RechargeActivity for result with source identifier
     */
    public static void openRecharge(Activity activity, String source) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("from", source);
        activity.startActivityForResult(intent, 2000);
    }
}
