/*
 * Lists subject columns as info_main_item rows, each with a picture and a name, and opens
 * SubjectSubActivity for the row that is tapped. The picture is loaded through ImageLoader_2. The
 * click handler captures its row's ChannelItem and sends the item's id, name and picture address
 * as the extras "id", "title" and "imgpath".
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.bean.ChannelItem;
import com.garvavia.dytv.R;
import com.garvavia.dytv.SubjectSubActivity;
import com.garvavia.utils.ImageLoader_2;

import java.util.List;

/**
 * 专题（活动）栏目列表：图片和名字，点一项打开它的内容 SubjectSubActivity
 */
public class InfoMainAdapter1 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ChannelItem> list;
	private ImageLoader_2 loader;

	/** type 为所在的页面（"zhuanti"） */
	public InfoMainAdapter1(Context context, List<ChannelItem> list, String type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.loader = new ImageLoader_2(context);
	}

	/**
	 * Only the reference is swapped and the view is not notified, so the caller calls
	 * notifyDataSetChanged to see the new list.
	 */
	public void setList(List<ChannelItem> list) {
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
			convertView = inflater.inflate(R.layout.info_main_item, parent, false);
		}
		// Declared final so the click listener below can capture it. The listener is set again on
		// every bind, so a recycled row opens its current item and not the one it first showed.
		final ChannelItem item = list.get(position);
		loader.DisplayImage(item.getNodePics(), (ImageView) convertView.findViewById(R.id.info_pic));
		((TextView) convertView.findViewById(R.id.info_name)).setText(item.getName());
		// 与 TitleAdapter1 打开同一个页面、同样的参数
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SubjectSubActivity.class);
				// The id extra is an int here, because ChannelItem.getId returns int.
				intent.putExtra("id", item.getId());
				intent.putExtra("title", item.getName());
				intent.putExtra("imgpath", item.getNodePics());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
