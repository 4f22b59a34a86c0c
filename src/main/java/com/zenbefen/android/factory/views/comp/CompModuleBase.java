package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.List;
import java.util.Map;

/**
 * A module component (attrs/CompModule of the module's configuration): made with the module's
 * data, then filled with the given news, or else with the module's navigator.
 */
public abstract class CompModuleBase extends LinearLayout {

    /** Told whether the component has anything to show. */
    public interface INavigatorListener {
        void handleCompModuleView(boolean show);
    }

    public CompModuleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Returns the component, so initData can be chained.
     */
    public abstract CompModuleBase setModule_data(Map<String, String> module_data);

    /**
     * Called after setModule_data, whose data it needs.
     */
    public abstract void initData(List<NewsBean> mNewslist, INavigatorListener mINavigatorListener);
}
