/*
 * Shows MovieBean entries as rows with an icon loaded by ImageLoader plus name, rating,
 * description and actor text, reusing recycled rows through a ViewHolder.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.bean.MovieBean;
import com.garvavia.dytv.R;
import com.garvavia.utils.ImageLoader;

import java.util.List;

public class MovieAdpater extends BaseAdapter{
	private Context context;
	private String time="";
	private LayoutInflater inflater;
	/**
	 * Held by reference from the constructor and with no setter, so changes are made to the
	 * caller's list and followed by notifyDataSetChanged.
	 */
	private List<MovieBean> list;
	private ImageLoader loader;
	public MovieAdpater(Context context,List<MovieBean> beans){
		this.inflater=LayoutInflater.from(context);
		this.list=beans;
		loader=new ImageLoader(context);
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
		ViewHolder mHolder;
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row layout parameters
			// suited to the parent, while the ListView itself adds the row.
			convertView = inflater.inflate(
					R.layout.movice_detail_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.mIcon = (ImageView) convertView
					.findViewById(R.id.movie_icon);
			mHolder.mName = (TextView) convertView
					.findViewById(R.id.movie_name);
			mHolder.mContent = (TextView) convertView
					.findViewById(R.id.movie_content);
			mHolder.mRate=(TextView) convertView
					.findViewById(R.id.movie_rate);
			mHolder.mActor=(TextView) convertView
					.findViewById(R.id.movie_actor);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so recycled rows need no separate reset step.
		loader.DisplayImage(list.get(position).getIcon(),mHolder.mIcon);
		mHolder.mName.setText(list.get(position).getName());
		mHolder.mRate.setText(list.get(position).getRate());
		mHolder.mContent.setText(list.get(position).getContent());
		mHolder.mActor.setText(list.get(position).getActor());
		
		return convertView;
	}

	private class ViewHolder {
		ImageView mIcon;
		TextView mName;
		TextView mContent;
		TextView mRate;
		TextView mActor;
		
	}
}
