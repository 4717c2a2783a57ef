/*
 * Describes one device entry: its IP, OUI, vendor names, a brand label and a suspicious flag.
 * DeviceAdapter reads these to pick each row's label and icon, and prefers vendorcn over vendor
 * when vendorcn is non-empty.
 */
package com.galnero.mingcha.entity;

import java.io.Serializable;

public class DeviceInfo implements Serializable {


    private String brand;
    private String ip;
    private String oui;
    private boolean suspicious;
    private String vendor;
    private String vendorcn;

    public DeviceInfo() {
    }

    public String getBrand() {
        return brand;
    }

    public String getIp() {
        return ip;
    }

    public String getOui() {
        return oui;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVendorcn() {
        return vendorcn;
    }

    public boolean isSuspicious() {
        return suspicious;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOui(String oui) {
        this.oui = oui;
    }

    public void setSuspicious(boolean suspicious) {
        this.suspicious = suspicious;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVendorcn(String vendorcn) {
        this.vendorcn = vendorcn;
    }

    /**
     * Fills only ip and oui. brand, vendor and vendorcn stay null and suspicious stays false until
     * they are set.
     */
    public DeviceInfo(String ip, String oui) {
        this.ip = ip;
        this.oui = oui;
    }
}
