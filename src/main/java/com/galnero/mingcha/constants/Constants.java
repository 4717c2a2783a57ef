package com.galnero.mingcha.constants;

/**
 * Keys of the outside services. The real keys are not part of this source; each value is a
 * placeholder to be replaced for a release build.
 */
public class Constants {
    /**
     * Feedback service keys, handed to FeedbackAPI.init in App.
     */
    public static final String partnerCode = "YOUR_FEEDBACK_PARTNER_CODE";
    public static final String secretKey = "YOUR_FEEDBACK_SECRET_KEY";
    /**
     * Analytics key, handed to UMConfigure.init in App.
     */
    public static final String clientKey = "YOUR_ANALYTICS_CLIENT_KEY";
    /**
     * WeChat open platform app id, used for sharing and for WeChat Pay.
     */
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
}
