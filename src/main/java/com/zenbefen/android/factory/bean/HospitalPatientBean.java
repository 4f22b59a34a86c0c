/*
 * Holds one patient's id, name and identity card number as Strings, with a getter and setter each.
 */
package com.zenbefen.android.factory.bean;

/**
 * A patient of the user (patient_list).
 */
public class HospitalPatientBean {

    private String id;
    private String name;
    /**
     * id_card is plain text; nothing here checks its length or format.
     */
    private String id_card;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
