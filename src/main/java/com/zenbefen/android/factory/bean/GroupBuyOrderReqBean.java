package com.zenbefen.android.factory.bean;

/**
 * A goods item of an order request: its id, how many, and the module it comes from.
 */
public class GroupBuyOrderReqBean {

    private String id;
    /**
     * num is a primitive int, so an item whose count is never set goes out as 0, not as missing.
     */
    private int num;
    private String moduleSign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getModuleSign() {
        return moduleSign;
    }

    public void setModuleSign(String moduleSign) {
        this.moduleSign = moduleSign;
    }
}
