package com.zenbefen.android.factory.bean;

/**
 * An activity users sign up for: active_status is "已结束" once it is over, apply_status "未报名"
 * while the user has not signed up; count is the number signed up.
 */
public class SignUpBean {

    private String id;
    private String title;
    private String indexpic;
    /**
     * Compared as text: "已结束" marks an ended activity, and any other value an open one.
     */
    private String active_status;
    /**
     * Only the exact text "未报名" means the user has not signed up.
     */
    private String apply_status;
    /**
     * count comes as a string, so parse it before doing arithmetic.
     */
    private String count;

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

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getActive_status() {
        return active_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
