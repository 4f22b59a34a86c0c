/*
 * Shows photo albums in a grid with one special_item cell per entry, holding its news picture and
 * its name. Pictures are loaded through ImageLoader. setList only replaces the list reference, so
 * the caller asks the grid to redraw.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.bean.MainJsonBean;
import com.garvavia.dytv.R;
import com.garvavia.utils.ImageLoader;

import java.util.List;

/**
 * 美图列表：每个图集一张图和名字
 */
public class SpecialGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MainJsonBean> list;
	private ImageLoader loader;

	public SpecialGridAdapter(Context context, List<MainJsonBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.loader = new ImageLoader(context);
	}

	public void setList(List<MainJsonBean> list) {
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_item, parent, false);
		}
		// The loader gets the cell's ImageView on each bind, so a recycled cell is pointed at the
		// new entry's picture.
		loader.DisplayImage(list.get(position).getNewsPic(), (ImageView) convertView.findViewById(R.id.special_pic));
		((TextView) convertView.findViewById(R.id.special_name)).setText(list.get(position).getName());
		return convertView;
	}
}
