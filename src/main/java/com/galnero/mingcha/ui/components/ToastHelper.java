/*
 * Process-wide holder for one custom-layout Toast placed near the bottom of the screen; each show
 * call sets new text on the shared view and shows the same Toast again.
 */
package com.galnero.mingcha.ui.components;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnero.mingcha.R;

public class ToastHelper {

  private static ToastHelper instance;
  private static Toast toast;
  private static View toastView;
  private static TextView textView;

  public static ToastHelper getInstance(Context context) {
    if (instance == null) {
      instance = new ToastHelper();
      // Only the first caller's context is used to build the view and Toast; contexts passed later
      // are ignored.
      toastView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
      textView = toastView.findViewById(R.id.toast_content);
      toast = new Toast(context);
      toast.setView(toastView);
      // Offsets the Toast 400 pixels up from the bottom edge.
      toast.setGravity(Gravity.BOTTOM, 0, 400);
    }
    return instance;
  }

  public void show(int resId) {
    if (toast != null) {
      textView.setText(resId);
      toast.show();
    }
  }

  public void show(CharSequence value) {
    if (toast != null) {
      textView.setText(value);
      toast.show();
    }
  }
}
