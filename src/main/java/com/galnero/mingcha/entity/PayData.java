/*
 * Bundles a list of PaymentBean options with a list of ProductsBean offers, the type
 * ProductsAdapter displays. Either list is null until set.
 */
package com.galnero.mingcha.entity;

import java.util.List;

public class PayData {

    private List<PaymentBean> payment;
    private List<ProductsBean> products;

    public List<PaymentBean> getPayment() {
        return payment;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setPayment(List<PaymentBean> payment) {
        this.payment = payment;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }


}
