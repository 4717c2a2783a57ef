/*
 * Single callback through which NetworkScanner hands over the devices read from the neighbour
 * table, once per completed scan.
 */
package com.galnero.mingcha.callback;

import com.galnero.mingcha.entity.DeviceInfo;

import java.util.List;

public interface DeviceScanListener {
    public void onDevicesFound(List<DeviceInfo> devices);
}
