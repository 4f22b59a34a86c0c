package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

/**
 * The live player page, as a channel's programme list (ModLivePlayProgramFragment) tells it what
 * to show and play.
 */
public interface LivePlayProgramListener {

    /** Shows the programme's name (with the channel's, when given). */
    void setProgramText(String channel_name, String name);

    /** Plays the programme of the channel (its replay, or the live stream). */
    void loadVideoHandler(PlayBean playBean, LiveChannelBean channelBean);
}
