package com.zenbefen.android.factory.bean;

/**
 * The picture of an LBS category (sort_id), kept in the database.
 */
public class LBSIndexpicBean {

    /**
     * Only setters exist, so these fields are filled but never read through this class.
     */
    private String sort_id;
    private String img_url;

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
