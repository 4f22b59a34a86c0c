package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live channel as the player plays it: its stream (m3u8), the picture's ratio, its square logo,
 * the programme on now, its page (content_url), whether it is audio only ("1") and how many hours
 * back its programmes can be replayed (save_time).
 */
public class LiveChannelBean implements Serializable {

    private String id;
    private String name;
    private String brief;
    private String cur_program_name;
    private String logo_square;
    private String content_url;
    private String m3u8;
    private String adbean;
    /**
     * The ratio defaults to 16:9 when none is set. For example, a view 720 wide gets 720 * 9 / 16
     * = 405 high. A height of 0 would break any division by it.
     */
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    private String audio_only;
    /**
     * save_time holds hours as a string and must be parsed before use. For example, "24" lets
     * replay reach back one day.
     */
    private String save_time;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    /** The advertisement shown before the stream (none is played here). */
    public String getAdbean() {
        return adbean;
    }

    public void setAdbean(String adbean) {
        this.adbean = adbean;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
