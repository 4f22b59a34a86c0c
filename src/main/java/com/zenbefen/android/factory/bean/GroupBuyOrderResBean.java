/*
 * Holds one order as the order list receives it, every field as a String exactly as sent, with a
 * getter and setter per field and no other logic.
 */
package com.zenbefen.android.factory.bean;

/**
 * An order of the user's order list; which_order "1" marks goods that are sent (the second detail page).
 */
public class GroupBuyOrderResBean {

    private String order_number;
    private String title;
    /**
     * goods_num and real_money are text, not numbers; anything that counts or sums them must parse
     * them first, and an unset field is null.
     */
    private String goods_num;
    private String real_money;
    private String status_show;
    /**
     * Compare which_order as the string "1"; it is not parsed to a number here.
     */
    private String which_order;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getReal_money() {
        return real_money;
    }

    public void setReal_money(String real_money) {
        this.real_money = real_money;
    }

    public String getStatus_show() {
        return status_show;
    }

    public void setStatus_show(String status_show) {
        this.status_show = status_show;
    }

    public String getWhich_order() {
        return which_order;
    }

    public void setWhich_order(String which_order) {
        this.which_order = which_order;
    }
}
