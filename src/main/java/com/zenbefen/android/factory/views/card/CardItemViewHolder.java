/*
 * A plain holder whose public fields BaseCardItemView.initView fills by id from a card's
 * convertView. A field stays null until then, or if the layout lacks that view.
 */
package com.zenbefen.android.factory.views.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a card (home_cardnew_* layouts). */
public class CardItemViewHolder {
    public View card_item_layout;
    public View card_index_img_layout;
    public ImageView card_index_img;
    public ImageView card_playBtn_img;
    public TextView card_title;
    public TextView card_brief;
    public View card_subscribe_layout;
    public ImageView card_subscribe_logo;
    public TextView card_subscribe_name;
    public TextView card_comment_num;
}
