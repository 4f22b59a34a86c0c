package com.zenbefen.android.factory.constants;

/**
 * How the home screen lays out the modules (the configuration's "mainUI").
 */
public enum MainUI {
    /** The modules' main pages under a bottom menu. */
    tabbed
}
