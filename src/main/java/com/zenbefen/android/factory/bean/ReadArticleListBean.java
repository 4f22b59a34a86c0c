/*
 * Holds one list row of an issue's articles: the article id, title, brief, section name and
 * picture, as Strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * An article of a downloaded issue as its list shows it (grouped by sortName).
 */
public class ReadArticleListBean {

    /**
     * dataId is a String id; compare it with equals, not ==.
     */
    private String dataId;
    private String issueId;
    private String orderId;
    private String title;
    private String brief;
    /**
     * The bean stores sortName but does no grouping itself; a list that groups rows must compare
     * this string across beans.
     */
    private String sortName;
    /**
     * indexPic is a single String, unlike the nested IndexPicBean used by the group-buy beans.
     */
    private String indexPic;
    private String picPath;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
