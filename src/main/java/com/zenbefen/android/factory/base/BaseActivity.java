/*
 * Keeps the Intent's extra bundle and sends the back key through goBack, so a subclass overrides
 * that one method to change what back does.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * An activity that holds module pages (fragments in android.R.id.content). Its bundle is the
 * Intent's Bundle extra "extra".
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        bundle = getIntent().getBundleExtra("extra");
        // An empty bundle is put in its place so subclasses can read from it without a null check.
        if (bundle == null) {
            bundle = new Bundle();
        }
    }

    public void goBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
