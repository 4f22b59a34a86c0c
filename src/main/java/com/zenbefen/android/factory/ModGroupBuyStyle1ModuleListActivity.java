/*
 * Hosts a single seller list in a frame whose id survives recreation, handing it the activity's
 * whole bundle as arguments. The list fragment is added only on a first start, and after that the
 * fragment manager restores it into the same frame id.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseActivity;

/**
 * A category's sellers (bundle id and title): the seller list (ModGroupBuyStyle1FlashFragment) as
 * the first page, which lists the category of its "id" argument.
 */
public class ModGroupBuyStyle1ModuleListActivity extends BaseActivity {

    private static final String STATE_FRAME_ID = "frame_id";

    private int frameId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_FRAME_ID, frameId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // Reusing the saved id lets the restored list fragment find its container again.
        frameId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_FRAME_ID, View.generateViewId())
                : View.generateViewId();
        frame.setId(frameId);
        setContentView(frame);
        // On recreation the list is already restored, so adding it again would stack a second
        // copy.
        if (savedInstanceState != null) {
            return;
        }
        Fragment list = new ModGroupBuyStyle1FlashFragment(0);
        // The activity's bundle, with its id and title, becomes the list's arguments.
        list.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(frame.getId(), list).commitAllowingStateLoss();
    }
}
