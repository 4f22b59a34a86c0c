/*
 * Drives a looping ViewPager over ChannelItem entries. Page positions up to the fixed count of
 * 100000 are folded onto the list with position % size. Each page is a new ImageView loaded with
 * the item's node picture through ImageLoader_2, added on instantiateItem and removed on
 * destroyItem. A tap opens SubjectSubActivity with the item's id, name and picture.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavia.bean.ChannelItem;
import com.garvavia.dytv.SubjectSubActivity;
import com.garvavia.utils.ImageLoader_2;

import java.util.List;

/**
 * 幻灯片适配器
 * 
 */
public class TitleAdapter1 extends PagerAdapter {
	private List<ChannelItem> urls;
	private ImageLoader_2 loader;
	private Context context;
	private int size;
	private ChannelItem bean;
	public TitleAdapter1(List<ChannelItem> urls,Context context) {
		this.urls=urls;
		this.context=context;
		this.loader=new ImageLoader_2(context);
		// The size is set here and in setList, and used for every position % size lookup.
		this.size=urls.size();
	}
	public void setList(List<ChannelItem> list) {
		if(list!=null){
			this.urls = list;
			this.size = list.size();
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// For example, with 4 items, page 10 shows item 10 % 4 = 2.
		return 100000;
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view=null;
		// An empty list yields a null page object, and nothing is added to the container.
		if(size>0){
			view=new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			loader.DisplayImage(urls.get(position%size).getNodePics(), view);
			container.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The item is looked up at tap time from the urls and size held at that
					// moment, not captured when the page was built.
					Intent intent=new Intent(context,SubjectSubActivity.class);  
					intent.putExtra("id", urls.get(position % size).getId());
					intent.putExtra("title", "活动");
					intent.putExtra("title", urls.get(position % size).getName());
					intent.putExtra("imgpath", urls.get(position % size).getNodePics());
					context.startActivity(intent);
				}
			});
		}
		return view;
	}

}
