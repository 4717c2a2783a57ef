package com.galnero.mingcha.entity;

public class PayResult {

    /**
     * The order's payment state; 4 means completed.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
