package com.zenbefen.android.factory.bean;

/**
 * A channel's shake page (YaoJsonUtil.getShakeSpecialBeanList): its background picture and the
 * credits one shake costs (need_score).
 */
public class ShakeSpecialBean {

    private IndexPicBean bg;
    /**
     * The cost comes as a string, so parse it before comparing it with the user's credits.
     */
    private String need_score;

    public IndexPicBean getBg() {
        return bg;
    }

    public void setBg(IndexPicBean bg) {
        this.bg = bg;
    }

    public String getNeed_score() {
        return need_score;
    }

    public void setNeed_score(String need_score) {
        this.need_score = need_score;
    }
}
