/*
 * Holds the three filter lists for the seller list, each a list of small beans: categories, areas
 * with an id and name, and sort orders with a title and a value.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The seller list's filters: categories, areas and sort orders.
 */
public class SellerTypeBean {

    private ArrayList<CategoryBean> category;
    /**
     * area is typed as List while the other two are ArrayList; every getter returns whatever list
     * was set, not a copy.
     */
    private List<AreaBean> area;
    private ArrayList<OrderbyBean> orderby;

    public ArrayList<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<CategoryBean> category) {
        this.category = category;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    public void setArea(List<AreaBean> area) {
        this.area = area;
    }

    public ArrayList<OrderbyBean> getOrderby() {
        return orderby;
    }

    public void setOrderby(ArrayList<OrderbyBean> orderby) {
        this.orderby = orderby;
    }

    /**
     * An area sellers are in.
     */
    public static class AreaBean {

        private String id;
        /**
         * area is the display name and id the value that identifies it; both are Strings.
         */
        private String area;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    /**
     * A sort order: its title and the value sent.
     */
    public static class OrderbyBean {

        private String title;
        /**
         * title and value are independent Strings; nothing checks that a value is set for every
         * title.
         */
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
