package com.zenbefen.android.factory.player.bean;

/**
 * A programme of a channel's day (or a stream to play): its name (theme), the time shown (stime),
 * its day (dates, yyyy-MM-dd) and start (start_time, HH:mm:ss), its replay stream (m3u8), whether
 * it can be replayed (display, "0" not) and whether it is the live stream itself (zhi_play "1").
 */
public class PlayBean {

    private String id;
    private String theme;
    private String stime;
    /**
     * HH:mm:ss; LiveJsonParse uses only hours and minutes.
     */
    private String start_time;
    /**
     * yyyy-MM-dd. A null here or in start_time makes the programme never count as the one on now.
     */
    private String dates;
    /**
     * "0": the programme cannot be replayed.
     */
    private String display;
    private String zhi_play;
    /**
     * The stream initAdData(String, PlayBean) hands to loadVideoUrl.
     */
    private String m3u8;
    private boolean live;
    private boolean canplay;

    public void setId(String id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }
}
