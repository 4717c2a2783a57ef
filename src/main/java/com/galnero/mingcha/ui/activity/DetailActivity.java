/*
 * Shows the device passed in the intent extra "deviceInfo" and lets the user report it to the
 * server as suspicious or normal. initData reads the extra and sets the title, and initListener
 * then fills the text views from it, so initData must run first. Both report buttons lead to
 * btnReportDevice, which calls reportDevice; that method shows a loading dialog and a toast for
 * the outcome. A device flagged suspicious also gets a row that opens camera detection.
 */
package com.galnero.mingcha.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnero.mingcha.R;
import com.galnero.mingcha.api.UserApi;
import com.galnero.mingcha.callback.ResponseCallback;
import com.galnero.mingcha.helper.ActivityNavigator;
import com.galnero.mingcha.network.RequestBodyBuilder;
import com.galnero.mingcha.entity.BaseResponse;
import com.galnero.mingcha.entity.DeviceInfo;
import com.galnero.mingcha.ui.base.BaseActivity;
import com.galnero.mingcha.ui.components.LoadingDialogManager;
import com.galnero.mingcha.ui.components.ToastHelper;

public class DetailActivity extends BaseActivity {


    @BindView(R.id.tv_ip_address)
    TextView tvIpAddress;
    @BindView(R.id.tv_mac_address)
    TextView tvMacAddress;
    @BindView(R.id.tv_device_brand)
    TextView tvDeviceBrand;
    @BindView(R.id.rl_suspicious_layout)
    RelativeLayout rlSuspiciousLayout;
    @BindView(R.id.rl_open_camera_layout)
    RelativeLayout rlOpenCameraLayout;


    /**
     * Null when the extra is missing; each use below checks for that and then does nothing.
     */
    private DeviceInfo deviceInfo;

    /**
     * 上报设备  是否为可疑设备
     */
    private void reportDevice(boolean suspicious) {
        // Without the device extra there is nothing to report.
        if (deviceInfo == null) {
            return;
        }
        LoadingDialogManager.show(this);
        RequestBodyBuilder builder = new RequestBodyBuilder();
        // The request body carries the device's oui, a fixed device_type of Android and the chosen
        // flag.
        builder.put("oui", deviceInfo.getOui());
        builder.put("device_type", "Android");
        builder.put("suspicious", suspicious);
        UserApi.reportDevice(builder.build(), new ResponseCallback() {
            @Override
            public void onError() {
                // The reply may arrive after the screen has begun closing; in that case no dialog
                // or toast work is done.
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.dismiss();
                ToastHelper.getInstance(getBaseContext()).show(R.string.text_network_error_tips);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.dismiss();
                if (response.isSuccess()) {
                    ToastHelper.getInstance(getBaseContext()).show("上报成功");
                } else {
                    ToastHelper.getInstance(getBaseContext()).show(response.getMessage());
                }
            }
        });
    }

    @Override
    public void initListener() {
        if (deviceInfo != null) {
            tvIpAddress.setText(deviceInfo.getIp());
            // The MAC address row is filled with the oui value.
            tvMacAddress.setText(deviceInfo.getOui());
            // The brand falls back from vendorcn to vendor to 未知: a device with an empty vendorcn
            // and a vendor of "X" shows "X".
            if (!TextUtils.isEmpty(deviceInfo.getVendorcn())) {
                tvDeviceBrand.setText(deviceInfo.getVendorcn());
            } else if (!TextUtils.isEmpty(deviceInfo.getVendor())) {
                tvDeviceBrand.setText(deviceInfo.getVendor());
            } else {
                tvDeviceBrand.setText("未知");
            }

            //设备 是否可疑
            rlSuspiciousLayout.setVisibility(View.GONE);

            // The camera detection row is offered only for a device flagged suspicious.
            if (deviceInfo.isSuspicious()) {
                rlOpenCameraLayout.setVisibility(View.VISIBLE);
            } else {
                rlOpenCameraLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText("设备信息");
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }


    @OnClick({R.id.btn_suspicious_device, R.id.btn_normal_device})
    public void btnReportDevice(View v) {
        // Stays false for the normal button and for any other id, so only btn_suspicious_device
        // reports true.
        boolean suspicious = false;
        switch (v.getId()) {
            case R.id.btn_normal_device: //普通设备
                break;
            case R.id.btn_suspicious_device: //可疑设备
                suspicious = true;
                break;
        }
        reportDevice(suspicious);
    }

    @OnClick(R.id.rl_open_camera_layout)
    public void clickOpenCamera() {
        //开启摄像头探测
        ActivityNavigator.openCamera(this);
    }

}
