/*
 * Shows one grid cell per category in the given list plus a trailing cell for all categories.
 * getCount reports one more than the list size, getItem returns null for that extra position, and
 * getView treats a null item as the all-categories cell. That cell gets no picture URL, the fixed
 * title and a tap that opens the all-categories page instead of a category's seller list. Each
 * cell is a vertical LinearLayout with a 40dp image over a 13sp title, and the sign goes to every
 * page a tap opens.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HomeBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * The category grid of the group-buy home: a tap on a category opens its list of sellers; the last
 * cell, 全部分类, opens all categories.
 */
public class GroupBuyHomeGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<HomeBean.HomeCategoryBean> list;
    private final String sign;

    public GroupBuyHomeGridAdapter(Context context, ArrayList<HomeBean.HomeCategoryBean> list, String sign) {
        mContext = context;
        this.list = list;
        this.sign = sign;
    }

    @Override
    public int getCount() {
        // The extra position is the trailing all-categories cell, so an empty list still shows
        // that one cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Example: with 8 categories, positions 0–7 return them and position 8 returns null, which
        // getView takes as the all-categories cell.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is built on each call, so the click listener below closes over this
        // position's bean only.
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, Util.toDip(8), 0, Util.toDip(8));
        // AbsListView.LayoutParams are needed because the cell's parent is the grid itself.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(mContext);
        cell.addView(image, new LinearLayout.LayoutParams(Util.toDip(40), Util.toDip(40)));
        TextView title = Util.getNewTextView(mContext);
        title.setTextSize(13);
        cell.addView(title);
        final HomeBean.HomeCategoryBean bean = (HomeBean.HomeCategoryBean) getItem(position);
        // The trailing cell passes a null URL; the requested 40dp size matches the image's layout
        // params above.
        GroupBuyApi.loadImage(mContext, bean == null ? null : bean.getIndexpic(), image, Util.toDip(40), Util.toDip(40), 0);
        title.setText(bean == null ? "全部分类" : bean.getTitle());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    GroupBuyApi.goAllSortDetail(mContext, sign);
                } else {
                    GroupBuyApi.goModuleListDetail(mContext, sign, bean.getTitle(), bean.getId());
                }
            }
        });
        return cell;
    }
}
