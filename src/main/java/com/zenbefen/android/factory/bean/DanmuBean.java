package com.zenbefen.android.factory.bean;

/**
 * A bullet comment sent over a playing video (VideoViewLayout.VideoLayoutListener.sendDanmu); the
 * players here send none.
 */
public class DanmuBean {
}
