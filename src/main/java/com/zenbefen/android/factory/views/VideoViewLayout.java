package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * The player of the VOD pages (in a layout): the live player's, with the VOD page as its listener.
 */
public class VideoViewLayout extends VideoPlayerBase {

    /** The VOD page's part: the player's buttons, and what a fuller player would also offer. */
    public interface VideoLayoutListener extends VideoPlayListener {
        /**
         * The methods below are declared for the VOD page to implement; this class calls none of
         * them.
         */
        void sendDanmu(DanmuBean content);

        void download();

        void next();

        void newShare(ArrayList<String> pics);
    }

    /** Paid videos' steps (no payment service here: the player asks for none). */
    public interface VideoPayListener {
        void movieOnClick();

        void goLoginOnClick();

        void vipOnClick();
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewLayout setVideoLayoutBaseData(Map<String, String> module_data, int ratioWidth, int ratioHeight, int width) {
        // Passes null as the base's first argument; the other values go through unchanged.
        super.setVideoLayoutBaseData(null, module_data, ratioWidth, ratioHeight, width);
        return this;
    }

    /**
     * Overridden only to return this type, so calls can be chained into this class's own setters.
     */
    @Override
    public VideoViewLayout displayLogo(String logo) {
        super.displayLogo(logo);
        return this;
    }

    @Override
    public VideoViewLayout setProgramName(String name) {
        super.setProgramName(name);
        return this;
    }

    public VideoViewLayout setOnVideoLayoutListener(VideoLayoutListener listener) {
        // The listener is the base's play listener as well, so it also gets the play events.
        setOnVideoPlayListener(listener);
        return this;
    }
}
