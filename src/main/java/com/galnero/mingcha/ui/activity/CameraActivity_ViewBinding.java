/*
 * Binds CameraActivity's container field to the camera_container view and clears it again on
 * unbind.
 */
package com.galnero.mingcha.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnero.mingcha.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    // Fails if the layout has no camera_container view or if that view is not a FrameLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
