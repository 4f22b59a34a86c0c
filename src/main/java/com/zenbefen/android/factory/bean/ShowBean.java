/*
 * Carries one show of the ticket module as strings filled through setters and read through
 * getters, with shareMap holding the show's share data as key-value text.
 */
package com.zenbefen.android.factory.bean;

import java.util.Map;

/**
 * A show of the ticket module (TicketJsonUtil.getShowBeanList).
 */
public class ShowBean {

    private String id;
    private String title;
    private String brief;
    /**
     * show_time, start_time and end_time are separate strings, and nothing here parses or orders
     * them.
     */
    private String show_time;
    private String start_time;
    private String end_time;
    private String content;
    private String address;
    private String venue;
    private String tel;
    /**
     * imgUrl is a single picture address held as a string, unlike the IndexPicBean pictures that
     * other beans carry.
     */
    private String imgUrl;
    /**
     * setShareMap stores the map reference itself and getShareMap returns that same map, so an
     * edit through either side changes the bean's share data. It is null until set.
     */
    private Map<String, String> shareMap;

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

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
