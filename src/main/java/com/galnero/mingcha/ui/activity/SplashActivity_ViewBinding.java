/*
 * Binds the start_use button in the given view tree to the activity's startUse field on
 * construction; unbind() clears that field and drops the held target.
 */
package com.galnero.mingcha.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnero.mingcha.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.startUse = Utils.findRequiredViewAsType(source, R.id.start_use, "field 'startUse'", Button.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind() finds target already null and throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startUse = null;
  }
}
