package com.zenbefen.android.factory.bean;

/**
 * A list response kept in the database under its request URL (Util.save / Util.find).
 */
public class DBListBean {

    private String id;
    private String data;
    private String save_time;

    public DBListBean() {
    }

    public DBListBean(String url, String data, String save_time) {
        // The request URL becomes the row's id, the key a lookup by URL matches.
        this.id = url;
        this.data = data;
        this.save_time = save_time;
    }

    public String getData() {
        return data;
    }

    public String getSave_time() {
        return save_time;
    }
}
