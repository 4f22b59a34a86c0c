package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.fragment.ModSpotStyle2DetailFragment;

/**
 * A live spot's page: ModSpotStyle2DetailFragment with the spot of the Bundle extra "extra", whose
 * stream plays in the upper half of the screen, over the spot's text.
 */
public class ModSpotDefaultLiveDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModSpotStyle2DetailFragment fragment = new ModSpotStyle2DetailFragment();
        fragment.setArguments(bundle);
        // replace, not add: after recreation the restored fragment is swapped for this new one, so
        // only one shows.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
