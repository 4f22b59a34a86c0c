/*
 * Shows the home page's column entrances in a grid, one twos_program_item cell per LeftProgramBean
 * with its name and menu icon. The icon address is built by joining Configs.ICON_URL_TEMP,
 * Configs.addUrl and the bean's menu picture path, in that order. The result is then loaded
 * through ImageLoader.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.bean.LeftProgramBean;
import com.garvavia.dytv.R;
import com.garvavia.utils.ImageLoader;

import java.util.List;

/**
 * 首页的栏目入口：每格一个菜单图标和名字
 */
public class TwosLeftProgramGridView extends BaseAdapter {

	private Context context;
	private List<LeftProgramBean> list;
	private ImageLoader loader;

	public TwosLeftProgramGridView(Context context, List<LeftProgramBean> list) {
		this.context = context;
		this.list = list;
		this.loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// There is no setter, so the grid shows the list given to the constructor for the
		// adapter's whole life.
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
			// The cell is inflated against parent without attaching, which keeps the layout's size
			// settings.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.twos_program_item, parent, false);
		}
		LeftProgramBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_program_name))
				.setText(bean.getName());
		// 菜单图标由资源下载服务给出，同 ZhiboInfoAdapter
		loader.DisplayImage(Configs.ICON_URL_TEMP + Configs.addUrl
				+ bean.getMenuPic(),
				(ImageView) convertView.findViewById(R.id.iv_program_icon));
		return convertView;
	}
}
