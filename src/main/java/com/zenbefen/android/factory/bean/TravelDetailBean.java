/*
 * Holds one travel entry as five strings behind plain accessors. One class serves all three tabs
 * and the spot page, so no field belongs to a single tab.
 */
package com.zenbefen.android.factory.bean;

/**
 * An entry of a travel area's tab (概况, 景点 or 导览), and a spot's page.
 */
public class TravelDetailBean {

    private String id;
    private String title;
    private String brief;
    private String imgUrl;
    /**
     * outlink is null until set, so a reader must check it before use.
     */
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
