/*
 * Shows a programme schedule whose rows are styled by each entry's type: "vod" entries in grey,
 * "live" in blue and "unstart" in black, with the state label hidden in every row. setList also
 * records the index of the live entry, which getPositon returns.
 */
package com.garvavia.adapter;

import android.content.Context;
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

public class LiveJiemudanAdapter extends BaseAdapter{
	private LayoutInflater inflater;

	
	/**
	 * Index of the live entry found by the latest setList call; it starts at 0 and is left
	 * unchanged when a list has no live entry.
	 */
	private int position;
	
	private String type;
	private String starttime = "", name ="";
	

	private List<DateDealBillChild> listchild = new ArrayList<DateDealBillChild>();
	
	public LiveJiemudanAdapter(Context context,List<DateDealBillChild> list) {
		inflater = LayoutInflater.from(context);
		listchild = list;
	}
	
	/**
	 * Empties the list currently held, which is the object an earlier caller passed in, then
	 * switches to the new one without notifying observers, so the caller has to trigger a redraw.
	 */
	public void setBean(List<DateDealBillChild> list) {
		listchild.clear();
		listchild = list;
	}
	
	public void setList(List<DateDealBillChild> list)
	{
		listchild = list;
		if(listchild != null)
		{
			// The scan runs to the end without stopping, so with several live entries the last one
			// wins: types vod, live, live give position 2.
			for(int i=0; i<listchild.size(); i++)
			{
				String type = listchild.get(i).getType();
				if("live".equals(type))
				{
					position = i;
				}
				
			}
		}
		this.notifyDataSetChanged();
	}
	
	public int getPositon()
	{
		return position;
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
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
			resetViewHolder(holder);
		}
		// type, starttime and name are fields shared across calls, refreshed here from the row
		// being drawn.
		if(listchild != null && listchild.size()>0)
		{
			type = listchild.get(position).getType();
			starttime = listchild.get(position).getStartTime().trim();
			name = listchild.get(position).getName().trim();
		}
		if(starttime != null && !"".equals(starttime)){
			holder.tv_time.setText(StringUtil.strDT2HM(starttime));
		}else{
			holder.tv_time.setText("00:00");
		}
		// An empty name is shown as the maintenance placeholder text.
		if(!"".equals(name))
		{
			holder.tv_content.setText(name);
		}
		else
		{
			holder.tv_content.setText("维护中");
		}
		// The state text and colours below are still set even though the label is hidden, so
		// showing it again only takes changing this line.
		holder.tv_state.setVisibility(View.GONE);//隐藏栏目单中title
		if("vod".equals(type))
		{
			holder.tv_state.setText("回看");
			holder.tv_state.setTextColor(0xFF999999);
			holder.tv_content.setTextColor(0xFF999999);
			holder.tv_time.setTextColor(0xFF999999);
		}
		else if("live".equals(type))
		{
			holder.tv_state.setText("正在播放");
			holder.tv_state.setTextColor(0xFF3B9AC6);
			holder.tv_content.setTextColor(0xFF3B9AC6);
			holder.tv_time.setTextColor(0xFF3B9AC6);
		}
		else if("unstart".equals(type))
		{
			holder.tv_state.setText("预约");
			holder.tv_state.setTextColor(0xFF000000);
			holder.tv_content.setTextColor(0xFF000000);
			holder.tv_time.setTextColor(0xFF000000);
		}
		return convertView;
	}

	/**
	 * Only text is cleared; colours are not restored here because each of the three known types
	 * sets all three colours below.
	 */
	private void resetViewHolder(ViewHolder holder) {
		holder.tv_time.setText(null);
		holder.tv_content.setText(null);
		holder.tv_state.setText(null);
	}

	private class ViewHolder
	{
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_state;
	}
}
