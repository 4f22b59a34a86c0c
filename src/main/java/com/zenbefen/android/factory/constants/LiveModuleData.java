package com.zenbefen.android.factory.constants;

/**
 * String path keys for live-module settings; six use attrs/name and one uses colorScheme/main.
 */
public class LiveModuleData {

    public static final String INITIALPLAYER = "attrs/initialPlayer";

    public static final String liveDetailStyle = "attrs/liveDetailStyle";
    public static final String playBackHidderSeekBar = "attrs/playBackHidderSeekBar";
    /**
     * The only key here outside attrs/; it reads the main colour of the colour scheme.
     */
    public static final String colorScheme_main = "colorScheme/main";

    public static final String COLUMNSET = "attrs/columnSet";
    public static final String listBackground = "attrs/listBackground";
    public static final String ISINTERACT = "attrs/isInteract";
}
