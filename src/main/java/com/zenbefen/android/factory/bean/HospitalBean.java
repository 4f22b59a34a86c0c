/*
 * Holds one hospital's name, address, level and picture, all as Strings, with plain accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * A hospital of the hospital module (hospital_list): id is the list's own id, hospital_id the one the other requests take.
 */
public class HospitalBean {

    private String id;
    /**
     * id and hospital_id are two separate values, and nothing here keeps them in step, so take
     * care to pass the right one to each request.
     */
    private String hospital_id;
    private String name;
    private String address;
    private String level;
    /**
     * index_pic is a single String here, unlike the nested IndexPicBean of the group-buy beans.
     */
    private String index_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }
}
