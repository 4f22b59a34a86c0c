package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;

/**
 * Where a group-buy seller is (bundle name, address, lat, lng). The map that would show it is a
 * host that is not rebuilt here: the page shows the address and the position plainly.
 */
public class GroupBuySellerMapActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
        // One row each for name, address and position; a missing address, lat or lng shows as the
        // text "null" in its row.
        for (String line : new String[]{bundle.getString("name"), "地址：" + bundle.getString("address"),
                "位置：北纬 " + bundle.getString("lat") + "，东经 " + bundle.getString("lng")}) {
            TextView text = Util.getNewTextView(mContext);
            text.setText(line);
            text.setTextSize(16);
            text.setPadding(0, Util.toDip(8), 0, Util.toDip(8));
            layout.addView(text);
        }
        setContentView(layout);
    }

    @Override
    protected void initActionBar() {
        // The title is set after the base bar is built.
        super.initActionBar();
        actionBar.setTitle("商家位置");
    }
}
