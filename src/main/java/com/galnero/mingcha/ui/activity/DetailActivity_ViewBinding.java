/*
 * Wires DetailActivity's view fields and its three click handlers to the views of the given
 * source. The open-camera row is both a field and a click target, so it is found once and then
 * cast. The two report buttons share btnReportDevice and pass the clicked view, so the handler can
 * tell them apart. The clicked views are kept in fields only so that unbind can detach their
 * listeners.
 */
package com.galnero.mingcha.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnero.mingcha.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  /**
   * These three views are kept only so unbind can remove their listeners.
   */
  private View openCameraView;

  private View suspiciousDeviceView;

  private View normalDeviceView;

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvIpAddress = Utils.findRequiredViewAsType(source, R.id.tv_ip_address, "field 'tvIpAddress'", TextView.class);
    target.tvMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_mac_address, "field 'tvMacAddress'", TextView.class);
    target.tvDeviceBrand = Utils.findRequiredViewAsType(source, R.id.tv_device_brand, "field 'tvDeviceBrand'", TextView.class);
    target.rlSuspiciousLayout = Utils.findRequiredViewAsType(source, R.id.rl_suspicious_layout, "field 'rlSuspiciousLayout'", RelativeLayout.class);
    // Looked up as a plain view first because it also receives a click listener, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.rl_open_camera_layout, "field 'rlOpenCameraLayout' and method 'clickOpenCamera'");
    target.rlOpenCameraLayout = Utils.castView(view, R.id.rl_open_camera_layout, "field 'rlOpenCameraLayout'", RelativeLayout.class);
    openCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_suspicious_device, "method 'btnReportDevice'");
    suspiciousDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, and its id decides the reported flag.
        target.btnReportDevice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_normal_device, "method 'btnReportDevice'");
    normalDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnReportDevice(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIpAddress = null;
    target.tvMacAddress = null;
    target.tvDeviceBrand = null;
    target.rlSuspiciousLayout = null;
    target.rlOpenCameraLayout = null;

    // Listeners are removed so the views no longer call into the released activity.
    openCameraView.setOnClickListener(null);
    openCameraView = null;
    suspiciousDeviceView.setOnClickListener(null);
    suspiciousDeviceView = null;
    normalDeviceView.setOnClickListener(null);
    normalDeviceView = null;
  }
}
