package com.galnero.mingcha.constants;

/**
 * The EventBus event between screens: 102 reloads the user, 103 rechecks the login state and
 * 104 tells RechargeActivity that WeChat Pay has answered.
 */
public class ResultCode {

    private final int code;

    public ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
