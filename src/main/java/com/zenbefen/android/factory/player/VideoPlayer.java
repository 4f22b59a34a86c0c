package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Makes the players of the live pages.
 */
public class VideoPlayer {

    /**
     * A null attribute set, because the player is built in code rather than inflated.
     */
    public static VideoPlayerBase createVideoPlayer(Context context) {
        return new VideoPlayerBase(context, null);
    }
}
