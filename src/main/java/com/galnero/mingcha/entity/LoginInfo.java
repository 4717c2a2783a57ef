/*
 * Pairs a token string with a UserBean; both stay null until set and are returned exactly as
 * stored.
 */
package com.galnero.mingcha.entity;

public class LoginInfo {


    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
