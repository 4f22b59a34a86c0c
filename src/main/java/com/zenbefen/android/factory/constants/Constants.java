package com.zenbefen.android.factory.constants;

/**
 * Bundle keys shared by the modules' pages.
 */
public class Constants {

    /** Argument of a module's main fragment: the height in dp of the bottom menu over it. */
    public static final String MENU_HEIGHT = "menu_height";
}
