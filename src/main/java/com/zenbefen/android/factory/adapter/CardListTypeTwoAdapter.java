/*
 * Shows cards through CardItemView38. The constructor parses the module's attrs/_listStyleSet into
 * a map and opens the app database. getView reuses or creates a card, passes it the position, this
 * adapter, a new holder and the database through initView, and then binds the CardItemBean at that
 * position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.card.CardItemView38;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/** A list of cards (CardItemBean), styled by the module's attrs/_listStyleSet. */
public class CardListTypeTwoAdapter extends DataListAdapter {

    private final Context mContext;
    private final Map<String, String> listStyleSet;
    private final FinalDb fdb;

    public CardListTypeTwoAdapter(Context context, Map<String, String> module_data) {
        mContext = context;
        // An empty default is used when the module has no attrs/_listStyleSet, and that empty
        // value is parsed by ConfigureUtils.toMap.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        fdb = FinalDb.create(context, BaseSimpleActivity.DB_NAME);
    }

    public Map<String, String> getListStyleSet() {
        return listStyleSet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled view in this list is a CardItemView38 made by this
        // adapter.
        CardItemView38 card = convertView == null ? CardItemView38.getInstance(mContext) : (CardItemView38) convertView;
        // A fresh holder is made on every call instead of being stored on the reused card.
        CardItemViewHolder holder = new CardItemViewHolder();
        card.initView(position, this, holder, card, fdb);
        card.setData(holder, (CardItemBean) items.get(position));
        return card;
    }
}
