/*
 * Shows a programme schedule as rows of start time, programme name and state, and marks a row as
 * now playing in blue when the current time falls between its start and end times. The default
 * text colours are read from the inflated layout when a row is first created, so resetViewHolder
 * can restore them each time the row is recycled.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.bean.DateDealBillChild;
import com.garvavia.dytv.R;
import com.garvavia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveInfoAdapter extends BaseAdapter{
	private LayoutInflater inflater;

	/**
	 * Scratch values shared by every getView call; each call overwrites them from the row being
	 * drawn before using them.
	 */
	private long start = 0,end = 0;
	private String starttime = "", endtime = "",name ="";

	private List<DateDealBillChild> listchild = new ArrayList<DateDealBillChild>();
	
	public LiveInfoAdapter(Context context,List<DateDealBillChild> list) {
		inflater = LayoutInflater.from(context);
		listchild = list;
	}
	
	@Override
	public int getCount() {
		return listchild.size();
	}

	@Override
	public Object getItem(int position) {
		return listchild.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.livelistitem, null);
			
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_live_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_live_content);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_live_state);
			// Saved once per row view, before any colour change, so they are the layout's own
			// colours.
			holder.timeColors = holder.tv_time.getTextColors();
			holder.contentColors = holder.tv_content.getTextColors();
			holder.stateColors = holder.tv_state.getTextColors();
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
			resetViewHolder(holder);
		}
		if(listchild != null && listchild.size()>0)
		{
			starttime = listchild.get(position).getStartTime().trim();
			endtime = listchild.get(position).getEndTime().trim();
			name = listchild.get(position).getName().trim();
		}
		holder.tv_time.setText(StringUtil.strDT2HM(starttime));
		holder.tv_content.setText(name);
		// All three times go through StringUtil.strTime2str and are compared as longs; the range
		// is half-open, so with start 100 and end 200 a current value of 199 is live and 200 is
		// not.
		if(!"".equals(starttime) && starttime!=null)
		{
			start = StringUtil.strTime2str(starttime);
			end = StringUtil.strTime2str(endtime);
			long current = StringUtil.strTime2str(StringUtil.getCurrentTime());
			
			// Rows that are not live keep the default text colours restored in resetViewHolder,
			// so a recycled blue row does not stay blue.
			if(current >= start && current < end )
			{
				holder.tv_state.setText("正在播放");
				holder.tv_state.setTextColor(0xFF3B9AC6);
				holder.tv_content.setTextColor(0xFF3B9AC6);
				holder.tv_time.setTextColor(0xFF3B9AC6);
			}
		}
		return convertView;
	}

	/**
	 * Freshly inflated rows already carry the layout defaults, so only recycled rows need this.
	 */
	private void resetViewHolder(ViewHolder holder) {
		holder.tv_time.setText(null);
		holder.tv_content.setText(null);
		holder.tv_state.setText(null);
		holder.tv_time.setTextColor(holder.timeColors);
		holder.tv_content.setTextColor(holder.contentColors);
		holder.tv_state.setTextColor(holder.stateColors);
	}

	private class ViewHolder
	{
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_state;
		private ColorStateList timeColors;
		private ColorStateList contentColors;
		private ColorStateList stateColors;
	}
}
