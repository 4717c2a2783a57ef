/*
 * Shows a camera detection screen that places CameraFragment into its container only once the
 * CAMERA permission is held. initData checks the permission and either adds the fragment or asks
 * for the permission. onRequestPermissionsResult then adds the fragment on a grant or closes the
 * screen on a refusal. Request code 1 ties the request to its result.
 */
package com.galnero.mingcha.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.galnero.mingcha.R;
import com.galnero.mingcha.ui.base.BaseActivity;
import com.galnero.mingcha.ui.fragment.CameraFragment;

/**<p> 摄像头检测
 *
 */
public class CameraActivity extends BaseActivity {

    @BindView(R.id.camera_container)
    FrameLayout container;

    /**
     * 判断是否有拍照权限
     */
    private boolean hasCameraPermission() {
        // Below API level M permissions are granted at install, so the runtime check is skipped
        // and true is returned.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请拍照权限
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (hasCameraPermission()) {
            // On recreation the fragment manager restores the earlier CameraFragment, so replacing
            // only on a fresh start avoids creating a second instance.
            if (savedInstanceState == null) {
                //显示摄像头Fragment
                showCameraFragment();
            }
        } else {
            requestCameraPermission();
        }

    }

    private void showCameraFragment() {
        //把摄像头Fragment放入容器
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.camera_container, new CameraFragment());
        transaction.commit();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        if (requestCode == 1) {
            // Only one permission was requested, so exactly one granted result is required. An
            // empty array from a cancelled dialog counts as a refusal and closes the screen.
            if (grantResults.length == 1 && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED) {
                //显示摄像头Fragment
                showCameraFragment();
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }
}
