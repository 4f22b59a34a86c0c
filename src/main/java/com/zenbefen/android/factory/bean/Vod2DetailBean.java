/*
 * Carries one video or episode as strings, two ints and a share map. Most fields have only
 * getters. see_duration and shareMap alone have setters, so they are the only values code can
 * change through this class once it is built.
 */
package com.zenbefen.android.factory.bean;

import java.util.Map;

/**
 * A video on demand, or an episode of a TV series (typesign other than "vod"; tv_play_id is its
 * series): what the player plays (video, at ratioWidth:ratioHeight), shows, shares and comments
 * on. Kept in the database as the last episode seen of its series, with the position reached
 * (see_duration, ms).
 */
public class Vod2DetailBean {

    private String id;
    private String title;
    private String name;
    private String brief;
    private String video;
    private String logo;
    private String indexpic;
    private String typesign;
    private String content_url;
    private String outlink;
    private String publish_time;
    private String mod_uniqueid;
    private String app_uniqueid;
    private String bundle_id;
    private String module_id;
    private String column_id;
    private String column_name;
    private String content_fromid;
    private String content_id;
    /**
     * ratioWidth and ratioHeight are ints and read 0 when never filled, so a height derived as
     * width * ratioHeight / ratioWidth must check ratioWidth first. For example, 16:9 at width
     * 1080 gives 1080 * 9 / 16 = 607 in int division.
     */
    private int ratioWidth;
    private int ratioHeight;
    private String tv_play_id;
    /**
     * see_duration holds milliseconds as text, e.g. "90000" for a minute and a half. A reader must
     * parse it and handle null when it was never set.
     */
    private String see_duration;
    /**
     * setShareMap keeps the given map reference, and getShareMap hands back that same map.
     */
    private Map<String, String> shareMap;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getVideo() {
        return video;
    }

    public String getLogo() {
        return logo;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getTypesign() {
        return typesign;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public String getSee_duration() {
        return see_duration;
    }

    public void setSee_duration(String see_duration) {
        this.see_duration = see_duration;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
