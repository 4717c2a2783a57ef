/*
 * Describes one payment option by name, display text and an on/off flag.
 */
package com.galnero.mingcha.entity;

import com.google.gson.annotations.SerializedName;

public class PaymentBean {

    private String name;
    /**
     * Gson maps the JSON key "switch" onto switchX, because switch is a reserved word in Java and
     * cannot name a field.
     */
    @SerializedName("switch")
    private boolean switchX;
    private String text;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public boolean isSwitchX() {
        return switchX;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSwitchX(boolean switchX) {
        this.switchX = switchX;
    }

    public void setText(String text) {
        this.text = text;
    }

}
