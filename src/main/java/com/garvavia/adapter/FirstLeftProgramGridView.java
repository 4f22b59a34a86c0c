/*
 * Fills the home recommend grid and the TV column grid with one first_program_item cell per news
 * entry, showing its title and picture. setData swaps in a new list and asks the grid to redraw.
 * getView recycles cells and loads the trimmed picture address through ImageLoader, or clears the
 * image when the entry has no address.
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
 * 首页推荐和电视栏目的格子：每格一张新闻图片和标题
 */
public class FirstLeftProgramGridView extends BaseAdapter {

	private Context context;
	private List<MainJsonBean> list;
	private ImageLoader loader;

	public FirstLeftProgramGridView(Context context, List<MainJsonBean> list) {
		this.context = context;
		this.list = list;
		this.loader = new ImageLoader(context);
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so the grid reads getCount again
	 * and rebinds the visible cells.
	 */
	public void setData(List<MainJsonBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
			// Inflating against parent with attachToRoot false keeps the layout's own size
			// settings, while the grid attaches the cell itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.first_program_item, parent, false);
		}
		MainJsonBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_program_name))
				.setText(bean.getName());
		// A null picture clears the image, so a recycled cell stops showing the picture of the
		// entry it held before.
		if (bean.getNewsPic() != null) {
			loader.DisplayImage(bean.getNewsPic().trim(),
					(ImageView) convertView.findViewById(R.id.iv_program_pic));
		} else {
			((ImageView) convertView.findViewById(R.id.iv_program_pic)).setImageDrawable(null);
		}
		return convertView;
	}
}
