package com.zenbefen.android.factory.bean;

/**
 * A tab of a pager: the title its column bar shows and what its page needs (a TagBean, an id...).
 */
public class TabData {

    private String title;
    /**
     * tag is untyped: each pager casts it to what its pages need, so a tab's tag must match its
     * pager.
     */
    private Object tag;

    /**
     * Leaves title and tag null until the setters fill them.
     */
    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
