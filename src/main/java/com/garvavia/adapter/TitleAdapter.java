/*
 * Feeds a ViewPager carousel of SubjectBean pictures that seems endless: getCount reports a fixed
 * large number, and instantiateItem maps each page position onto the list with position % size.
 * Each page is a new ImageView filled by ImageLoader_2 and added to the container. destroyItem
 * removes the page again, and isViewFromObject works because the view itself serves as the page
 * key. Tapping a page opens SubjectSubActivity with that item's id, title and picture path.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavia.bean.SubjectBean;
import com.garvavia.dytv.SubjectSubActivity;
import com.garvavia.utils.ImageLoader_2;

import java.util.List;

/**
 * 活动幻灯片适配器
 * 
 */
public class TitleAdapter extends PagerAdapter {
	private List<SubjectBean> urls;
	private ImageLoader_2 loader;
	private Context context;
	private int size;
	private SubjectBean bean;
	public TitleAdapter(List<SubjectBean> urls,Context context) {
		this.urls=urls;
		this.context=context;
		this.loader=new ImageLoader_2(context);
		// The size is read here and again in setList. Every later page uses this value to wrap its position.
		this.size=urls.size();
	}
	public void setList(List<SubjectBean> list) {
		if(list!=null){
			this.urls = list;
			this.size = list.size();
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// The page count is fixed rather than the list length. For example, with size 3, page 7
		// shows item 7 % 3 = 1.
		return 100000;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view=null;
		// With an empty list, no view is built or added, and null is returned as the page object.
		if(size>0){
			view=new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			bean=urls.get(position%size);
			loader.DisplayImage(bean.getImgPath().trim(), view);
			container.addView(view);
			// keep this page's item; the bean field changes as neighbouring pages are created
			final SubjectBean subject = bean;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,SubjectSubActivity.class);  
					intent.putExtra("id", subject.getId());
					intent.putExtra("title", "活动");
					intent.putExtra("title", subject.getTitle());
					intent.putExtra("imgpath", subject.getImgPath());
					context.startActivity(intent);
				}
			});
		}
		return view;
	}

}
