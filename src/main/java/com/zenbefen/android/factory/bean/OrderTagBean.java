package com.zenbefen.android.factory.bean;

/**
 * A tab of the order list: its title and the filter it sends (name=value).
 */
public class OrderTagBean {

    private String title;
    /**
     * name and value form one pair in the request. For example, name "a" with value "2" sends a=2.
     * title is only shown.
     */
    private String name;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
