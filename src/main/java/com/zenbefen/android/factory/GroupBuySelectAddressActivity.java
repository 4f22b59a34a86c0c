/*
 * Walks the user through three levels of a region list, province, then city, then area, reusing
 * one list view. The tree is read from the asset groupbuy_area.json when the page is created. The
 * province and city chosen so far are kept in fields: pick uses whichever is still null to decide
 * the level of a tap, and show refills the list and the title. The third tap returns the three
 * names joined by commas and closes the page.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.base.BaseSimpleActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the region of a delivery address: a province, then a city, then an area (from the asset
 * groupbuy_area.json). The result (RESULT_OK) is the extra "address", "province,city,area".
 */
public class GroupBuySelectAddressActivity extends BaseSimpleActivity {

    private JSONArray provinces;
    /**
     * Both are null until chosen, and they set the level: no province means provinces are listed,
     * and no city means cities are.
     */
    private JSONObject province, city;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            InputStream in = getAssets().open("groupbuy_area.json");
            // The whole file is collected as bytes before decoding, so a UTF-8 character split
            // across two reads is not broken.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            provinces = JSON.parseArray(out.toString("UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable asset aborts the page, since there would be nothing to pick
            // from.
            throw new IllegalStateException("no groupbuy_area.json in the assets", e);
        }
        ListView list = new ListView(mContext);
        // The adapter gets a new, growable ArrayList, because show calls clear and addAll on it.
        adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        setContentView(list);
        show(provinces, "选择省份");
    }

    private void pick(int position) {
        if (province == null) {
            // The position indexes the list now shown, which at this level is the provinces array
            // itself.
            province = provinces.getJSONObject(position);
            show(province.getJSONArray("city"), "选择城市");
        } else if (city == null) {
            city = province.getJSONArray("city").getJSONObject(position);
            show(city.getJSONArray("area"), "选择区县");
        } else {
            // The area entry is read with getString. A province P, city C and area A, for example,
            // give "P,C,A".
            setResult(RESULT_OK, new Intent().putExtra("address", province.getString("name") + ","
                    + city.getString("name") + "," + city.getJSONArray("area").getString(position)));
            finish();
        }
    }

    private void show(JSONArray items, String title) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            // Provinces and cities are objects that show their name; any other item, such as an
            // area string, shows as its text.
            names.add(item instanceof JSONObject ? ((JSONObject) item).getString("name") : String.valueOf(item));
        }
        adapter.clear();
        adapter.addAll(names);
        actionBar.setTitle(title);
    }
}
