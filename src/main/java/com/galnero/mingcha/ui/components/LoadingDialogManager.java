package com.galnero.mingcha.ui.components;

import android.app.Activity;

public class LoadingDialogManager {
  /**
   * At most one dialog exists at a time. It belongs to the activity passed when it was created.
   */
  private static LoadingDialog dialog = null;

  public static void show(Activity activity) {
    if (null == activity || activity.isDestroyed()) {
      return;
    }
    // A later show() from another activity reuses the dialog built for the first one until
    // dismiss() clears it, or until that activity is destroyed and a new one is built.
    if (null == dialog || dialog.getOwnerActivity().isDestroyed()) {
      dialog = new LoadingDialog(activity);
      dialog.setOwnerActivity(activity);
    }
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  public static void dismiss() {
    // Does nothing if the dialog is not showing, and then keeps it for reuse.
    if (null == dialog || !dialog.isShowing()) {
      return;
    }
    dialog.dismiss();
    dialog = null;
  }
}
