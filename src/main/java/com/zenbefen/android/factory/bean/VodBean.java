package com.zenbefen.android.factory.bean;

/**
 * A column of videos (or of audio programmes, is_audio "1") in the VOD style 9 lists: its name,
 * icon and the time its content last changed (seconds).
 */
public class VodBean {

    private String id;
    private String name;
    private String icon;
    /**
     * Only is_audio "1" marks a column of audio programmes, compared as a string.
     */
    private String is_audio;
    /**
     * The time is in seconds as a string; "1500000000" is 1500000000000 ms once multiplied by
     * 1000.
     */
    private String content_update_time;
    private String outlink;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
