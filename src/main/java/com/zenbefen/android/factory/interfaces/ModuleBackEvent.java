package com.zenbefen.android.factory.interfaces;

/**
 * A module page that can be left with back.
 */
public interface ModuleBackEvent {

    /**
     * Called on back; the page decides where back leads.
     */
    void goBack();
}
