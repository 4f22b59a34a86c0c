/*
 * Keeps the rows in one list that both counts read. appendData adds a page to the end and
 * clearData empties the list, and each then calls notifyDataSetChanged so the RecyclerView rebinds
 * every row.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a RecyclerViewLayout: its items (one per row), appended page by page.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List items = new ArrayList();

    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
