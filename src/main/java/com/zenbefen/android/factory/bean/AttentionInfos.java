package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A notice of a goods item: a heading and its lines (content, one a line).
 */
public class AttentionInfos implements Serializable {

    /**
     * Serializable because GoodsBean keeps a list of these and is Serializable itself.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
