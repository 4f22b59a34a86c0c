package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseActivity;

/**
 * The group-buy search (GroupBuySearchMianFragment); back goes as the search page says.
 */
public class GroupBuySearchActivity extends BaseActivity {

    private GroupBuySearchMianFragment search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        search = new GroupBuySearchMianFragment();
        search.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(frame.getId(), search).commitAllowingStateLoss();
    }

    @Override
    public void goBack() {
        search.goBack();
    }
}
