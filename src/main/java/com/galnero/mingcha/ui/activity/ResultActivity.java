/*
 * Shows a device list received through the "deviceList" intent extra, in a fixed order: this phone
 * first, then the gateway, then suspicious devices, then the rest. The order within each group
 * follows the input. Both the toolbar back and the system back return result 1001.
 */
package com.galnero.mingcha.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galnero.mingcha.R;
import com.galnero.mingcha.helper.AppUtils;
import com.galnero.mingcha.engine.probe.NetworkScanner;
import com.galnero.mingcha.entity.DeviceInfo;
import com.galnero.mingcha.ui.adapter.DeviceAdapter;
import com.galnero.mingcha.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends BaseActivity {

    private List<DeviceInfo> deviceList;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    private List<DeviceInfo> sortedDevices = new ArrayList<>();
    private List<DeviceInfo> suspiciousDevices = new ArrayList<>();
    private List<DeviceInfo> normalDevices = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText("设备列表");
        Intent intent = getIntent();
        // The extra must be a serialized List of DeviceInfo; the cast is unchecked. When the extra
        // is absent, the list stays empty.
        deviceList = (List<DeviceInfo>) intent.getSerializableExtra("deviceList");
        //创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        //创建适配器
        DeviceAdapter adapter = new DeviceAdapter(this);
        recyclerView.setAdapter(adapter);
        if (deviceList != null) {
            String myIp = NetworkScanner.getWifiIpAddress();
            String myMac = NetworkScanner.getMacAddress(this);
            Log.d("ResultActivity","myIp = "+myIp+" ,myMac = "+myMac);
            // The entry for this phone is built from the local Wi-Fi IP and MAC address, and it is
            // always first in the list.
            DeviceInfo myInfo = new DeviceInfo(myIp, myMac);
            myInfo.setVendorcn(AppUtils.getVendorCn());
            sortedDevices.add(myInfo);

            for (DeviceInfo deviceInfo : deviceList) {
                // A device whose IP equals the gateway address is forced non-suspicious and placed
                // right after this phone. For the input [A suspicious, gateway, B normal], the
                // list becomes [phone, gateway, A, B].
                if (deviceInfo.getIp().equals(NetworkScanner.getGatewayAddress(this))) {
                    deviceInfo.setSuspicious(false);
                    sortedDevices.add(deviceInfo);
                } else {
                    if (deviceInfo.isSuspicious()) {
                        suspiciousDevices.add(deviceInfo);
                    } else {
                        normalDevices.add(deviceInfo);
                    }
                }
            }
            sortedDevices.addAll(suspiciousDevices);
            sortedDevices.addAll(normalDevices);
            adapter.addAll(sortedDevices);
            // The adapter was given sortedDevices, a separate list, so clearing the received list
            // does not empty what is shown.
            deviceList.clear();
            deviceList = null;
        }

    }

    @Override
    protected void back() {
        // setResult must come before finish for the caller to receive 1001.
        setResult(1001);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
