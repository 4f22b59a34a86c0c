/*
 * Shows a flat list of ShowBean items as rows of three cells. appendData adds items and refreshes
 * the list. getCount reports rows rather than items, and getView maps row p to items 3p, 3p+1 and
 * 3p+2, hiding the unused cells of a partial last row. Every cell shares one LayoutParams sized in
 * the constructor from screen width and density. Clicking a cell opens a route built from sign,
 * ModTicketStyle1Detail and the item's id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ShowBean;
import com.zenbefen.android.factory.modticketstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowListAdapter extends DataListAdapter {
    private ArrayList<ShowBean> data_list;
    private Context mContext;
    private String sign;
    private LinearLayout.LayoutParams params;

    public ShowListAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
        data_list = new ArrayList<>();

        // Example: WIDTH 1080 and DESITY 3 give (1080 - 240) / 3 = 280 px wide and 280 / 0.8 = 350
        // px tall, a 4:5 portrait cell.
        int width = (int) (Variable.WIDTH - 80.0f * Variable.DESITY) / 3;
        int height = (int) (width / 0.8);
        params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = (int) (Variable.DESITY * 10.0f);
        params.rightMargin = (int) (Variable.DESITY * 10.0f);
        params.topMargin = (int) (Variable.DESITY * 10.0f);
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void appendData(ArrayList data) {
        // Appending can change the row count, so the list is refreshed on every append.
        data_list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        data_list.clear();
    }

    public int getListSize() {
        return null == data_list ? 0 : data_list.size();
    }

    @Override
    public int getCount() {

        // The row count is the item count divided by 3, rounded up: 7 items give 2 + 1 = 3 rows, 6
        // give 2, and 0 give 0.
        int count = 0;
        if (null != data_list) {
            if (data_list.size() % 3 == 0) {
                count = data_list.size() / 3;
            } else {
                count = data_list.size() / 3 + 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.show_list_item_layout, null);
            holder.mLayout1 = convertView.findViewById(R.id.layout1);
            holder.mLayout2 = convertView.findViewById(R.id.layout2);
            holder.mLayout3 = convertView.findViewById(R.id.layout3);

            holder.layout1 = convertView.findViewById(R.id.show_layout1);
            holder.layout2 = convertView.findViewById(R.id.show_layout2);
            holder.layout3 = convertView.findViewById(R.id.show_layout3);

            holder.imageView1 = convertView.findViewById(R.id.show_img1);
            holder.imageView2 = convertView.findViewById(R.id.show_img2);
            holder.imageView3 = convertView.findViewById(R.id.show_img3);

            holder.show_name1 = convertView.findViewById(R.id.show_name1);
            holder.show_name2 = convertView.findViewById(R.id.show_name2);
            holder.show_name3 = convertView.findViewById(R.id.show_name3);

            // The holder is stored as the row's tag, so a recycled row skips all twelve
            // findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // One LayoutParams instance is set on all three cells of every row, so all cells share the
        // size computed in the constructor.
        holder.layout1.setLayoutParams(params);
        holder.layout2.setLayoutParams(params);
        holder.layout3.setLayoutParams(params);

        // Row p covers items 3p to 3p+2; for example, row 2 holds items 6, 7 and 8.
        final int list_tag1 = 3 * position;
        final int list_tag2 = (3 * position) + 1;
        final int list_tag3 = (3 * position) + 2;

        // Only the last row can be partial. With 7 items, row 2 equals 7 / 3 and 7 % 3 is 1, so
        // only the first cell is filled. When the size is a multiple of 3, this index is one past
        // getCount, so every full row takes the else branch.
        if (position == data_list.size() / 3) {

            if (data_list.size() % 3 == 1) {
                holder.mLayout1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the empty cells' space, so the visible cell
                // stays in its column.
                holder.mLayout2.setVisibility(View.INVISIBLE);
                holder.mLayout3.setVisibility(View.INVISIBLE);

                final ShowBean bean1 = data_list.get(list_tag1);
                holder.show_name1.setText(bean1.getTitle());
                // The image request uses a fixed 210 by 300 size, not the cell size computed in
                // the constructor.
                ImageLoaderUtil.loadingImg(mContext, bean1.getImgUrl(), holder.imageView1, 210, 300);
                // Listeners are set on every bind; otherwise a recycled row would still open the
                // bean it showed before.
                holder.mLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goDetail(bean1);
                    }
                });

            } else if (data_list.size() % 3 == 2) {
                holder.mLayout1.setVisibility(View.VISIBLE);
                holder.mLayout2.setVisibility(View.VISIBLE);
                holder.mLayout3.setVisibility(View.INVISIBLE);

                final ShowBean bean1 = data_list.get(list_tag1);
                final ShowBean bean2 = data_list.get(list_tag2);
                holder.show_name1.setText(bean1.getTitle());
                holder.show_name2.setText(bean2.getTitle());

                ImageLoaderUtil.loadingImg(mContext, bean1.getImgUrl(), holder.imageView1, 210, 300);
                ImageLoaderUtil.loadingImg(mContext, bean2.getImgUrl(), holder.imageView2, 210, 300);

                holder.mLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        goDetail(bean1);
                    }
                });

                holder.mLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        goDetail(bean2);
                    }
                });
            }

        } else {

            // All three cells are made visible again because a recycled row may come from a
            // partial last row with hidden cells.
            holder.mLayout1.setVisibility(View.VISIBLE);
            holder.mLayout2.setVisibility(View.VISIBLE);
            holder.mLayout3.setVisibility(View.VISIBLE);

            final ShowBean bean1 = data_list.get(list_tag1);
            final ShowBean bean2 = data_list.get(list_tag2);
            final ShowBean bean3 = data_list.get(list_tag3);
            holder.show_name1.setText(bean1.getTitle());
            holder.show_name2.setText(bean2.getTitle());
            holder.show_name3.setText(bean3.getTitle());

            ImageLoaderUtil.loadingImg(mContext, bean1.getImgUrl(), holder.imageView1, 210, 300);
            ImageLoaderUtil.loadingImg(mContext, bean2.getImgUrl(), holder.imageView2, 210, 300);
            ImageLoaderUtil.loadingImg(mContext, bean3.getImgUrl(), holder.imageView3, 210, 300);

            holder.mLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    goDetail(bean1);
                }
            });

            holder.mLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    goDetail(bean2);
                }
            });

            holder.mLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    goDetail(bean3);
                }
            });
        }

        return convertView;
    }

    /**
     * Passes the item id as the only route parameter, joined under this adapter's sign with the
     * ModTicketStyle1Detail target, and hands the result to Go2Util.goTo.
     */
    private void goDetail(ShowBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId());

        Go2Util.goTo(mContext,
                Go2Util.join(sign, "ModTicketStyle1Detail", map),
                "", "", null);
    }

    /**
     * Holds each row's three clickable LinearLayouts, the three RelativeLayouts that receive the
     * shared size, and each cell's image and title.
     */
    static class ViewHolder {
        RelativeLayout layout1;
        RelativeLayout layout2;
        RelativeLayout layout3;

        LinearLayout mLayout1;
        LinearLayout mLayout2;
        LinearLayout mLayout3;

        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;

        TextView show_name1;
        TextView show_name2;
        TextView show_name3;
    }
}
