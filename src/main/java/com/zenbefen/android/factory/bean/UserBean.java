package com.zenbefen.android.factory.bean;

/**
 * An entry of a settings list (JsonUtil.getSettingList): its "about" text.
 */
public class UserBean {

    /**
     * about is the entry's only field.
     */
    private String about;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }
}
