/*
 * Describes one product offer: id, name, a day text and day count, an int actual price with a
 * separate display text, and string fields for original price, discount and end time.
 * ProductsAdapter shows name, day, actual_text and original_price, and shows a tag only when
 * time_end is non-empty.
 */
package com.galnero.mingcha.entity;

public class ProductsBean {

    /**
     * This is the numeric price. The adapter displays actual_text, not this number.
     */
    private int actual_price;
    private String discount;
    private int id;
    private String name;
    private String original_price;
    private String time_end;
    /**
     * days is an int count, while day is the String the adapter shows.
     */
    private int days;
    private String day;
    private String actual_text;

    public int getActual_price() {
        return actual_price;
    }

    public String getActual_text() {
        return actual_text;
    }

    public String getDay() {
        return day;
    }

    public int getDays() {
        return days;
    }

    public String getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setActual_price(int actual_price) {
        this.actual_price = actual_price;
    }

    public void setActual_text(String actual_text) {
        this.actual_text = actual_text;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

}
