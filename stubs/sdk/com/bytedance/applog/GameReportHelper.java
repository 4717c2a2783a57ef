/*
 * Stand-in for ByteDance's conversion events (see AppLog). It logs each event and sends nothing.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean success) {
        Log.d(TAG, "register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        Log.d(TAG, "purchase " + type + " " + name + " id=" + id + " x" + count + " via " + channel
                + " " + currency + amount + " success=" + success);
    }
}
