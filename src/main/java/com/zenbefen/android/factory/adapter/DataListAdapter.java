package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a framework list: its items, appended page by page, and the selected position.
 */
public abstract class DataListAdapter extends BaseAdapter {

    /**
     * A raw list. Subclasses cast its entries to their own item type, so an adapter must only
     * receive that type.
     */
    protected List items = new ArrayList();
    /**
     * -1 means that no position is selected.
     */
    protected int selected = -1;

    /**
     * A null page adds nothing but still notifies the list.
     */
    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    /** The number of items (getCount may count rows of several items). */
    public int getSize() {
        return items.size();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across clearData or a refresh.
        return position;
    }
}
