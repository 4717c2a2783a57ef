/*
 * Asks the input method to show the soft keyboard for a view and then at once hides it from that
 * view's window; a null view leaves the keyboard untouched.
 */
package com.galnero.mingcha.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void toggleSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            // 先请求弹出软键盘，再从该视图所在窗口收起
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
