/*
 * Holds one group-buy seller with its place, coordinates, phone numbers, picture and goods, all
 * scalars as Strings with plain accessors. getShareMap alone has logic: it turns the nested
 * picture into a one-entry map for sharing.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A seller (business) of the group-buy module: where it is, its phone numbers and its goods.
 */
public class SellerBean {

    private String id;
    private String business_name;
    private String desc;
    private String addr;
    /**
     * latitude and longitude are text; parse them before any map or distance work.
     */
    private String latitude;
    private String longitude;
    private String mark;
    /**
     * distance is stored as sent, not worked out from latitude and longitude here.
     */
    private String distance;
    private String is_collect;
    private IndexPicBean indexpic;
    /**
     * phone holds the seller's numbers as a list of Strings; it may hold several or one, and it is
     * null if never set.
     */
    private List<String> phone;
    private ArrayList<GoodsBean> goods_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public ArrayList<GoodsBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(ArrayList<GoodsBean> goods_info) {
        this.goods_info = goods_info;
    }

    /** What a share of the seller shows besides its name and text: its picture. */
    public Map<String, String> getShareMap() {
        // A new HashMap is built on every call, so a caller may change the result without touching
        // the bean.
        Map<String, String> map = new HashMap<String, String>();
        // pic_url is always put, with null when indexpic is null, so callers must test the value
        // rather than containsKey.
        map.put("pic_url", indexpic != null ? indexpic.getUrl() : null);
        return map;
    }
}
