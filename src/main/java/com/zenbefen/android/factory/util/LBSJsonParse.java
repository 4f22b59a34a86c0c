package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

public class LBSJsonParse {

    /** The categories of the api lbs_sort_new: [{id, title, image, subset: [{id, name, linkUrl}]}]. */
    public static List<LBSListBean> getLBSListData(String json) {
        // Empty when the answer is no such array.
        return JsonUtil.getJsonList(json, LBSListBean.class);
    }
}
