/*
 * Stand-in for Alibaba's feedback service SDK, which is not served here. It keeps the contact it
 * is given and logs the opening of the feedback page; there is no page and nothing is sent.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.util.Log;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";
    private static String contact;

    public static void init(Context context, String appKey, String appSecret) {
        Log.d(TAG, "init " + appKey);
    }

    public static void setActivityCallback(IActivityCallback callback) {
    }

    public static void setTranslucent(boolean translucent) {
    }

    public static void setBackIcon(int iconId) {
    }

    public static void setDefaultUserContactInfo(String contactInfo) {
        contact = contactInfo;
    }

    public static void openFeedbackActivity() {
        Log.d(TAG, "open feedback, contact=" + contact);
    }
}
