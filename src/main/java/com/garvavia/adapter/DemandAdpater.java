/*
 * Binds each on-demand column entry to a demand_item row that shows its name and news picture.
 * getView reuses the recycled row when one is given and looks up both child views on every call.
 * It hands the trimmed picture address to ImageLoader. An entry whose picture is null or empty
 * gets its image cleared, so a recycled row does not keep showing the previous entry's picture.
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
 * 点播栏目的节目：图片和名称
 */
public class DemandAdpater extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * One loader per adapter, built from the constructor's Context and used for every row.
	 */
	private ImageLoader loader;
	private List<MainJsonBean> list;

	public DemandAdpater(Context c, List<MainJsonBean> list) {
		this.mInflater = LayoutInflater.from(c);
		loader = new ImageLoader(c);
		// The caller's list is kept by reference rather than copied, so edits to it show up after
		// the adapter redraws.
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.demand_item, null);
		}
		ImageView iv_demand = (ImageView) view.findViewById(R.id.iv_demand_item);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_demand_name);
		MainJsonBean bean = list.get(position);
		tv_name.setText(bean.getName());
		if (bean.getNewsPic() != null && !"".equals(bean.getNewsPic())) {
			loader.DisplayImage(bean.getNewsPic().trim(), iv_demand);
		} else {
			iv_demand.setImageDrawable(null);
		}
		return view;
	}
}
