/*
 * Shows a list of episodes, one title per row, using the platform's simple list row.
 */
package com.garvavia.videoplaysave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 选集列表：每集一行标题
 */
public class PlayListAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, so changes made by the caller show after
	 * notifyDataSetChanged.
	 */
	private final ArrayList<PlayListBean> list;
	private final Context context;

	public PlayListAdapter(ArrayList<PlayListBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when there is one; only a new row is inflated.
		TextView view = (TextView) convertView;
		if (view == null) {
			// The root view of simple_list_item_1 is a TextView, which makes both casts valid.
			view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		view.setText(list.get(position).getTitle());
		return view;
	}
}
