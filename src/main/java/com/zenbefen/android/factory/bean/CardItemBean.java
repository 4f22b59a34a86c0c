/*
 * Holds one card's fields as plain values set one at a time through its setters. Nothing is
 * checked or derived, so every getter returns exactly what was last set, or null if it was never
 * set. The picture is the only nested object, held as an IndexPicBean reference.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content card of a framework list: its texts, picture, video length (duration, in ms), its
 * self-media source (subscribe_*), its comment count, and where it leads (module_id or outlink).
 */
public class CardItemBean {

    private String id;
    private String title;
    private String brief;
    private IndexPicBean indexpic;
    /**
     * Kept as text, not a number. A reader that wants milliseconds must parse it and handle null
     * or a non-numeric value itself.
     */
    private String duration;
    private String subscribe_logo;
    private String subscribe_name;
    /**
     * Also text, so a count such as 12 arrives as "12" and is shown or parsed by the caller.
     */
    private String comment_num;
    /**
     * Nothing here makes module_id and outlink exclusive: both may be set, and the code that opens
     * the card decides which one is used.
     */
    private String module_id;
    private String outlink;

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

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
