package com.zenbefen.android.factory.bean;

import java.util.List;
import java.util.Map;

/**
 * A group of departments (depart_list): its name, and its departments in a map under that name.
 */
public class HospitalDepartmentParentBean {

    private String name;
    /**
     * The departments are found under the group's name, so a name changed without re-keying the
     * map loses them.
     */
    private Map<String, List<HospitalDepartmentChildBean>> map;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, List<HospitalDepartmentChildBean>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<HospitalDepartmentChildBean>> map) {
        this.map = map;
    }
}
