/*
 * Groups DeviceInfo entries into two lists, macs and unknows. Setters store the given list itself,
 * and each field is null until its setter runs.
 */
package com.galnero.mingcha.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceList implements Serializable {

    private List<DeviceInfo> macs;
    private List<DeviceInfo> unknows;

    public List<DeviceInfo> getMacs() {
        return macs;
    }

    public List<DeviceInfo> getUnknows() {
        return unknows;
    }

    public void setMacs(List<DeviceInfo> macs) {
        this.macs = macs;
    }

    public void setUnknows(List<DeviceInfo> unknows) {
        this.unknows = unknows;
    }


}
