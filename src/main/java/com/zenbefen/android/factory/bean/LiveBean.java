package com.zenbefen.android.factory.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A live channel as the channel list shows it: its logo, name, the programme on now (from the
 * channel's cur_program_name) with its start time and the next one's, and whether it is audio only
 * ("1").
 */
public class LiveBean {

    private String id;
    private String name;
    private String logo;
    /**
     * audio_only is text, and only "1" means audio only, so test for "1" rather than for any
     * non-empty value.
     */
    private String audio_only;
    private String time;
    private String nexttime;
    private String program;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNexttime() {
        return nexttime;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public String getProgram() {
        return program;
    }

    /**
     * Fastjson fills program from the key cur_program_name through this annotation. Removing the
     * annotation leaves program null.
     */
    @JSONField(name = "cur_program_name")
    public void setProgram(String program) {
        this.program = program;
    }
}
