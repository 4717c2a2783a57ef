package com.galnero.mingcha.entity;

/**
 * The WeChat Pay request the server prepared for an order. RechargeActivity copies these public
 * fields into a PayReq as they are.
 */
public class OrderInfo {
    public String appid;
    public String mch_id;
    public String prepay_id;
    public String nonce_str;
    public String time_stamp;
    public String sign;
}
