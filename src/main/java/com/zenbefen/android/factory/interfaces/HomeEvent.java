package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * What the activity that holds module pages does for them.
 */
public interface HomeEvent {

    /**
     * Goes back to the home screen from a module page.
     */
    void toHome();

    /** Shows the module page the bundle names. */
    void gotoChild(Bundle bundle);

    void rightClick();

    void left2Right();

    void right2Left();

    boolean isMenuOpen();
}
