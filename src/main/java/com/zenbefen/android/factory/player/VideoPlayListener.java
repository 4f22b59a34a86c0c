package com.zenbefen.android.factory.player;

/**
 * What the player's page does for the player: play a stream it is given and act on its buttons.
 */
public interface VideoPlayListener {

    /** Plays the stream (the player has none yet, or a new one is due). */
    void loadVideoUrl(String url);

    void finish();

    void fullScreen();

    /**
     * The player calls share, comment and fullScreen from its bottom bar, and back from its top
     * button.
     */
    void share();

    void comment();

    void back();
}
