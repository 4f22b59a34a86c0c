/*
 * Shows seller rows on the row layout inherited from GroupBuyHomeAdapter, overriding only how a
 * row is filled and what a tap opens. bind casts each item to SellerBean and writes its fields
 * into the row's views by id; open sends the seller's id to the seller page under the inherited
 * sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SellerBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * The group-buy seller rows: picture, name, address, score and distance; a tap opens the seller.
 * Editing works as in GroupBuyHomeAdapter.
 */
public class GroupBuyModuleListAdapter extends GroupBuyHomeAdapter {

    public GroupBuyModuleListAdapter(Context context, Map<String, String> module_data) {
        super(context, module_data);
    }

    @Override
    protected void bind(View row, Object item) {
        SellerBean bean = (SellerBean) item;
        // The picture is requested at 100 by 75 dp.
        GroupBuyApi.loadImage(mContext, bean.getIndexpic(), (ImageView) row.findViewById(R.id.item_img), Util.toDip(100), Util.toDip(75), 0);
        Util.setText((TextView) row.findViewById(R.id.item_title), bean.getBusiness_name());
        Util.setText((TextView) row.findViewById(R.id.item_brief), bean.getAddr());
        // The views with price ids show score and distance here; an empty mark or distance leaves
        // the view blank instead of a bare unit. Example: mark 4.5 shows as 4.5分.
        Util.setText((TextView) row.findViewById(R.id.groupbuy_item_price), Util.isEmpty(bean.getMark()) ? "" : bean.getMark() + "分");
        Util.setText((TextView) row.findViewById(R.id.groupbuy_item_org_price), Util.isEmpty(bean.getDistance()) ? "" : bean.getDistance() + "km");
    }

    @Override
    protected void open(Object item) {
        GroupBuyApi.goSellerDetail(mContext, sign, ((SellerBean) item).getId());
    }
}
