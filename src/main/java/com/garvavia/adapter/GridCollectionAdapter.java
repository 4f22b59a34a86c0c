/*
 * Lays out a collection's episodes as a grid of plain text cells, each labeled by its one-based
 * index. The cell at playPosition is painted red with white text and every other cell light grey
 * with black text. Only the list's size shapes the grid; its strings are just returned by getItem.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 合集的 GridView 适配器：每集一格，正在播放的一集高亮
 */
public class GridCollectionAdapter extends BaseAdapter {

	private final List<String> list;
	private final Context context;
	private int playPosition = 0;// 正在播放的一集

	public GridCollectionAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Redraws every cell, so the previously highlighted episode is repainted grey.
	 */
	public void setPlayPosition(int playPosition) {
		this.playPosition = playPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setPadding(0, 16, 0, 16);
		}
		// Position 0 is labeled episode 1, and position 4 is labeled episode 5.
		view.setText("第" + (position + 1) + "集");
		boolean playing = position == playPosition;
		// Colors are set on every bind because a recycled cell may have been the highlighted one.
		view.setBackgroundColor(playing ? Color.rgb(0xe7, 0x4c, 0x3c) : Color.rgb(0xec, 0xf0, 0xf1));
		view.setTextColor(playing ? Color.WHITE : Color.BLACK);
		return view;
	}
}
