/*
 * Drives a looping ViewPager of MainJsonBean headline pictures. getCount returns a fixed 100000,
 * and each page shows the item at position % size, so the list repeats as the user swipes.
 * instantiateItem builds a new ImageView per page, loads the trimmed picture URL with
 * ImageLoader_2 and adds the view to the container, while destroyItem removes it. A tap reads the
 * item's newsAttr and opens one of three detail screens, handing over the whole item as the
 * newsbean extra.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavia.bean.MainJsonBean;
import com.garvavia.dytv.ShowDtailOfNewsTujiActivity;
import com.garvavia.dytv.ShowDtailOfNewsVideoActiviy;
import com.garvavia.utils.ImageLoader_2;
import com.garvavia.videoplaysave.ShowDetailVideoMainActivity;

import java.util.List;

public class TitleShouYeAdapter extends PagerAdapter {
	private List<MainJsonBean> urls;
	private ImageLoader_2 loader;
	private Context context;
	private int size;
	public TitleShouYeAdapter(List<MainJsonBean> urls,Context context) {
		this.urls=urls;
		this.context=context;
		this.loader=new ImageLoader_2(context);
		// The size is read here and again in setList. All page wrapping uses this value.
		this.size=urls.size();
	}
	public void setList(List<MainJsonBean> list) {
		if(list!=null){
			this.urls = list;
			this.size = list.size();
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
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
		if(size>0){
			view=new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
		     // The item is kept in a final local for each page, so each click listener keeps its
		     // own item.
		     final	MainJsonBean bean=urls.get(position%size);
			loader.DisplayImage(bean.getNewsPic().trim(), view);
			container.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// newsAttr is parsed on every tap. A non-numeric value throws
					// NumberFormatException, and a number outside 0 to 3 matches no case, so
					// nothing opens.
					int newsattr=Integer.valueOf(bean.getNewsAttr().trim());
					Intent intent = new Intent();
					switch (newsattr) {
					case 0:/*新闻 */
						intent.setClass(context, ShowDtailOfNewsVideoActiviy.class);
						intent.putExtra("newsbean", bean);
						context.startActivity(intent);						
						break;
					case 1:/*视频 */
						intent.setClass(context, ShowDetailVideoMainActivity.class);
						intent.putExtra("newsbean", bean);
						context.startActivity(intent);
						break;	
					// Values 2 and 3 fall through to the same case, so both open the same screen.
					case 2: /* 图集*/					
					case 3:/*组图*/	        			
	        			if(bean!=null){	        					
	        					intent.setClass(context, ShowDtailOfNewsTujiActivity.class);
	        					intent.putExtra("newsbean", bean);
	        					context.startActivity(intent);	        					
	        			}
						break;
					}

				}
			});
		}
		return view;
	}

}
