/*
 * Hosts the group-buy search fragment in a single frame and passes back presses to it. The frame's
 * id is generated once and kept in the saved state. After the activity is recreated, the fragment
 * the manager restored is found under the same id rather than a second copy being added.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseActivity;

/**
 * The group-buy search (GroupBuySearchMianFragment); back goes as the search page says.
 */
public class GroupBuySearchActivity extends BaseActivity {

    private static final String STATE_FRAME_ID = "frameId";

    private GroupBuySearchMianFragment search;
    private int frameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // A saved id is reused, and only a first start generates a new one, so a restored
        // fragment's container id still matches.
        frameId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_FRAME_ID, View.NO_ID) : View.NO_ID;
        if (frameId == View.NO_ID) {
            frameId = View.generateViewId();
        }
        frame.setId(frameId);
        setContentView(frame);
        if (savedInstanceState != null) {
            // After recreation this looks up the fragment the manager restored into the frame.
            search = (GroupBuySearchMianFragment) getSupportFragmentManager().findFragmentById(frame.getId());
        }
        if (search == null) {
            // A new fragment is added only when none was restored, and it gets the activity's
            // bundle as its arguments.
            search = new GroupBuySearchMianFragment();
            search.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), search).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id is what lets onCreate rebuild the frame under the same id.
        outState.putInt(STATE_FRAME_ID, frameId);
    }

    @Override
    public void goBack() {
        // Back is handled by the fragment, which decides whether to return to the search words or
        // to leave.
        search.goBack();
    }
}
