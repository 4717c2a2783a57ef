/*
 * Reports user actions to Umeng analytics through MobclickAgent, always with the application
 * context from App, so callers pass no Context. The login-page event is sent bare, while the
 * payment and recharge events carry the caller's origin string.
 */
package com.galnero.mingcha.helper;

import com.galnero.mingcha.ui.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Event tracking for Umeng Analytics
 */
public class AnalyticsEvents {
    public static void trackLoginPage() {
        MobclickAgent.onEvent(App.getAppContext(), "enterLoginPage");
    }

    /**
     * All three parameterized events put the caller's value under the same key "origin".
     */
    public static void trackPaymentStart(String origin) {
        // A new map on each call keeps one event's parameters out of another's.
        Map<String, String> params = new HashMap<>();
        params.put("origin", origin);
        MobclickAgent.onEvent(App.getAppContext(), "initiatePayment", params);
    }

    public static void trackRechargePageOpen(String origin) {
        Map<String, String> params = new HashMap<>();
        params.put("origin", origin);
        MobclickAgent.onEvent(App.getAppContext(), "openRechargePage", params);
    }
    public static void trackRechargeSuccess(String origin) {
        Map<String, String> params = new HashMap<>();
        params.put("origin", origin);
        MobclickAgent.onEvent(App.getAppContext(), "rechargeSuccess", params);
    }
}
