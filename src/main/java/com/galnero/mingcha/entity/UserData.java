package com.galnero.mingcha.entity;

public class UserData {

    /**
     * Stays null until set, so callers check it before use.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
