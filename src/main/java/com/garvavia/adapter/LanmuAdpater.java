/*
 * Shows a list of DemendAllBean items, each as a demand_item row holding the item's name and, when
 * it has pictures, its first picture fetched through an ImageLoader; setList swaps in a new list
 * and refreshes the list view.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.bean.DemendAllBean;
import com.garvavia.dytv.R;
import com.garvavia.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LanmuAdpater extends BaseAdapter{
	private LayoutInflater mInflater;
	private ImageLoader loader;
	private List<DemendAllBean> list = new ArrayList<DemendAllBean>();
	
	public LanmuAdpater(Context c,List<DemendAllBean> list) {
		this.mInflater = LayoutInflater.from(c);
		loader = new ImageLoader(c);
		this.list=list;
	}

	/**
	 * A null argument keeps the current list, but observers are still notified, so the view
	 * redraws either way.
	 */
	public void setList(List<DemendAllBean> list){
		if(list!=null){
			this.list=list;
		}
		this.notifyDataSetChanged();
	}
	public int getCount(){
		return list.size();
	}
	
	public Object getItem(int position){
		return list.get(position);
	}
	
	public long getItemId(int position){
		return position;
		
	}

	/**
	 * Recycled rows are reused as they are, with no holder; on each call the name is rewritten and
	 * the image is either handed to the loader or cleared, so the previous item's content is
	 * replaced.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null){
			view= mInflater.inflate(R.layout.demand_item, null);
		}
		ImageView iv_demand=(ImageView) view.findViewById(R.id.iv_demand_item);
		TextView tv_name=(TextView) view.findViewById(R.id.tv_demand_name);
		tv_name.setText(list.get(position).getName());
		// Only the first picture is loaded; an item with no pictures shows no image.
		if(list.get(position).getNodepics().size()!=0){
			// The first picture entry is cast to String, so the picture list must hold path
			// strings.
			String path=(String) list.get(position).getNodepics().get(0);
			tv_name.setText(list.get(position).getName());
			loader.DisplayImage(path, iv_demand);
		}else{
			iv_demand.setImageDrawable(null);
		}
		return view;
	}

}
