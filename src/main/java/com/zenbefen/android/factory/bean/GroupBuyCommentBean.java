/*
 * Holds one goods comment as four strings that pass through unchanged.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment on a goods item: who wrote it, its score (1 to 5) and when.
 */
public class GroupBuyCommentBean {

    private String user_name;
    private String content;
    /**
     * The score is text, so code that draws stars must parse it. Nothing here enforces the 1 to 5
     * range or a non-null value.
     */
    private String score;
    private String create_time;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
