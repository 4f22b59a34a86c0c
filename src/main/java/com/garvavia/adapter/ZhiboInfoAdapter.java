/*
 * Adapts a list of LeftProgramBean menu entries to rows showing each entry's trimmed name and its
 * menu picture, stretched to fill the image view. Rows reuse convertView when given one, but look
 * up their child views again on each bind.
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
import com.garvavia.bean.LeftProgramBean;
import com.garvavia.dytv.R;
import com.garvavia.utils.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName: ZhiboInfoAdapter
 * @Description: 直播页面左侧Listview的适配器
 *
 */
public class ZhiboInfoAdapter extends BaseAdapter {
	
	private List<LeftProgramBean> list;
	private LayoutInflater inflater;
	private ImageLoader loader;
	
	public ZhiboInfoAdapter(Context context, List<LeftProgramBean> mPlayBeans) {
		inflater = LayoutInflater.from(context);
		list = mPlayBeans;
		loader = new ImageLoader(context);
	}
	
	public List<LeftProgramBean> getList() {
		return list;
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
		if(convertView!=null){
			convertView = convertView;
		}else{
			convertView = inflater.inflate(R.layout.zhibotv_info_list, null);
		}
		ImageView iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_tv_info);
		tv.setText(list.get(position).getName().trim());		
		iv_mark.setScaleType(ImageView.ScaleType.FIT_XY);
		// Picture URL is Configs.ICON_URL_TEMP, then Configs.addUrl, then the menu picture path,
		// untrimmed.
		loader.DisplayImage((Configs.ICON_URL_TEMP+Configs.addUrl+list.get(position).getMenuPic()), iv_mark);
		// The printed string is built from Configs.ICON_URL and a trimmed path, so it can differ
		// from the URL loaded on the line above.
		System.out.println("config"+Configs.ICON_URL+Configs.addUrl+list.get(position).getMenuPic().trim());
		return convertView;
	}
	
	/**
	 * Forces the image to w by h pixels through LinearLayout.LayoutParams; if the ImageView's
	 * parent is not a LinearLayout, the cast throws ClassCastException.
	 */
	public void setWH(Context context,int w,int h,ImageView imageView){
		android.widget.LinearLayout.LayoutParams linearParams =(android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams(); //取控件imageView当前的布局参数
		linearParams.height = h;// 控件的高强制设成H
		linearParams.width = w;// 控件的宽强制设成W
		imageView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件imageView
	}
	
}
