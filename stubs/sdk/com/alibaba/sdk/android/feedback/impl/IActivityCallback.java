/*
 * Stand-in for the feedback service's screen callback (see FeedbackAPI).
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;

public interface IActivityCallback {
    void onCreate(Activity activity);
}
