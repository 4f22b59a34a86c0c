/*
 * Hosts a single ModLivePlayFragment that fills the activity's content area. It forwards the swipe
 * callbacks to that fragment and turns back presses made in landscape into a switch to portrait
 * instead of closing the activity.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModLivePlayFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModLivePlayActivity extends BaseActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = new ModLivePlayFragment();
        // The fragment receives the inherited bundle field as its arguments before it is attached.
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        // Home is handled like back, so it also only rotates to portrait when the screen is in
        // landscape.
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // The bundle parameter is not read here, so this always shows the fragment built in
        // onCreate. Committing while allowing state loss lets the replace go through even after
        // the activity state has been saved.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(android.R.id.content, mFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void left2Right() {
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();
    }


    @Override
    public void goBack() {
        // In landscape, the first back press only requests portrait and a second press closes the
        // activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent through goBack so the landscape rule applies to
        // it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
