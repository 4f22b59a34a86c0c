package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * The search page of a trip type that ModTransportStyle1Fragment opens, by its extras "index" (the
 * type's English name: "airport" for flights, else coaches), "name" (its Chinese name) and "sign".
 */
public class TransportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String index = getIntent().getStringExtra("index");
        String name = getIntent().getStringExtra("name");
        // Only "airport" exactly selects the flight search; any other index, null included, gets
        // the coach search.
        BaseSimpleFragment fragment = "airport".equals(index) ? new AirportFragment(index, name) : new CoachFragment(index, name);
        Bundle args = new Bundle();
        args.putString("sign", getIntent().getStringExtra("sign"));
        fragment.setArguments(args);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }
}
