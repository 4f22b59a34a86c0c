/*
 * Serves both a row of the spot list and a spot's detail page from one class. A list row may leave
 * content, pics and live_url null while the detail fills them. All fields are set and read through
 * plain accessors.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A spot (tip-off) of the spot module: a row of its list, and its detail (content, pictures; a live
 * spot's stream).
 */
public class SpotBean {

    private String id;
    private String title;
    private String brief;
    private String user_name;
    private String create_time;
    /**
     * indexpic is the single picture of the spot, separate from the pics list.
     */
    private IndexPicBean indexpic;
    /**
     * is_live is a text flag, but ModSpotStyle2DetailFragment decides whether to play by checking
     * live_url for emptiness, not this flag.
     */
    private String is_live;
    private String live_url;
    private String content;
    /**
     * pics can be null. ModSpotStyle2DetailFragment re-checks it on each loop step and shows no
     * pictures in that case.
     */
    private List<IndexPicBean> pics;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<IndexPicBean> getPics() {
        return pics;
    }

    public void setPics(List<IndexPicBean> pics) {
        this.pics = pics;
    }
}
