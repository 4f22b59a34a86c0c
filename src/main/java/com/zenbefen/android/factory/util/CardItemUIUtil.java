/*
 * Fills the views of a CardItemViewHolder from a card's data. Title, brief and background colours
 * are looked up in the list style set under keys prefixed by the card's cssid, with fixed defaults
 * for missing keys. Each method is static and sets a different part of the card, and none keeps
 * state between calls. The subscribe logo and the card picture go to ImageLoaderUtil to be loaded.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import java.util.Map;

/**
 * What the cards share. A card style (cssid) takes its colours from the list's style set:
 * "&lt;cssid&gt;/contentBgColor", "&lt;cssid&gt;/titleFontColor", "&lt;cssid&gt;/briefFontColor".
 */
public class CardItemUIUtil {

    /** The card's background and its side margin. */
    public static void setCardBaseView(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder, boolean showBackground,
                                       int sideDistance, boolean isLast) {
        // With showBackground false the layout keeps whatever background it already had, so a
        // reused holder is not reset.
        if (showBackground) {
            holder.card_item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(listStyleSet, cssid + "/contentBgColor", "#ffffff"));
        }
        // Only the left and right padding change; the top and bottom values are read back so they
        // stay as they were.
        holder.card_item_layout.setPadding(sideDistance, holder.card_item_layout.getPaddingTop(), sideDistance,
                holder.card_item_layout.getPaddingBottom());
    }

    /** The card's comment count, hidden when there is none. */
    public static void seBottomCommentView(Context context, int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,
                                           CardItemBean bean) {
        String num = bean.getComment_num();
        // A count of "12" shows as "12评论", and an empty count gives empty text.
        Util.setText(Util.isEmpty(num) ? "" : num + "评论", holder.card_comment_num, holder.card_comment_num);
    }

    public static void setCardTitleBrief(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder, boolean showTitle,
                                         String title, String brief, boolean showBrief, boolean boldTitle) {
        // A title that is not shown is passed as empty text rather than skipped, so a reused
        // holder does not keep an old title.
        Util.setText(showTitle ? title : "", holder.card_title, holder.card_title);
        // The colour and the bold or plain typeface are set even when the title is not shown.
        holder.card_title.setTextColor(ConfigureUtils.getMultiColor(listStyleSet, cssid + "/titleFontColor", "#333333"));
        holder.card_title.setTypeface(boldTitle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Util.setText(showBrief ? brief : "", holder.card_brief, holder.card_brief);
        holder.card_brief.setTextColor(ConfigureUtils.getMultiColor(listStyleSet, cssid + "/briefFontColor", "#999999"));
    }

    /** The card's self-media source (its logo and name), hidden when there is none. */
    public static void setSubscribleLogo(Context context, CardItemViewHolder holder, String logo, String name) {
        Util.setText(name, holder.card_subscribe_name, holder.card_subscribe_layout);
        // Only a non-empty logo URL starts a load, so an empty one leaves the logo view hidden and
        // loads nothing.
        Util.setVisibility(holder.card_subscribe_logo, Util.isEmpty(logo) ? View.GONE : View.VISIBLE);
        if (!Util.isEmpty(logo)) {
            ImageLoaderUtil.loadingImg(context, logo, holder.card_subscribe_logo);
        }
    }

    /** The card's picture, width x height. */
    public static void setIndexImage(boolean show, Context context, int cssid, Map<String, String> listStyleSet, View imageLayout,
                                     ImageView image, String url, int width, int height, int placeholder, BaseCardItemView card) {
        Util.setVisibility(imageLayout, show ? View.VISIBLE : View.GONE);
        // The height is applied even when the layout is hidden, and the width only goes to the
        // image loader as the target size.
        imageLayout.getLayoutParams().height = height;
        // Passing the same params object back makes the view request a new layout, which changing
        // the height field alone does not do.
        imageLayout.setLayoutParams(imageLayout.getLayoutParams());
        // The picture is loaded even when show is false.
        ImageLoaderUtil.loadingImg(context, url, image, placeholder, width, height);
    }
}
