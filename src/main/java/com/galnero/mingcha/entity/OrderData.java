/*
 * Holds an order number, an order string and an OrderInfo object. Each getter returns exactly what
 * its setter stored, with no parsing or checks.
 */
package com.galnero.mingcha.entity;

public class OrderData {

    private String order_no;
    private String order_string;
    /**
     * This is a nested object, so null here means no order_info was set.
     */
    private OrderInfo order_info;

    public OrderInfo getOrder_info() {
        return order_info;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_string() {
        return order_string;
    }

    public void setOrder_info(OrderInfo order_info) {
        this.order_info = order_info;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrder_string(String order_string) {
        this.order_string = order_string;
    }
}
