/*
 * Card list item for style 38: a full-width image with title, brief, subscription logo, bottom
 * comment bar and a duration badge. The constructor adds four inflated layouts. initView finds the
 * duration badge in the recycled convertView, and setData fills everything from a CardItemBean,
 * mostly through CardItemUIUtil. getTimeByLong turns the bean's millisecond duration into the
 * badge text, and a result of "00:00" hides the badge.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

public class CardItemView38 extends BaseCardItemView {

    private TextView card_time_duration;
    /**
     * Style id passed to the CardItemUIUtil styling calls so they apply this card's settings.
     */
    private int cssid = 38;
    private int index_pic_width, index_pic_height;

    public CardItemView38(Context context) {
        super(context);
        init();
    }

    public static CardItemView38 getInstance(Context context) {
        return new CardItemView38(context);
    }

    private void init() {
        // Children are added in this order: top line, card body, base line, then spacing.
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_38, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(position, adapter, holder, convertView, fdb);

        // Looked up on every initView, so the field follows the row currently being bound.
        card_time_duration = (TextView) convertView.findViewById(R.id.card_time_duration);
    }

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        index_pic_width = Variable.WIDTH;
        // Keeps a 1.78 width-to-height ratio, e.g. width 1080 gives 1080 / 1.78 = 606.7, truncated
        // to 606.
        index_pic_height = (int) (index_pic_width / 1.78);
        //设置背景
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);
        //设置点赞，评论，分享
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);


        //设置标题跟简介
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.getBrief(), false, false);
        //设置自媒体
        CardItemUIUtil.setSubscribleLogo(mContext, holder, itemBean.getSubscribe_logo(), itemBean.getSubscribe_name());
        //设置图片
        CardItemUIUtil.setIndexImage(true, mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img,
                bean.getIndexpic().getUrl(), index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);

        Util.setVisibility(holder.card_playBtn_img, View.GONE);

        card_time_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(6), ColorUtil.getColor("#88000000")));

        // Tapping the card opens the detail for the bean bound in this call.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });

        if (card_time_duration != null) {
            String durtion = "";
            // A missing or non-numeric duration lands in the catch and becomes "00:00". That hides
            // the badge, the same as a zero duration.
            try {
                durtion = getTimeByLong(Long.parseLong(bean.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
                durtion = "00:00";
            }
            if (TextUtils.equals("00:00", durtion)) {
                Util.setVisibility(card_time_duration, View.GONE);
            } else {
                Util.setVisibility(card_time_duration, View.VISIBLE);
                card_time_duration.setText(durtion);
            }
        }
    }

    /**
     * 毫秒转时间
     */
    public static String getTimeByLong(long finishTime) {
        String time = "";
        // Milliseconds are truncated to whole seconds, so anything under 1000 ms formats as
        // "00:00".
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;
        // Hours, then minutes, are taken out of the seconds. E.g. 3725000 ms is 3725 s, giving
        // hour 1 with 125 s left, then minute 2 and second 5, formatted "01:02:05".
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        // A negative input stays negative through all three checks, so every part remains 0 and
        // the result is "00:00".
        if (0 <= totalTime) {
            second = totalTime;
        }
        StringBuilder sb = new StringBuilder();
        // Hours appear only when nonzero and are padded below 10; 10 or more print as is, e.g.
        // 36000 s gives "10:00:00". Minutes and seconds are always padded, so anything under an
        // hour reads MM:SS.
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        time = sb.toString();
        return time;
    }
}
