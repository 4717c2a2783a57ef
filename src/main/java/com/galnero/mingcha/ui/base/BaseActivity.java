/*
 * Runs a fixed setup sequence for subclasses in onCreate: content layout, status bar styling,
 * ButterKnife binding, toolbar lookup, then the subclass's initData and initListener, then
 * optional EventBus registration. onDestroy undoes the binding and the registration. Toolbar views
 * are exposed as public fields for subclasses to restyle.
 */
package com.galnero.mingcha.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnero.mingcha.R;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

  public Toolbar toolbar;
  public TextView titleView;
  public RelativeLayout backLayout;
  public ImageView backIcon;
  public Unbinder unbinder;
  /**
   * Read at the end of onCreate and again in onDestroy, so a subclass must set it before onCreate
   * finishes and keep it unchanged so registration and unregistration match.
   */
  public boolean useEventBus = false;

  /**
   * @return 返回页面布局id, 返回0时不进行初始化操作
   */
  public abstract int getLayoutId();

  /**
   * 初始化相关
   *
   * @param savedInstanceState 保存的状态
   */
  public abstract void initData(Bundle savedInstanceState);


  /**
   * 初始化监听器
   */
  public abstract void initListener();

  protected void initToolbar() {
    toolbar = findViewById(R.id.toolbar);
    // Layouts without a toolbar id skip this, leaving backLayout, backIcon and titleView null for
    // the subclass.
    if (toolbar == null) {
      return;
    }
    backLayout = findViewById(R.id.back_layout);
    backIcon = findViewById(R.id.back_icon);
    titleView = findViewById(R.id.title_text);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BaseActivity.this.back();
      }
    });

  }

  protected void back() {
    finish();
  }

  protected void registerEventBus() {
    if (useEventBus) {
      EventBus.getDefault().register(this);
    }
  }

  protected void unregisterEventBus() {
    if (useEventBus) {
      EventBus.getDefault().unregister(this);
    }
  }

  public void initImmersionBar() {
    //在BaseActivity里初始化
    ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorPrimaryDark).keyboardEnable(true).init();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int layoutId = getLayoutId();
    // A zero layout skips all setup, so unbinder stays null and onDestroy's null check avoids
    // unbinding.
    if (layoutId == 0) {
      return;
    }
    setContentView(layoutId);
    initImmersionBar();
    // Binding must follow setContentView so the views exist, and precede initData and
    // initListener, which use the bound fields.
    unbinder = ButterKnife.bind(this);
    initToolbar();
    initData(savedInstanceState);
    initListener();
    registerEventBus();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
    unregisterEventBus();
  }


}
