package com.zenbefen.android.factory.bean;

/**
 * A search word: a row of the local search history (keyword, in the order of id), or a hot word of the
 * server (title).
 */
public class GroupBuySearchHistoryBean {

    /**
     * id has no getter or setter in this class. A hot word fills only title, and a history row
     * fills keyword.
     */
    private int id;
    private String keyword;
    private String title;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
