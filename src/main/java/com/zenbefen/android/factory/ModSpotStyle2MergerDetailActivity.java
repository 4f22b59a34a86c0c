/*
 * Hosts one ModSpotStyle2DetailFragment filling the activity's content area, built from the Bundle
 * stored under "extra" in the launching intent. onCreate and onNewIntent both route that bundle
 * through gotoChild, so a new intent replaces the shown detail. Back presses and toHome go through
 * goBack, which first leaves landscape before finishing normally. Swipe events are forwarded to
 * the current fragment.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle2DetailFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModSpotStyle2MergerDetailActivity extends BaseActivity implements HomeEvent
{
    private BaseSimpleFragment mFragment;
    private Bundle bundle;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getModuleDate();
    }
    
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        // Reads getIntent(), which is updated here with setIntent so the new bundle is used.
        setIntent( intent );
        getModuleDate();
    }
    
    /**
     * 从Intent的extra中取出参数并打开详情页
     */
    private void getModuleDate() {   
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
    }

    
    /**
     * Every back key-down goes to goBack, and false is returned for all keys, so no event is
     * marked handled here.
     */
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            goBack();
        }

        return false;
    }
    
    @Override
    public void left2Right() {
        if(mFragment != null){
            mFragment.left2Right();
        }
    }
    
    @Override
    public void right2Left() {
        if(mFragment != null){
            mFragment.right2Left();
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    };

    @Override
    public void toHome()
    {
        goBack();
    }

    @Override
    public void rightClick()
    {
    }

    @Override
    public boolean isMenuOpen()
    {
        return false;
    }

    @Override
    public void gotoChild( Bundle bundle )
    {
        // A null bundle leaves the current screen unchanged.
        if ( bundle != null )
        {
            // A fragment not yet added is reused; otherwise a new one is given the arguments and
            // replaced into the content area.
            if ( mFragment == null || mFragment.isAdded() )
            {
                mFragment = new ModSpotStyle2DetailFragment();
            }
            mFragment.setArguments( bundle );
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace( android.R.id.content, mFragment );
            // Allowing state loss lets the replace run even after the activity's state has been
            // saved, as can happen when onNewIntent arrives; the change may then be lost on
            // restore.
            ft.commitAllowingStateLoss();
        }
    }
    
    @Override
    public void goBack()
    {
        // In landscape the first back only requests portrait; a second back, now in portrait, runs
        // the normal goBack.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            ( ( Activity ) mContext ).setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        else
        {
            super.goBack();
        }
    }
}
