package com.zenbefen.android.factory.variable;

/**
 * Process-wide values: the screen's metrics (set by BaseApplication), the page size of the
 * lists, the logged-in user (empty token = logged out) and defaults that modules fall back to.
 */
public class Variable {

    public static int WIDTH;
    public static int HEIGHT;
    /**
     * 1 until the screen's metrics are set.
     */
    public static float DESITY = 1;

    /** Items asked for per page; a shorter page is the last one. */
    public static int DEFAULT_COUNT = 10;

    /**
     * Each of these stays an empty string until it is set.
     */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";

    /**
     * Kept as strings, empty until set.
     */
    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_PROVINCE_NAME = "";

    public static String APP_NAME = "";
    public static boolean IS_DEBUG = false;
    public static String SHARE_Default_Link = "";

    /**
     * A colour string in #rrggbb form.
     */
    public static String Card_Color = "#ffffff";
    public static int Card_Horizontal_Space = 0;
    public static int Card_Vertical_Space = 0;
    public static String DividerColor = "#e5e5e5";
    public static int DYNAMIC_TAB_DELAY = 200;
}
