package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A goods item's graphic detail: its description (one point a line) and its pictures.
 */
public class GoodsMoreBean {

    private String desc;
    /**
     * Uses the same picture type as GoodsBean's indexpic.
     */
    private ArrayList<IndexPicBean> materials_detail;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<IndexPicBean> getMaterials_detail() {
        return materials_detail;
    }

    public void setMaterials_detail(ArrayList<IndexPicBean> materials_detail) {
        this.materials_detail = materials_detail;
    }
}
