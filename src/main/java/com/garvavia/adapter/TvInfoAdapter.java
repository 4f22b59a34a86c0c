/*
 * Lists TV channels with name and logo, and fills two text fields from the programme at the same
 * index in a parallel programme list. Channels and programmes are paired only by position; rows
 * past the end of the programme list keep just name and logo. setWH is a separate helper that
 * forces an image view to a given size.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.bean.ChannelBean;
import com.garvavia.bean.DateDealBillChild;
import com.garvavia.dytv.R;
import com.garvavia.utils.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName: TvInfoAdapter
 * @Description: 电视台频道列表的adapter.
 *
 */
public class TvInfoAdapter extends BaseAdapter {
	
	private List<ChannelBean> list;
	private List<DateDealBillChild> playlist;
	private ImageLoader loader;
	private LayoutInflater inflater;
	
	public TvInfoAdapter(Context context, List<ChannelBean> mPlayBeans, List<DateDealBillChild> playlist) {
		inflater = LayoutInflater.from(context);
		list = mPlayBeans;
		this.playlist = playlist;
		loader = new ImageLoader(context);
	}
	
	public List<ChannelBean> getList() {
		return list;
	}
	
	/**
	 * Null arguments leave the matching list as it was, so either list can be replaced alone; the
	 * adapter is refreshed either way.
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
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView!=null){
			convertView = convertView;
		}else{
			convertView = inflater.inflate(R.layout.tv_info_list, null);
		}
		ImageView iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_tv_info);
		TextView tv_live1_content = (TextView) convertView.findViewById(R.id.tv_live1_content);
		TextView tv_live2_content = (TextView) convertView.findViewById(R.id.tv_live2_content);
		tv.setText(list.get(position).getName().trim());		
		// The programme list can be shorter than the channel list; rows beyond its end have their
		// programme text cleared.
		if (playlist != null && playlist.size() > 0 && playlist.size() > position) {
			// Both fields receive the same programme name.
			tv_live1_content.setText(playlist.get(position).getName());
			tv_live2_content.setText(playlist.get(position).getName());
		} else {
			tv_live1_content.setText("");
			tv_live2_content.setText("");
		}
		iv_mark.setScaleType(ImageView.ScaleType.FIT_XY);
		// Logo URL is Configs.ICON_URL, then Configs.addUrl, then the trimmed picture path; the
		// next line prints that same string.
		loader.DisplayImage((Configs.ICON_URL+Configs.addUrl+list.get(position).getChannelPic().trim()), iv_mark);
		System.out.println("config"+Configs.ICON_URL+Configs.addUrl+list.get(position).getChannelPic().trim());
		return convertView;
	}
	
	/**
	 * Casts the image's layout params to LinearLayout.LayoutParams, so the ImageView's parent must
	 * be a LinearLayout or the cast throws ClassCastException. Example: setWH(ctx, 120, 90, iv)
	 * gives the view a fixed 120 by 90 px box.
	 */
	public void setWH(Context context,int w,int h,ImageView imageView){
		android.widget.LinearLayout.LayoutParams linearParams =(android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams(); //取控件imageView当前的布局参数
		linearParams.height = h;// 控件的高强制设成H
		linearParams.width = w;// 控件的宽强制设成W
		imageView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件imageView
	}
	
}
