/*
 * Stand-in for ByteDance's analytics SDK (AppLog), which is not served here. It logs what it is
 * given and sends nothing.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void init(Context context, InitConfig config) {
        Log.d("AppLog", "init " + config);
    }
}
