package com.zenbefen.android.factory.bean;

/**
 * A magazine of the reader module, kept in the database: isNew is "1" while it has an issue
 * the user has not opened (issueId is the newest issue the server named).
 */
public class ReadBean {

    /**
     * id is an int and dataId a string. They are separate values and cannot stand in for each
     * other.
     */
    private int id;
    private String dataId;
    private String name;
    private String indexPic;
    private String issueId;
    /**
     * isNew is text, so test for "1" rather than for any non-null value.
     */
    private String isNew;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }
}
