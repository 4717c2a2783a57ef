/*
 * Stand-in for the analytics service's set-up call (see com.umeng.analytics.MobclickAgent). It
 * logs what it is given and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init key=" + appKey + " channel=" + channel + " type=" + deviceType);
    }
}
