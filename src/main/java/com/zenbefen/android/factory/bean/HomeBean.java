/*
 * Carries the home page's two lists side by side: goods and grid categories. Each category nests
 * its own picture bean, so one object holds the whole page.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * The group-buy home page: its goods and the categories of its grid.
 */
public class HomeBean {

    /**
     * Both lists are held as given: the getters return these same ArrayList objects, so a caller
     * that edits one changes the bean's data. Either list is null until set.
     */
    private ArrayList<GoodsBean> groupbuy_goods_show;
    private ArrayList<HomeCategoryBean> groupbuy_category_show;

    public ArrayList<GoodsBean> getGroupbuy_goods_show() {
        return groupbuy_goods_show;
    }

    public void setGroupbuy_goods_show(ArrayList<GoodsBean> groupbuy_goods_show) {
        this.groupbuy_goods_show = groupbuy_goods_show;
    }

    public ArrayList<HomeCategoryBean> getGroupbuy_category_show() {
        return groupbuy_category_show;
    }

    public void setGroupbuy_category_show(ArrayList<HomeCategoryBean> groupbuy_category_show) {
        this.groupbuy_category_show = groupbuy_category_show;
    }

    /**
     * A category of the home grid, with its picture.
     */
    public static class HomeCategoryBean {

        private String id;
        private String title;
        /**
         * indexpic is a nested bean, not a URL string; read the address through
         * getIndexpic().getUrl() after checking for null.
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

        public IndexPicBean getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(IndexPicBean indexpic) {
            this.indexpic = indexpic;
        }
    }
}
