/*
 * Holds one department: a row id, the department id and a display name, all Strings with plain
 * accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * A department of a hospital (depart_list), under its parent group.
 */
public class HospitalDepartmentChildBean {

    private String id;
    /**
     * id and department_id are separate values; nothing here derives one from the other.
     */
    private String department_id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
