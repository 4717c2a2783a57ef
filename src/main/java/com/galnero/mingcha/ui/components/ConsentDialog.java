/*
 * Non-cancelable consent dialog: agreeing starts the one-key login flow with the owning activity
 * and closes the dialog, while disagreeing only closes it.
 */
package com.galnero.mingcha.ui.components;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.galnero.mingcha.R;
import com.galnero.mingcha.helper.OneKeyLoginHelper;

public class ConsentDialog extends Dialog {

  /**
   * Kept because the login helper needs an Activity, not just the dialog's Context.
   */
  private Activity activity;

  public ConsentDialog(Activity activity) {
    super(activity, R.style.SimpleDialog);
    this.activity = activity;
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_consent);
    findViewById(R.id.consent_agree).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        OneKeyLoginHelper.startOneKeyLogin(activity);
        ConsentDialog.this.dismiss();
      }
    });
    findViewById(R.id.consent_disagree).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ConsentDialog.this.dismiss();
      }
    });
  }

}
