/*
 * Builds one vertical row per top-level CategoryBean: the category's title, then a single
 * horizontal line holding its sub-categories. Each title view, parent or child, opens the seller
 * list for its own title and id, under the module sign taken from the constructor's module data.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CategoryBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * The rows of all group-buy categories: a category and, below it, its sub-categories; a tap on
 * either opens its list of sellers.
 */
public class GroupBuyAllSortsAdapter extends DataListAdapter {

    private final Context mContext;
    private final String sign;

    public GroupBuyAllSortsAdapter(Context context, Map<String, String> module_data) {
        mContext = context;
        // The module's uniqueid is the sign that every category tap hands to
        // GroupBuyApi.goModuleListDetail.
        sign = module_data.get("uniqueid");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryBean bean = (CategoryBean) items.get(position);
        // The row is rebuilt on every call, so nothing from a recycled view has to be reset.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));
        TextView title = category(bean);
        title.setTextSize(16);
        row.addView(title);
        // The default horizontal orientation puts all sub-categories side by side on one line.
        LinearLayout sons = new LinearLayout(mContext);
        // The null check in the loop condition lets a category without a sub-category list show an
        // empty line instead of failing.
        for (int i = 0; bean.getSon() != null && i < bean.getSon().size(); i++) {
            TextView son = category(bean.getSon().get(i));
            son.setTextColor(0xff666666);
            // The top padding separates the sub-categories from the title, and the 20 dp right
            // padding spaces neighbouring sub-categories apart.
            son.setPadding(0, Util.toDip(8), Util.toDip(20), 0);
            sons.addView(son);
        }
        row.addView(sons);
        return row;
    }

    /**
     * Used for both levels, so a sub-category opens its own list with its own title and id, not
     * its parent's.
     */
    private TextView category(final CategoryBean bean) {
        TextView view = Util.getNewTextView(mContext);
        view.setText(bean.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupBuyApi.goModuleListDetail(mContext, sign, bean.getTitle(), bean.getId());
            }
        });
        return view;
    }
}
