/*
 * Application subclass that stores itself in a static context and runs third-party setup in
 * onCreate: AppLog for some channels, JVerification, Umeng analytics and the feedback library.
 * appContext is assigned before any init call, because initAppLogWithChannel, initUmeng and
 * initAppLog read appContext rather than this.
 */
package com.galnero.mingcha.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.IActivityCallback;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.galnero.mingcha.R;
import com.galnero.mingcha.helper.AppUtils;
import com.galnero.mingcha.constants.Constants;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {

    /**
     * This is null until onCreate runs, so getAppContext() returns null if it is called earlier.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        initAppLogWithChannel();
        initJVerification();
        initUmeng();
        initFeedback();
    }

    private void initFeedback(){
        // Any exception thrown during feedback setup is caught and dropped, so onCreate still
        // completes.
        try {
            FeedbackAPI.init(this, Constants.partnerCode, Constants.secretKey);
            // Styles each feedback activity as it is created, using ImmersionBar: an app-colored
            // status bar, dark status-bar text and keyboard-aware layout.
            FeedbackAPI.setActivityCallback(new IActivityCallback() {
                @Override
                public void onCreate(Activity activity) {
                    ImmersionBar.with(activity)
                            .statusBarColor(R.color.appColor)
                            .keyboardEnable(true)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                }
            });

            FeedbackAPI.setTranslucent(false);
            FeedbackAPI.setBackIcon(R.drawable.icon_back);
        } catch (Exception e) {
        }
    }

    // AppLog is only initialised for channels carrying the "tt_" marker
    private void initAppLogWithChannel() {
        String channel = AppUtils.getChannel(appContext);
        if (channel.contains("tt_")) {
            initAppLog(channel);
        }
    }

    private void initJVerification() {
        JVerificationInterface.init(this);
        JVerificationInterface.setDebugMode(true);
    }

    private void initUmeng() {
        // Passes empty strings for the channel and push-secret arguments.
        UMConfigure.init(appContext, Constants.clientKey, "", 1, "");

        // AUTO lets Umeng record page views on its own, with no manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * This method is public, while the other initializers are private. Inside the class it is
     * reached only with a channel that contains "tt_".
     */
    public void initAppLog(String channel) {
        String appId = "YOUR_APPLOG_APP_ID";
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.init(appContext, config);
    }
}
