/*
 * Turns the hospital module's JSON answers into bean lists. The flat lists go straight to
 * JsonUtil.getJsonList, which gives an empty list for text that is no array of such items.
 * getDepartmentList walks the grouped array itself and makes one parent bean per group name, with
 * that group's departments parsed by the same helper.
 */
package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.HospitalBean;
import com.zenbefen.android.factory.bean.HospitalDepartmentChildBean;
import com.zenbefen.android.factory.bean.HospitalDepartmentParentBean;
import com.zenbefen.android.factory.bean.HospitalDoctorBean;
import com.zenbefen.android.factory.bean.HospitalOrderBean;
import com.zenbefen.android.factory.bean.HospitalPatientBean;
import com.zenbefen.android.factory.bean.HospitalPatientCardBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hospital module's lists. Each is a JSON array of items whose keys are the beans' property
 * names; the departments are grouped: [{"group name": [department, ...]}, ...].
 */
public class HospitalJsonParse {

    public static List<HospitalBean> getHospitalList(String json) {
        return JsonUtil.getJsonList(json, HospitalBean.class);
    }

    /** The groups of departments in the order given, each with its departments under its name. */
    public static List<HospitalDepartmentParentBean> getDepartmentList(String json) {
        List<HospitalDepartmentParentBean> list = new ArrayList<HospitalDepartmentParentBean>();
        try {
            // Text that fastjson cannot read as an array throws, and the catch turns that into an
            // empty list. The null check in the loop condition covers a null result.
            JSONArray groups = JSON.parseArray(json);
            for (int i = 0; groups != null && i < groups.size(); i++) {
                // Re-parsing each group with Feature.OrderedField makes keySet run in document
                // order, so the parents follow the order the server gives.
                JSONObject group = JSON.parseObject(groups.getString(i), Feature.OrderedField);
                // Every key is a group: {"A":[...],"B":[...]} yields parent A, then parent B.
                for (String name : group.keySet()) {
                    Map<String, List<HospitalDepartmentChildBean>> map = new HashMap<String, List<HospitalDepartmentChildBean>>();
                    // A value that is no array of departments gives an empty list for that group
                    // rather than ending the parse.
                    map.put(name, JsonUtil.getJsonList(group.getString(name), HospitalDepartmentChildBean.class));
                    HospitalDepartmentParentBean parent = new HospitalDepartmentParentBean();
                    parent.setName(name);
                    parent.setMap(map);
                    list.add(parent);
                }
            }
        } catch (RuntimeException e) {
            // not a list of groups: no departments
        }
        // If a later group throws, the parents added before it are still returned.
        return list;
    }

    public static List<HospitalDoctorBean> getDoctorList(String json) {
        return JsonUtil.getJsonList(json, HospitalDoctorBean.class);
    }

    public static List<HospitalOrderBean> getOrderList(String json) {
        return JsonUtil.getJsonList(json, HospitalOrderBean.class);
    }

    public static List<HospitalPatientCardBean> getPatientCardList(String json) {
        return JsonUtil.getJsonList(json, HospitalPatientCardBean.class);
    }

    public static List<HospitalPatientBean> getPatientList(String json) {
        return JsonUtil.getJsonList(json, HospitalPatientBean.class);
    }
}
