/*
 * initView reads the adapter's style set and this card's place in the list, then binds the card
 * layout's views into the given holder by id. setData in this base class only records the bean.
 * goDetail turns a bean into a module link with its id and title. The protected fields that
 * initView sets hold nothing until it has run for the current position.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * A card of a card list. The list's style set (listStyleSet, the module's attrs/_listStyleSet)
 * gives its colours and card_content_side_distance its side margin (dp); a tap opens the card's
 * module page or outlink.
 */
public class BaseCardItemView extends LinearLayout {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected Map<String, String> listStyleSet;
    protected int card_content_side_distance;
    protected boolean isLast;
    protected CardItemBean itemBean;

    public BaseCardItemView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb) {
        listStyleSet = adapter.getListStyleSet();
        // Uses 12 when the style set has no card_content_side_distance; the number passes through
        // Util.toDip before it is kept.
        card_content_side_distance = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, "card_content_side_distance", 12));
        // True only for the final row; for example, position 4 of a five-item adapter.
        isLast = position == adapter.getCount() - 1;
        // Each id is looked up in convertView. If the inflated card layout lacks one, that holder
        // field is null.
        holder.card_item_layout = convertView.findViewById(R.id.card_item_layout);
        holder.card_index_img_layout = convertView.findViewById(R.id.card_index_img_layout);
        holder.card_index_img = convertView.findViewById(R.id.card_index_img);
        holder.card_playBtn_img = convertView.findViewById(R.id.card_playBtn_img);
        holder.card_title = convertView.findViewById(R.id.card_title);
        holder.card_brief = convertView.findViewById(R.id.card_brief);
        holder.card_subscribe_layout = convertView.findViewById(R.id.card_subscribe_layout);
        holder.card_subscribe_logo = convertView.findViewById(R.id.card_subscribe_logo);
        holder.card_subscribe_name = convertView.findViewById(R.id.card_subscribe_name);
        holder.card_comment_num = convertView.findViewById(R.id.card_comment_num);
    }

    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        // The base version only remembers the bean; it fills none of the holder's views.
        itemBean = bean;
    }

    protected void goDetail(CardItemBean bean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", bean.getId());
        params.put("title", bean.getTitle());
        // The card's module id and the id and title parameters form the link through Go2Util.join;
        // the bean's outlink is passed alongside it.
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", null);
    }
}
