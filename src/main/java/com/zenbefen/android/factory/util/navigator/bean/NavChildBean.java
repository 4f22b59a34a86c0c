package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.IndexPicBean;

/**
 * An entry of a navigator: its picture (normal_pic) and the address it opens (url).
 */
public class NavChildBean {

    /**
     * The field names match the JSON keys, which is how the parser fills them.
     */
    private IndexPicBean normal_pic;
    private String url;

    public IndexPicBean getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(IndexPicBean normal_pic) {
        this.normal_pic = normal_pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
