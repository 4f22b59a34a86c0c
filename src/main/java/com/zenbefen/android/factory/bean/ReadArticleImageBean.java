/*
 * Serializable holder for one article image record: a numeric id plus string fields for its data
 * id, aid, issue id, index picture and image path, all read and written through plain getters and
 * setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ReadArticleImageBean implements Serializable {
    /**
     * The only numeric field; every other field is a String and stays null until it is set.
     */
    private int id;
    private String dataId;
    private String aid;
    private String issueId;
    private String indexPic;
    private String imgPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
