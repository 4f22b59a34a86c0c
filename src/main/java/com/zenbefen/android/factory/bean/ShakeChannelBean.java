package com.zenbefen.android.factory.bean;

/**
 * A channel of the shake module's channel wheel (YaoJsonUtil.getShakeList).
 */
public class ShakeChannelBean {

    /**
     * The channel's id is kept as the server's string.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
