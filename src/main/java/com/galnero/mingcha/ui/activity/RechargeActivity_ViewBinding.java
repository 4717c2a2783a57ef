/*
 * Binds RechargeActivity's six view fields from a root view and routes taps on the pay layout to
 * clickPayLayout; unbind nulls those fields and removes the listener.
 */
package com.galnero.mingcha.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnero.mingcha.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View payLayoutView;

  /**
   * target is final so the anonymous listener can capture it; any missing id or wrong view class
   * throws here.
   */
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_layout, "field 'llContentLayout'", LinearLayout.class);
    target.rlPrivilegeLayout = Utils.findRequiredViewAsType(source, R.id.rl_privilege_layout, "field 'rlPrivilegeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvBottomXieyi = Utils.findRequiredViewAsType(source, R.id.tv_bottom_xieyi, "field 'tvBottomXieyi'", TextView.class);
    target.tvVipTag = Utils.findRequiredViewAsType(source, R.id.tv_vip_tag, "field 'tvVipTag'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    // rl_pay_layout has no field on the activity, so payLayoutView is the only reference unbind
    // can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_pay_layout, "method 'clickPayLayout'");
    payLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPayLayout();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws.
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContentLayout = null;
    target.rlPrivilegeLayout = null;
    target.recyclerView = null;
    target.tvBottomXieyi = null;
    target.tvVipTag = null;
    target.tvVipTime = null;

    payLayoutView.setOnClickListener(null);
    payLayoutView = null;
  }
}
