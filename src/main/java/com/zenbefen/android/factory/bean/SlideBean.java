/*
 * A plain holder filled through setters. Nothing here chooses between module_id and outlink when
 * both are set, so that choice belongs to the code that opens the slide.
 */
package com.zenbefen.android.factory.bean;

/**
 * A slide of the group-buy home banner: what it opens (a module, or an outlink) and its picture.
 */
public class SlideBean {

    private String id;
    private String title;
    private String module_id;
    private String outlink;
    /**
     * indexpic is a nested IndexPicBean and is null until set, so a reader must check it before
     * asking for its url.
     */
    private IndexPicBean indexpic;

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

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }
}
