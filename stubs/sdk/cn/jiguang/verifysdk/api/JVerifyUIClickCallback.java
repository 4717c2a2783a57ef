/*
 * Stand-in for the one-key login SDK's click callback of a custom view (see
 * JVerificationInterface). The stand-in shows no page, so it is never called.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
