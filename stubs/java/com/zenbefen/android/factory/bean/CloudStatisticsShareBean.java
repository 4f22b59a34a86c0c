/*
 * Stand-in for the cloud statistics client's record of a content (see
 * util.statistics.CloudStatisticsUtil): what the pages report with a view, a share or a comment.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CloudStatisticsShareBean implements Serializable {

    private String bundle_id;
    private String module_id;
    private String column_id;
    private String column_name;
    private String content_id;
    private String content_fromid;
    private String title;
    private String publish_time;
    private String data_num;

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }
}
