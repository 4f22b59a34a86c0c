/*
 * Holds the state shared by the program list adapters: the PlayBean list, the inflater, the
 * selected index and the theme color that subclasses read in getView. A subclass constructor must
 * call initDate before the adapter is used, because getCount and getItem dereference list.
 * setSelectedItem stores the selection and triggers a redraw.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgramBaseAdapter extends DataListAdapter {
    protected ArrayList<PlayBean> list;
    protected LayoutInflater mInflater;
    /**
     * -1 means nothing is selected, and getCurrentProgram must not be called then, because
     * list.get(-1) throws.
     */
    protected int selectedItem = -1;
    protected int themeColor;
    protected Context context;

    protected void initDate(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The theme color comes from the module configuration through
        // LiveUtil.ColorSchemeMainColor and is used for selected rows.
        themeColor = LiveUtil.ColorSchemeMainColor(module_data);
    }

    /**
     * Holds the union of views used by the subclasses; each subclass fills only the ones its
     * layout has.
     */
    protected static class ViewHolder {
        View mLine;
        ImageView livingSign;
        TextView mName;
        TextView mIsLiving;
        TextView mTime;
        ImageView mRightImg;
        LinearLayout mListItemLayout;
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null; each concrete subclass overrides this.
        return null;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Use the array index as a unique id.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        // Copies the index into the inherited selected field as well, so code reading either field
        // sees the same row, then redraws the list.
        this.selected = selectedItem;
        notifyDataSetChanged();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public PlayBean getCurrentProgram() {
        return list.get(selectedItem);
    }

    public ArrayList<PlayBean> getProgramData() {
        return list;
    }
}
