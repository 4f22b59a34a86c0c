/*
 * Lays out the pictures picked for a comment from the shared static list Bimp.drr of file paths. A
 * trailing cell for adding another picture is shown while there are fewer than nine. Every cell is
 * built anew, and the grid's contents depend only on Bimp.drr at the time getView runs.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.util.Util;

/**
 * The pictures picked for a comment (Bimp.drr), then, below nine, a cell that adds one.
 */
public class GridPicAdapter extends BaseAdapter {

    private static final int MAX = 9;
    private final Context mContext;

    public GridPicAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The count caps the pictures plus the add cell at nine. With 3 picked there are 4 cells:
        // 3 pictures and the add cell. With 9 picked, min(10, 9) = 9, so no add cell is shown.
        return Math.min(Bimp.drr.size() + 1, MAX);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so getItem gives null for it.
        return position < Bimp.drr.size() ? Bimp.drr.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell;
        if (position < Bimp.drr.size()) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, which is a
            // sixteenth of the pixels, and is enough for a 70 dp thumbnail.
            options.inSampleSize = 4;
            image.setImageBitmap(BitmapFactory.decodeFile(Bimp.drr.get(position), options));
            cell = image;
        } else {
            TextView add = Util.getNewTextView(mContext);
            add.setText("添加图片");
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xffeeeeee);
            cell = add;
        }
        // AbsListView.LayoutParams suit the list-type parent, and the fixed 70 dp height keeps
        // picture and add cells the same size.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(70)));
        return cell;
    }
}
