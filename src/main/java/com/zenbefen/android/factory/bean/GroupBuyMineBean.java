/*
 * Holds three order counts as strings that callers show or parse. They are set independently, and
 * nothing here sums or checks them.
 */
package com.zenbefen.android.factory.bean;

/**
 * The user's order counts: to pay, to use and to comment.
 */
public class GroupBuyMineBean {

    /**
     * A count such as 3 arrives as "3". Null here means the value was never set, not zero.
     */
    private String pay_order_num;
    private String use_order_num;
    private String no_comment_order_num;

    public String getPay_order_num() {
        return pay_order_num;
    }

    public void setPay_order_num(String pay_order_num) {
        this.pay_order_num = pay_order_num;
    }

    public String getUse_order_num() {
        return use_order_num;
    }

    public void setUse_order_num(String use_order_num) {
        this.use_order_num = use_order_num;
    }

    public String getNo_comment_order_num() {
        return no_comment_order_num;
    }

    public void setNo_comment_order_num(String no_comment_order_num) {
        this.no_comment_order_num = no_comment_order_num;
    }
}
