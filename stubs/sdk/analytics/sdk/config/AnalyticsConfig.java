/*
 * Stand-in for the analytics service's set-up call (see com.umeng.analytics.MobclickAgent). It
 * logs what it is given and sends nothing.
 */
package analytics.sdk.config;

import android.content.Context;
import android.util.Log;

public class AnalyticsConfig {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("AnalyticsConfig", "init key=" + appKey + " channel=" + channel + " type=" + deviceType);
    }
}
