/*
 * Holds one LBS category: its id, title and image string, plus its sub-categories as a list of
 * TagBean.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A category of places around the user (LBS), with its picture and its sub-categories (subset).
 */
public class LBSListBean {

    private String id;
    private String title;
    private String image;
    /**
     * subset is returned as the same list object that was set, not a copy, and it stays null until
     * setSubset is called.
     */
    private List<TagBean> subset;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<TagBean> getSubset() {
        return subset;
    }

    public void setSubset(List<TagBean> subset) {
        this.subset = subset;
    }
}
