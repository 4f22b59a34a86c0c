package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/** The answer of NavigatorUtil.getNavigatorData (given off the UI thread). */
public interface NavigatorListener {

    /**
     * Called off the UI thread, so post back to it before touching views.
     */
    void success(NavBean mNavBean, String response);

    void error();
}
