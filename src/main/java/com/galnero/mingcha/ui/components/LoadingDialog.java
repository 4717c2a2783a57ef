/*
 * Non-cancelable dialog that only shows the loading layout, styled with SimpleDialog.
 */
package com.galnero.mingcha.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galnero.mingcha.R;

public class LoadingDialog extends Dialog {

  public LoadingDialog(Context context) {
    super(context, R.style.SimpleDialog);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loading_dialog);
  }
}
