package com.galnero.mingcha.entity;

public class UserBean {

    /**
     * vipExpireAt is only sent while the user's VIP time lasts, so a null or empty value means
     * no VIP.
     */
    private int id;
    private String username;
    private String vipExpireAt;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getVipExpireAt() {
        return vipExpireAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipExpireAt(String vipExpireAt) {
        this.vipExpireAt = vipExpireAt;
    }
}
