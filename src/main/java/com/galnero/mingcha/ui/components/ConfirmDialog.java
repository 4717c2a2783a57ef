/*
 * Non-cancelable dialog with one confirm button that dismisses it and then calls the optional
 * listener.
 */
package com.galnero.mingcha.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galnero.mingcha.R;

public class ConfirmDialog extends Dialog {


  public ConfirmDialog(Context context) {
    super(context);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  private ConfirmListener listener;

  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_confirm);
    findViewById(R.id.confirm).setOnClickListener(v -> {
      // Dismissing first means the listener runs after the dialog is gone.
      dismiss();
      if (null != listener) {
        listener.onConfirm();
      }
    });
  }

  public interface ConfirmListener {
    void onConfirm();
  }
}
