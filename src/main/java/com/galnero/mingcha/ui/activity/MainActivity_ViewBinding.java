/*
 * Binds MainActivity's views and click handlers from a root view, then undoes that binding on
 * request. The constructor looks up each view by id, stores it in the activity's field where there
 * is one, and attaches a debouncing click listener that forwards to an activity method. Views that
 * get a listener are also kept in this object's own fields so that unbind can detach them,
 * including views the activity never stores. Call the constructor once before the activity touches
 * its view fields, and unbind at most once afterwards.
 */
package com.galnero.mingcha.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnero.mingcha.R;
import com.galnero.mingcha.ui.components.ScannerView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here marks the binding as cleared and makes a second
   * unbind throw.
   */
  private MainActivity target;

  /**
   * Each of the following View fields keeps a view that received a click listener, so unbind can
   * remove it; several of them (drawer button, share layout, avatar and others) have no matching
   * field on the activity, so this is their only reference.
   */
  private View tvUserPhoneView;

  private View tvStartScanView;

  private View logoutView;

  private View drawerButtonView;

  private View shareLayoutView;

  private View userAvatarView;

  private View helpFeedBackView;

  private View cameraCheckView;

  private View safetyTipsView;

  private View userPrivacyView;

  private View cameraTeachView;

  private View userAgreementView;

  private View checkUpdateView;

  private View vipSubLayoutView;

  /**
   * Every lookup is required: an id missing from source throws, with the quoted description in the
   * message, and a view of the wrong class also throws, so the activity's fields are all non-null
   * once this returns.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step and is used for views that need only a
    // field, not a click method.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerPage = Utils.findRequiredViewAsType(source, R.id.drawer_page, "field 'drawerPage'", NestedScrollView.class);
    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'scannerView'", ScannerView.class);
    // A view that needs both a field and a click method is found once, cast into the activity
    // field, then kept locally for unbind.
    view = Utils.findRequiredView(source, R.id.tv_user_phone, "field 'tvUserPhone' and method 'clickUserPhone'");
    target.tvUserPhone = Utils.castView(view, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    tvUserPhoneView = view;
    // The debouncing listener drops a tap that arrives before the previous tap's reset has run, so
    // a quick double tap calls clickUserPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserPhone();
      }
    });
    target.tvUserVipStatus = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_status, "field 'tvUserVipStatus'", TextView.class);
    target.tvUserVipTime = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_time, "field 'tvUserVipTime'", TextView.class);
    target.tvUserVipSub = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_sub, "field 'tvUserVipSub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_scan, "field 'tvStartScan' and method 'clickStartScan'");
    target.tvStartScan = Utils.castView(view, R.id.tv_start_scan, "field 'tvStartScan'", TextView.class);
    tvStartScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartScan();
      }
    });
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.scanProgressBar = Utils.findRequiredViewAsType(source, R.id.scan_progress_bar, "field 'scanProgressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.tvScanDangerTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_danger_tip, "field 'tvScanDangerTip'", TextView.class);
    target.tvScanTopTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_top_tip, "field 'tvScanTopTip'", TextView.class);
    target.tvUserUnLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_user_un_login_tip, "field 'tvUserUnLoginTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'clickLogout'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
    target.imgVipTag = Utils.findRequiredViewAsType(source, R.id.img_vip_tag, "field 'imgVipTag'", ImageView.class);
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    // Views bound only to a method are not stored on the activity; drawerButtonView is what lets
    // unbind reach this one.
    view = Utils.findRequiredView(source, R.id.user_drawer_btn, "method 'clickDrawerButton'");
    drawerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDrawerButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'clickShareLayout'");
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareLayout();
      }
    });
    // Both img_user_avatar and tv_user_phone call clickUserPhone, so that method can be reached
    // from the header text or from the avatar.
    view = Utils.findRequiredView(source, R.id.img_user_avatar, "method 'clickUserPhone'");
    userAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feedback, "method 'clickHelpFeedBack'");
    helpFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpFeedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_camera_check, "method 'clickCameraCheck'");
    cameraCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCameraCheck();
      }
    });
    // The handler name differs from the id: img_hotel_safty calls hotelSafetyTips.
    view = Utils.findRequiredView(source, R.id.img_hotel_safty, "method 'hotelSafetyTips'");
    safetyTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotelSafetyTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_privacy, "method 'clickUserPrivacy'");
    userPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_teach_layout, "method 'clickCameraTeach'");
    cameraTeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCameraTeach();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'clickUserAgreement'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update_layout, "method 'clickCheckUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vip_sub, "method 'clickVipSubLayout'");
    vipSubLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVipSubLayout();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field this binding assigned, so the activity stops holding these views.
    target.drawerLayout = null;
    target.drawerPage = null;
    target.scannerView = null;
    target.tvUserPhone = null;
    target.tvUserVipStatus = null;
    target.tvUserVipTime = null;
    target.tvUserVipSub = null;
    target.tvStartScan = null;
    target.progressLayout = null;
    target.scanProgressBar = null;
    target.progressText = null;
    target.tvScanDangerTip = null;
    target.tvScanTopTip = null;
    target.tvUserUnLoginTip = null;
    target.logout = null;
    target.imgVipTag = null;
    target.currentVersion = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable after unbind.
    tvUserPhoneView.setOnClickListener(null);
    tvUserPhoneView = null;
    tvStartScanView.setOnClickListener(null);
    tvStartScanView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    drawerButtonView.setOnClickListener(null);
    drawerButtonView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    helpFeedBackView.setOnClickListener(null);
    helpFeedBackView = null;
    cameraCheckView.setOnClickListener(null);
    cameraCheckView = null;
    safetyTipsView.setOnClickListener(null);
    safetyTipsView = null;
    userPrivacyView.setOnClickListener(null);
    userPrivacyView = null;
    cameraTeachView.setOnClickListener(null);
    cameraTeachView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    vipSubLayoutView.setOnClickListener(null);
    vipSubLayoutView = null;
  }
}
