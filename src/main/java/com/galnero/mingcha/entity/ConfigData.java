/*
 * Holds two strings, a newest-version value and a download URL, with plain getters and setters and
 * no checks; both stay null until set.
 */
package com.galnero.mingcha.entity;

public class ConfigData {


    private String newst_version;
    private String download_url;

    public String getDownload_url() {
        return download_url;
    }

    public String getNewst_version() {
        return newst_version;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setNewst_version(String newst_version) {
        this.newst_version = newst_version;
    }
}
