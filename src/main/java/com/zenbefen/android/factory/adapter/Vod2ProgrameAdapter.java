/*
 * Lays out a flat list of Vod2DetailBean episodes as rows of three equal-size text cells,
 * colouring the one whose video matches the player's URL. getCount turns the item count into a row
 * count. getView maps row position p to item indexes 3p, 3p+1 and 3p+2 and hides unused cells in a
 * short last row. Tapping a cell looks its bean up again by index. goDetail then posts two events
 * under sign and passes the bean's id and outlink, with the shared module data, column id and
 * video layout, to Vod2Util.goDtail.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModVodStyle5Detail1Activity;
import com.zenbefen.android.factory.bean.Vod2DetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyel5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.Vod2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class Vod2ProgrameAdapter extends DataListAdapter {
    /**
     * Cell width is the screen width from Variable.WIDTH, less Util.toDip(40), split three ways;
     * if 1000 pixels remain, each cell is 333 wide.
     */
    private int width = (Variable.WIDTH - Util.toDip(40)) / 3;
    /**
     * Keeps a 188:112 width-to-height ratio, so a 333-wide cell is 333*112/188 = 198 tall after
     * integer division.
     */
    private int heigh = width * 112 / 188;

    /**
     * Read only once, in the constructor, and setTextColor compares each bean's video against it,
     * so highlighting follows the URL that video_layout held when this adapter was built.
     */
    private String currentUrl;
    /**
     * Key under which goDetail posts its events; it is also forwarded to Vod2Util.goDtail.
     */
    private String sign;
    private String column_id;
    private Context mContext;
    private Map<String, String> module_data;
    private VideoViewLayout video_layout;

    /**
     * video_layout must be non-null because its current URL is read here.
     */
    public Vod2ProgrameAdapter(Context context, String sign, String column_id,
                               Map<String, String> module_data, VideoViewLayout video_layout) {
        this.mContext = context;
        this.sign = sign;
        this.column_id = column_id;
        this.module_data = module_data;
        this.video_layout = video_layout;
        this.currentUrl = video_layout.getCurrentUrl();
    }

    /**
     * Each position is a row of three items, so this is the item count divided by three, rounded
     * up: 7 items give (7-1)/3+1 = 3 rows, and an empty list gives 0 rather than 1.
     */
    @Override
    public int getCount() {
        return items.size() == 0 ? 0 : (items.size() - 1) / 3 + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // New row views get all three cells sized once to width and heigh; recycled views keep
        // those sizes and only fetch their holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod2_program_item, null);
            holder.item_name01 = (TextView) convertView.findViewById(R.id.item_name01);
            holder.item_name02 = (TextView) convertView.findViewById(R.id.item_name02);
            holder.item_name03 = (TextView) convertView.findViewById(R.id.item_name03);

            LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) holder.item_name01.getLayoutParams();
            params01.width = width;
            params01.height = heigh;
            holder.item_name01.setLayoutParams(params01);

            LinearLayout.LayoutParams params02 = (LinearLayout.LayoutParams) holder.item_name02.getLayoutParams();
            params02.width = width;
            params02.height = heigh;
            holder.item_name02.setLayoutParams(params02);

            LinearLayout.LayoutParams params03 = (LinearLayout.LayoutParams) holder.item_name03.getLayoutParams();
            params03.width = width;
            params03.height = heigh;
            holder.item_name03.setLayoutParams(params03);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 2, for example, covers items 6, 7 and 8.
        final int index01 = position * 3, index02 = position * 3 + 1, index03 = position * 3 + 2;
        try {
            // The partial last row is position items.size()/3. With 7 items that is row 2, and 7 %
            // 3 = 1 leaves only its first cell filled. The other two become INVISIBLE, so they
            // still take up space and the filled cell keeps its column width.
            if (position == items.size() / 3) {
                if (items.size() % 3 == 0) {
                    Vod2DetailBean bean01 = (Vod2DetailBean) items.get(index01);
                    Vod2DetailBean bean02 = (Vod2DetailBean) items.get(index02);
                    Vod2DetailBean bean03 = (Vod2DetailBean) items.get(index03);
                    holder.item_name01.setText(bean01.getTitle());
                    holder.item_name02.setText(bean02.getTitle());
                    holder.item_name03.setText(bean03.getTitle());
                    setTextColor(holder.item_name01, bean01);
                    setTextColor(holder.item_name02, bean02);
                    setTextColor(holder.item_name03, bean03);
                } else if (items.size() % 3 == 2) {
                    Vod2DetailBean bean01 = (Vod2DetailBean) items.get(index01);
                    Vod2DetailBean bean02 = (Vod2DetailBean) items.get(index02);
                    holder.item_name01.setText(bean01.getTitle());
                    holder.item_name02.setText(bean02.getTitle());
                    holder.item_name03.setVisibility(View.INVISIBLE);
                    setTextColor(holder.item_name01, bean01);
                    setTextColor(holder.item_name02, bean02);
                } else {
                    Vod2DetailBean bean01 = (Vod2DetailBean) items.get(index01);
                    holder.item_name01.setText(bean01.getTitle());
                    holder.item_name02.setVisibility(View.INVISIBLE);
                    holder.item_name03.setVisibility(View.INVISIBLE);
                    setTextColor(holder.item_name01, bean01);
                }
            } else {
                // Full rows set cells two and three back to VISIBLE because a recycled view may
                // come from a short last row where they were hidden.
                holder.item_name02.setVisibility(View.VISIBLE);
                holder.item_name03.setVisibility(View.VISIBLE);
                Vod2DetailBean bean01 = (Vod2DetailBean) items.get(index01);
                Vod2DetailBean bean02 = (Vod2DetailBean) items.get(index02);
                Vod2DetailBean bean03 = (Vod2DetailBean) items.get(index03);
                holder.item_name01.setText(bean01.getTitle());
                holder.item_name02.setText(bean02.getTitle());
                holder.item_name03.setText(bean03.getTitle());
                setTextColor(holder.item_name01, bean01);
                setTextColor(holder.item_name02, bean02);
                setTextColor(holder.item_name03, bean03);
            }

            // Listeners are rebound on every call because recycled views move to new rows; each
            // one reads the item at its captured index at click time.
            holder.item_name01.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Vod2DetailBean bean01 = (Vod2DetailBean) items.get(index01);
                    if (bean01 != null) {
                        goDetail(bean01);
                    }
                }
            });

            holder.item_name02.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Vod2DetailBean bean02 = (Vod2DetailBean) items.get(index02);
                    if (bean02 != null) {
                        goDetail(bean02);
                    }
                }
            });

            holder.item_name03.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Vod2DetailBean bean03 = (Vod2DetailBean) items.get(index03);
                    if (bean03 != null) {
                        goDetail(bean03);
                    }
                }
            });
        } catch (Exception e) {
        }


        return convertView;
    }

    /**
     * Caches a row view's three cells and is stored as that view's tag.
     */
    static class ViewHolder {
        private TextView item_name01;
        private TextView item_name02;
        private TextView item_name03;
    }

    /**
     * Uses the highlight colour when the bean's video equals currentUrl. TextUtils.equals also
     * counts two nulls as equal, so a bean with no video is highlighted when no URL was read.
     */
    private void setTextColor(TextView textview, Vod2DetailBean bean) {
        if (TextUtils.equals(currentUrl, bean.getVideo())) {
            textview.setTextColor(0xffff6d00);
        } else {
            textview.setTextColor(0xff1b1b1b);
        }
    }

    /**
     * Posts closeProgramFragment and then saveDateToDB under sign, both with a null payload,
     * before handing the bean's id and outlink to Vod2Util.goDtail.
     */
    private void goDetail(Vod2DetailBean bean) {
        EventUtil.getInstance().post(sign, ModVodStyle5Detail1Activity.closeProgramFragment, null);
        EventUtil.getInstance().post(sign, ModVodStyle5Detail1Activity.saveDateToDB, null);
        Vod2Util.goDtail(mContext, sign, module_data, column_id, bean.getId(), bean.getOutlink(),
                video_layout);
    }

}
