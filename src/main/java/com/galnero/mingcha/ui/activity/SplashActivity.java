/*
 * Splash screen that decides when to open MainActivity. On the first launch it shows a start
 * button and waits for a tap. On later launches it moves on two seconds after the location
 * permission has been checked or requested. goToMain clears the first-enter flag, so only the
 * first launch waits for the button.
 */
package com.galnero.mingcha.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.galnero.mingcha.R;
import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.ui.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.start_use) Button startUse;
    /**
     * Message 1000 is the only one handled and leads to goToMain; onDestroy nulls this handler
     * after clearing its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                goToMain();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initListener() {


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .keyboardEnable(true)
                .init();
        // The start button is the only way forward on a first launch, because every timed path
        // below checks that this is not the first launch.
        if(UserPrefs.getInstance().isFirstEnter()){
            startUse.setVisibility(View.VISIBLE);
            startUse.setOnClickListener(v -> goToMain());
        }
        // The permission check runs only above API 26. On 26 and below, a later launch moves on
        // two seconds from here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            checkLocationPermission();
        } else if (!UserPrefs.getInstance().isFirstEnter()) {
            handler.sendEmptyMessageDelayed(1000, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending message 1000, so MainActivity is not started after the splash is
        // already gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * When the permission is already granted, the timer starts at once; otherwise a request is
     * made and onRequestPermissionsResult starts the timer.
     */
    private void checkLocationPermission() {
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            if(!UserPrefs.getInstance().isFirstEnter()) {
                handler.sendEmptyMessageDelayed(1000, 2000);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not checked, so the screen moves on whether the permission was granted
        // or denied.
        if (requestCode == 1001) {
            if(!UserPrefs.getInstance().isFirstEnter()) {
                handler.sendEmptyMessageDelayed(1000, 2000);
            }
        }
    }

    //all right ,go to MainActivity
    private void goToMain() {
        // Clears the flag before leaving, so the next launch takes the timed path instead of
        // showing the button.
        UserPrefs.getInstance().setFirstEnter(false);
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
