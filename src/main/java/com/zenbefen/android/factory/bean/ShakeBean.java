/*
 * Holds one item of the shake module's data as plain strings and one list, each read and written
 * through a matching getter and setter with no checks or conversion. The same class serves two
 * shapes: a channel group uses name and subList, while a shake result uses the flag, score, sense,
 * exchange, win and un_start fields. The fields of the shape not in use stay null.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The shake module's data (YaoJsonUtil.getShakeList): a channel group (name, subList) of the
 * channel wheels, or the result of a shake: started (start_flag "true" or "1") with its scores, or not.
 */
public class ShakeBean {

    private String name;
    /**
     * setSubList stores the given list reference as it is, so later changes to that list show up
     * here. It is null until set.
     */
    private List<ShakeChannelBean> subList;
    /**
     * This stays text rather than a boolean because two spellings mean started. Any other value,
     * null included, means the shake has not started.
     */
    private String start_flag;
    private String win_text;
    private String win_url;
    /**
     * scores is a string even when it holds a number, e.g. "20", so a caller must parse it and
     * handle null or non-numeric text itself.
     */
    private String scores;
    private String score_type;
    private String sense_desc;
    private String sense_tip;
    private String sense_icon;
    private String exchange_text;
    private String exchange_url;
    /**
     * un_start_desc, un_start_tip and un_start_icon mirror sense_desc, sense_tip and sense_icon
     * for a result that has not started.
     */
    private String un_start_desc;
    private String un_start_tip;
    private String un_start_icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ShakeChannelBean> getSubList() {
        return subList;
    }

    public void setSubList(List<ShakeChannelBean> subList) {
        this.subList = subList;
    }

    public String getStart_flag() {
        return start_flag;
    }

    public void setStart_flag(String start_flag) {
        this.start_flag = start_flag;
    }

    public String getWin_text() {
        return win_text;
    }

    public void setWin_text(String win_text) {
        this.win_text = win_text;
    }

    public String getWin_url() {
        return win_url;
    }

    public void setWin_url(String win_url) {
        this.win_url = win_url;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getScore_type() {
        return score_type;
    }

    public void setScore_type(String score_type) {
        this.score_type = score_type;
    }

    public String getSense_desc() {
        return sense_desc;
    }

    public void setSense_desc(String sense_desc) {
        this.sense_desc = sense_desc;
    }

    public String getSense_tip() {
        return sense_tip;
    }

    public void setSense_tip(String sense_tip) {
        this.sense_tip = sense_tip;
    }

    public String getSense_icon() {
        return sense_icon;
    }

    public void setSense_icon(String sense_icon) {
        this.sense_icon = sense_icon;
    }

    public String getExchange_text() {
        return exchange_text;
    }

    public void setExchange_text(String exchange_text) {
        this.exchange_text = exchange_text;
    }

    public String getExchange_url() {
        return exchange_url;
    }

    public void setExchange_url(String exchange_url) {
        this.exchange_url = exchange_url;
    }

    public String getUn_start_desc() {
        return un_start_desc;
    }

    public void setUn_start_desc(String un_start_desc) {
        this.un_start_desc = un_start_desc;
    }

    public String getUn_start_tip() {
        return un_start_tip;
    }

    public void setUn_start_tip(String un_start_tip) {
        this.un_start_tip = un_start_tip;
    }

    public String getUn_start_icon() {
        return un_start_icon;
    }

    public void setUn_start_icon(String un_start_icon) {
        this.un_start_icon = un_start_icon;
    }
}
