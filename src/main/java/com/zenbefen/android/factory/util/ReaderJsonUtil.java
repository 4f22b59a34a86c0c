package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ReadBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReaderJsonUtil {

    /**
     * The magazines of the api magazine: [{id, name, indexpic, issue_id}], issue_id being the
     * magazine's newest issue. Each is kept in the database: one not seen before, or whose newest
     * issue changed, is new (isNew "1") until the user opens it; the others keep their flag.
     */
    public static ArrayList<ReadBean> getReadBooklList(String json, FinalDb fdb) throws JSONException {
        // The saved magazines by data id, read once so each item is matched without a query of its
        // own.
        Map<String, ReadBean> saved = new HashMap<String, ReadBean>();
        for (ReadBean bean : fdb.findAll(ReadBean.class, null)) {
            saved.put(bean.getDataId(), bean);
        }
        ArrayList<ReadBean> list = new ArrayList<ReadBean>();
        // A text that is no array throws JSONException to the caller before anything is saved.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            ReadBean bean = new ReadBean();
            bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            bean.setIndexPic(JsonUtil.parseJsonBykey(obj, "indexpic"));
            bean.setIssueId(JsonUtil.parseJsonBykey(obj, "issue_id"));
            ReadBean old = saved.get(bean.getDataId());
            if (old == null) {
                bean.setIsNew("1");
                fdb.save(bean);
            } else {
                // The saved row's key makes update write over that row instead of adding another.
                bean.setId(old.getId());
                // The same newest issue keeps the saved flag, so an opened magazine stays read. A
                // changed issue marks it new again.
                bean.setIsNew(TextUtils.equals(old.getIssueId(), bean.getIssueId()) ? old.getIsNew() : "1");
                fdb.update(bean);
            }
            list.add(bean);
        }
        return list;
    }
}
