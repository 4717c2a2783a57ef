/*
 * Stand-in for the one-key phone login service's SDK (JVerification), which is not served here.
 * It shows no page and asks no carrier: every loginAuth answers that one-key login is
 * unavailable, so the app falls back to its own phone login screen.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.util.Log;

public class JVerificationInterface {

    private static final String TAG = "JVerification";
    /**
     * Neither success (6000) nor "cancelled by the user" (6002).
     */
    public static final int CODE_UNAVAILABLE = -1;

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config, JVerifyUIConfig otherConfig) {
        Log.d(TAG, "setCustomUIWithConfig " + config);
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        Log.d(TAG, "loginAuth: one-key login is not available here");
        listener.onResult(CODE_UNAVAILABLE, null, null);
    }

    public static void dismissLoginAuthActivity() {
        Log.d(TAG, "dismissLoginAuthActivity");
    }
}
