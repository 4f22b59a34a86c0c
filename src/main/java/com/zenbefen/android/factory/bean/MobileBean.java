/*
 * Holds one phone entry: an id, a title to show and the number itself.
 */
package com.zenbefen.android.factory.bean;

/**
 * A service phone number of the phone-number module.
 */
public class MobileBean {

    private String id;
    private String title;
    /**
     * tel is a String, so leading zeros and symbols in the number are kept.
     */
    private String tel;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
