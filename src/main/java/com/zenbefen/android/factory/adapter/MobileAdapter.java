/*
 * Backs a RecyclerView whose items are lists of MobileBean, showing up to two phone entries side
 * by side per row. onCreateViewHolder builds a horizontal row of two equal-weight TextViews and
 * stores them in the holder. onBindViewHolder fills each from the item at that position and makes
 * a filled cell open the dialer. Cells without an entry are blanked and lose their listener, since
 * holders are reused between rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The phone-number module's rows: two numbers a row (the items are lists of two MobileBeans); a
 * tap on a number opens the dialer with it.
 */
public class MobileAdapter extends BaseSimpleRecycleAdapter<MobileAdapter.RowHolder> {

    private final Context mContext;

    public MobileAdapter(Context context, String sign, Map<String, String> module_data) {
        mContext = context;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed at two slots; the loops in both methods use the same count.
         */
        final TextView[] cells = new TextView[2];

        RowHolder(LinearLayout row) {
            super(row);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RowHolder holder = new RowHolder(row);
        for (int i = 0; i < 2; i++) {
            TextView cell = Util.getNewTextView(mContext);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
            // Width 0 with weight 1 splits the row evenly between the two cells.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.cells[i] = cell;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Raw cast: each item must be a List of MobileBeans; only its first two entries are shown.
        List row = (List) items.get(position);
        for (int i = 0; i < 2; i++) {
            TextView cell = holder.cells[i];
            // A row with one entry, as the last row of an odd count, fills cell 0 and clears cell
            // 1.
            if (i < row.size()) {
                final MobileBean bean = (MobileBean) row.get(i);
                cell.setText(bean.getTitle() + "\n" + bean.getTel());
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTel())));
                    }
                });
            } else {
                // Clearing text and listener keeps a reused holder from showing or dialing an
                // earlier row's number.
                cell.setText("");
                cell.setOnClickListener(null);
            }
        }
    }
}
