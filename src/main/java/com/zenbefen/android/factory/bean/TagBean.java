package com.zenbefen.android.factory.bean;

/**
 * A column (tab) of a module's list, as the server sends it.
 */
public class TagBean {

    /**
     * All three fields are kept as the strings sent, with no null check.
     */
    private String id;
    private String name;
    private String linkUrl;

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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
