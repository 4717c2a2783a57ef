/*
 * Scanner display made of a status image and two rings that spin in opposite directions.
 * setScanStatus switches between four states: default and process show the rings and spin them, at
 * 8 and 2 seconds per turn, while success and failed stop the spin, hide the rings and swap the
 * status image. The view starts in the default state as soon as it is built, and the spin is
 * stopped when it leaves its window.
 */
package com.galnero.mingcha.ui.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnero.mingcha.R;

public class ScannerView extends RelativeLayout {

  private ImageView outerRing;
  private ImageView innerRing;
  private ImageView statusView;
  private ObjectAnimator outerAnimator;
  private ObjectAnimator innerAnimator;

  public ScannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initAnimators() {
    // Linear, endless rotation gives a steady spin; the outer ring turns clockwise and the inner
    // ring counterclockwise.
    outerAnimator = ObjectAnimator.ofFloat(outerRing, "rotation", 0f, 360f);
    outerAnimator.setInterpolator(new LinearInterpolator());
    outerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    outerAnimator.setRepeatMode(ObjectAnimator.RESTART);
    innerAnimator = ObjectAnimator.ofFloat(innerRing, "rotation", 0f, -360f);
    innerAnimator.setInterpolator(new LinearInterpolator());
    innerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    innerAnimator.setRepeatMode(ObjectAnimator.RESTART);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_scanner, this, true);
    statusView = findViewById(R.id.iv_status);
    outerRing = findViewById(R.id.iv_outer_ring);
    innerRing = findViewById(R.id.iv_inner_ring);
    initAnimators();
    // Runs after initAnimators so the default state can start its spin at once.
    setScanStatus(SCAN_STATUS_DEFAULT);
  }


  /**
   * A value outside 1 to 4 changes nothing.
   */
  public static final int SCAN_STATUS_DEFAULT = 1;
  public static final int SCAN_STATUS_PROCESS = 2;
  public static final int SCAN_STATUS_SUCCESS = 3;
  public static final int SCAN_STATUS_FAILED = 4;

  private void startAnimation(long circleTime) {
    if (this.outerAnimator != null) {
      // A running spin is ended first so the new duration applies to a fresh start.
      if (this.outerAnimator.isRunning()) {
        stopAnimation();
      }
      this.outerAnimator.setDuration(circleTime);
      // innerAnimator is not checked separately; both animators are built together, so it is set
      // whenever outerAnimator is.
      this.innerAnimator.setDuration(circleTime);
      this.outerAnimator.start();
      this.innerAnimator.start();
    }
  }

  private void stopAnimation() {
    if (this.outerAnimator != null) {
      this.outerAnimator.end();
      this.innerAnimator.end();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The endless spin ends with the view, so it holds neither the view nor its context.
    stopAnimation();
  }

  public void setScanStatus(int status) {
    if (status == SCAN_STATUS_DEFAULT) {
      outerRing.setVisibility(VISIBLE);
      innerRing.setVisibility(VISIBLE);
      statusView.setBackgroundResource(R.mipmap.bg_status_default);
      // One full turn takes 8000 ms here; the process state uses 2000 ms, a spin four times
      // faster.
      startAnimation(8000);
    } else if (status == SCAN_STATUS_PROCESS) {
      outerRing.setVisibility(VISIBLE);
      innerRing.setVisibility(VISIBLE);
      statusView.setBackgroundResource(R.mipmap.bg_status_default);
      startAnimation(2000);
    } else if (status == SCAN_STATUS_SUCCESS) {
      // Stopping before hiding keeps the endless animators from running on invisible rings.
      stopAnimation();
      outerRing.setVisibility(INVISIBLE);
      innerRing.setVisibility(INVISIBLE);
      statusView.setBackgroundResource(R.mipmap.bg_status_success);
    } else if (status == SCAN_STATUS_FAILED) {
      stopAnimation();
      outerRing.setVisibility(INVISIBLE);
      innerRing.setVisibility(INVISIBLE);
      statusView.setBackgroundResource(R.mipmap.bg_status_failed);
    }
  }
}
