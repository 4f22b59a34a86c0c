/*
 * Holds a parsed navigator answer; fastjson fills nav_urls through the setter, matching the key
 * name.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.util.List;

/**
 * A navigator's data: its entries (nav_urls).
 */
public class NavBean {

    private List<NavChildBean> nav_urls;

    public List<NavChildBean> getNav_urls() {
        return nav_urls;
    }

    public void setNav_urls(List<NavChildBean> nav_urls) {
        this.nav_urls = nav_urls;
    }
}
