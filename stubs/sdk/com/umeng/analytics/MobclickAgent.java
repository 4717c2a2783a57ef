/*
 * Stand-in for the analytics service's agent (Umeng), whose served SDK has none of the members
 * the app calls and would send data out. It logs each call and sends nothing. The single-letter
 * members are the names the app calls: a and b record an event (b with its parameters), c and d
 * mark a page as left and entered.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d(TAG, "page collection " + mode);
    }

    public static void a(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    public static void b(Context context, String event, Map<String, String> params) {
        Log.d(TAG, "event " + event + " " + params);
    }

    public static void c(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void d(String page) {
        Log.d(TAG, "page start " + page);
    }
}
