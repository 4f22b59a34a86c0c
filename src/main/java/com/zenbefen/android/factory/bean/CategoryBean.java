/*
 * Forms a tree: each category holds its children in son, and they are CategoryBean too, so the
 * depth is not fixed.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A category of sellers and goods, with its sub-categories.
 */
public class CategoryBean {

    private String id;
    private String title;
    private ArrayList<CategoryBean> son;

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

    /**
     * Returns the list itself, not a copy. It is null if it was never set, so callers check before
     * iterating.
     */
    public ArrayList<CategoryBean> getSon() {
        return son;
    }

    public void setSon(ArrayList<CategoryBean> son) {
        this.son = son;
    }
}
