/*
 * Lists TV channels, each row showing a channel's name and logo beside the programme at the same
 * index in a separate programme list, with that programme's start time formatted by
 * StringUtil.strDT2HM. Channels and programmes are paired only by position, and setList can
 * replace either list independently.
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
import com.garvavia.bean.ChannelBean;
import com.garvavia.bean.DateDealBillChild;
import com.garvavia.dytv.R;
import com.garvavia.utils.ImageLoader;
import com.garvavia.utils.StringUtil;

import java.util.List;

/**
 * 
 * @ClassName: TvInfoALAdapter
 * @Description: 播放节目列表的adapter.
 *
 */
public class TvInfoALAdapter extends BaseAdapter {
	
	private List<ChannelBean> list;
	private List<DateDealBillChild> playlist;
	private ImageLoader loader;
	private LayoutInflater inflater;
	/**
	 * Scratch holder for the start time of the row being bound; it keeps the last value between
	 * getView calls.
	 */
	private String time = "";
	
	public TvInfoALAdapter(Context context, List<ChannelBean> mPlayBeans) {
		inflater = LayoutInflater.from(context);
		list = mPlayBeans;
		if (loader == null) {
			loader = new ImageLoader(context);
		}
	}
	
	public TvInfoALAdapter(Context context, List<ChannelBean> mPlayBeans, List<DateDealBillChild> playlist) {
		inflater = LayoutInflater.from(context);
		list = mPlayBeans;
		this.playlist = playlist;
		if (loader == null) {
			loader = new ImageLoader(context);
		}
	}
	
	public List<ChannelBean> getList() {
		return list;
	}
	
	/**
	 * A null argument keeps the existing list on that side, so passing null for one updates only
	 * the other; the view is refreshed either way.
	 */
	public void setList(List<ChannelBean> mPlayBeans, List<DateDealBillChild> playlist) {
		if (mPlayBeans != null) {
			list = mPlayBeans;
		}
		if (playlist != null) {
			this.playlist = playlist;
		}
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so the four child views are looked up again on every bind, for
		// recycled and new rows alike.
		if(convertView!=null){
			convertView = convertView;
		}else{
			convertView = inflater.inflate(R.layout.tv_info_list_list, null);
		}
		ImageView iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_tv_info);
		TextView tv_living_content = (TextView) convertView.findViewById(R.id.tv_living_content);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_living_time);
		// The programme list can be shorter than the channel list; rows beyond its end show
		// no time and name text.
		if (playlist != null && playlist.size() > 0 && playlist.size() > position) {
			time = playlist.get(position).getStartTime();
			tv_time.setText(StringUtil.strDT2HM(time));
			tv_living_content.setText(playlist.get(position).getName());
		} else {
			tv_time.setText("");
			tv_living_content.setText("");
		}
		tv.setText(list.get(position).getName().trim());		
		// FIT_XY stretches the logo to fill the view regardless of its aspect ratio.
		iv_mark.setScaleType(ImageView.ScaleType.FIT_XY);
		// Prints the same logo URL that the next line loads: Configs.addUrlSHow followed by the
		// trimmed picture path.
		System.out.println("listview"+Configs.addUrlSHow+list.get(position).getChannelPic().trim());
		loader.DisplayImage((Configs.addUrlSHow+list.get(position).getChannelPic().trim()), iv_mark);
		return convertView;
	}
	
}
