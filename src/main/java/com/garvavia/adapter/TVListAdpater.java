/*
 * Binds a list of MainJsonBean items to list rows, choosing one of four row layouts by view type
 * and filling titles, times, counts and pictures. getView first calls getItemViewType, which
 * stores the row's item in the shared bean field, and the binding code then reads that field, so
 * the two calls must happen in that order for each position. New rows cache their child views in a
 * holder kept in the view tag. Recycled rows are cleared before they are rebound. Pictures are
 * handed to ImageLoader. setList and clearList replace or empty the data and trigger a refresh.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.bean.AtLastListBean;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.dytv.NoCommentActivity;
import com.garvavia.dytv.R;
import com.garvavia.utils.DensityUtil;
import com.garvavia.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TVListAdpater extends BaseAdapter { 
	/**
	 * The constructor replaces this with the caller's list reference, which is not copied, so
	 * getCount throws NullPointerException if null was passed there.
	 */
	private List<MainJsonBean> list = new ArrayList<MainJsonBean>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * These view type ids must stay within 0 to getViewTypeCount()-1 and match the case labels
	 * used in getView.
	 */
	final  int  TYPE_1 = 0; 
	final int  TYPE_2 = 1; 
	final int TYPE_3 = 2; 
	final int TYPE_4 = 3;
	/**
	 * Holds the item of the row being bound: getItemViewType writes it and getView reads it, so it
	 * only holds the right item between those two calls.
	 */
	private MainJsonBean bean;
	/**
	 * One loader is shared by every row and is given a picture URL and the target view for each
	 * bind.
	 */
	private ImageLoader loader;

	public TVListAdpater(Context context,List<MainJsonBean> list){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.list=list;
	    this.loader=new ImageLoader(context);
	}	
	
	/**
	 * A null argument is ignored, leaving the data and display unchanged; otherwise the new list
	 * is adopted by reference and the views refresh.
	 */
	public void setList(List<MainJsonBean> list) {
		if(list!=null){
			this.list = list;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the held list in place, which empties the caller's list too because it is the same
	 * object, and refreshes even when the list is null.
	 */
	public void clearList() {/*清空列表数据*/
		if(list!=null){
			list.clear();
		}
		notifyDataSetChanged();
	}	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		int i = 0;
		// getView relies on this side effect, reading bean right after asking for the type.
		bean=list.get(position);
		i = 0;
		switch (i) {
			case 0:
				return TYPE_1;
			case 1:
				return TYPE_2;
			case 2:
				return TYPE_3;
			case 3:
				return TYPE_4;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every id getItemViewType can return, because the list keeps a separate
		// recycle pool per type, one for each of TYPE_1 to TYPE_4.
		return 4;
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
		ViewHolder1 holder1=null;
		ViewHolder2 holder2=null;
		ViewHolder3 holder3=null;
		ViewHolder4 holder4=null;
		// The type decides which single holder variable gets set below, so the binding switch
		// further down must use this same value.
		int type=getItemViewType(position);
		// A fresh row inflates the layout for its type and stores its looked-up child views in a
		// holder tag, so later reuse skips findViewById.
		if(convertView==null){
			switch (type) {
			case 0:
				holder1=new ViewHolder1();
				convertView=inflater.inflate(R.layout.tuijian_1, null);
				holder1.tv_title_1=(TextView) convertView.findViewById(R.id.tv_title_1);
				holder1.tv_time_1=(TextView) convertView.findViewById(R.id.tv_time_1);
				holder1.tv_playnum_1=(TextView) convertView.findViewById(R.id.tv_playnum_1);
				holder1.tv_num_1=(TextView) convertView.findViewById(R.id.tv_num_1);
				holder1.iv_image_1=(ImageView) convertView.findViewById(R.id.iv_image_1);
				holder1.iv_comment_1=(ImageView) convertView.findViewById(R.id.iv_comment_1);
				convertView.setTag(holder1);
				break;
			case 1:
				holder2=new ViewHolder2();
				convertView=inflater.inflate(R.layout.tuijian_2, null);
				holder2.tv_title_2=(TextView) convertView.findViewById(R.id.tv_title_2);
				holder2.iv_image_2=(ImageView) convertView.findViewById(R.id.iv_image_2);
				holder2.tv_time_2=(TextView) convertView.findViewById(R.id.tv_time_2);
				holder2.tv_playnum_2=(TextView) convertView.findViewById(R.id.tv_playnum_2);
				convertView.setTag(holder2);
				break;
			case 2:
				holder3=new ViewHolder3();
				convertView=inflater.inflate(R.layout.tuijian_3, null);
				holder3.tv_title_3=(TextView) convertView.findViewById(R.id.tv_title_3);
				holder3.tv_time_3=(TextView) convertView.findViewById(R.id.tv_time_3);
				holder3.tv_num_3=(TextView) convertView.findViewById(R.id.tv_num_3);
				holder3.iv_image1_3=(ImageView) convertView.findViewById(R.id.iv_image1_3);
				holder3.iv_image2_3=(ImageView) convertView.findViewById(R.id.iv_image2_3);
				holder3.iv_image3_3=(ImageView) convertView.findViewById(R.id.iv_image3_3);
				holder3.iv_comment_3=(ImageView) convertView.findViewById(R.id.iv_comment_3);
				convertView.setTag(holder3);
				break;
			case 3:
				holder4=new ViewHolder4();
				convertView=inflater.inflate(R.layout.tuijian_4, null);
				holder4.tv_title_4=(TextView) convertView.findViewById(R.id.tv_title_4);
				holder4.iv_img_4=(ImageView) convertView.findViewById(R.id.iv_img_4);
				convertView.setTag(holder4);
				break;
			}
		}else{
			// A recycled row comes from the pool for the same type, so the tag cast matches, and
			// old text and bitmaps are blanked so the previous item does not show while the new
			// picture loads.
			switch (type) {
			case 0:
				holder1=(ViewHolder1) convertView.getTag();
				holder1.tv_title_1.setText(null);
				holder1.tv_time_1.setText(null);
				holder1.tv_playnum_1.setText(null);
				holder1.tv_num_1.setText(null);
				holder1.iv_image_1.setImageBitmap(null);
				break;
			case 1:
				holder2=(ViewHolder2) convertView.getTag();
				holder2.tv_title_2.setText(null);
				holder2.tv_time_2.setText(null);
				holder2.tv_playnum_2.setText(null);
				holder2.iv_image_2.setImageBitmap(null);
				break;
			case 2:
				holder3=(ViewHolder3) convertView.getTag();
				holder3.tv_title_3.setText(null);
				holder3.tv_time_3.setText(null);
				holder3.tv_num_3.setText(null);
				holder3.iv_image1_3.setImageBitmap(null);
				holder3.iv_image2_3.setImageBitmap(null);
				holder3.iv_image3_3.setImageBitmap(null);
				break;
			case 3:
				holder4=(ViewHolder4) convertView.getTag();
				holder4.tv_title_4.setText(null);
				holder4.iv_img_4.setImageBitmap(null);
				break;
			}
		}
		switch (type) {
		case 0:
			if(bean!=null){
				holder1.tv_title_1.setText(bean.getName().trim());
				holder1.tv_time_1.setText(bean.getPubtime());
				// Counts are joined with "" because setText with a plain int would be treated as a
				// string resource id.
				holder1.tv_playnum_1.setText(bean.getClickCount()+"");
				holder1.tv_num_1.setText(bean.getCommnetNum()+"");
				loader.DisplayImage(bean.getNewsPic().trim(), holder1.iv_image_1);
				holder1.iv_comment_1.setImageResource(R.drawable.comment_icon);
				holder1.iv_comment_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
					}
				});

			}
			break;
		case 1:
			if(bean!=null){
				holder2.tv_title_2.setText(bean.getName().trim());
				holder2.tv_time_2.setText(bean.getPubtime()+"");
				holder2.tv_playnum_2.setText(bean.getClickCount()+"");
				// Before loading, the view is resized by getImageHW to nearly full screen width
				// with a 4:3 shape.
				loader.DisplayImage(bean.getNewsPic().trim(), getImageHW(holder2.iv_image_2));
			}
			break;
		case 2:
			if(bean!=null){
				holder3.tv_title_3.setText(bean.getName().trim());
				holder3.tv_time_3.setText(bean.getPubtime()+"");
				holder3.tv_num_3.setText(bean.getCommnetNum()+"");
				// The first three entries of the item's sub-list are read, so that list must hold
				// at least three AtLastListBean items or get throws.
				loader.DisplayImage(((AtLastListBean) bean.getAtbeanlist().get(0)).getPicPath().trim(), holder3.iv_image1_3);
				loader.DisplayImage(((AtLastListBean) bean.getAtbeanlist().get(1)).getPicPath().trim(), holder3.iv_image2_3);
				loader.DisplayImage(((AtLastListBean) bean.getAtbeanlist().get(2)).getPicPath().trim(), holder3.iv_image3_3);
				holder3.iv_comment_3.setImageResource(R.drawable.comment_icon);
				// keep this row's item; the bean field changes as other rows are bound
				final MainJsonBean newsBean = bean;
				holder3.iv_comment_3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						   // The whole item travels as an extra, so MainJsonBean has to be a type
						   // putExtra accepts.
						   Intent intent = new Intent(context,
			                        NoCommentActivity.class);
			                intent.putExtra("newsbean", newsBean);
			                context.startActivity(intent);
						
					}
				});

			}
			break;
		case 3:
			if(bean!=null){
				holder4.tv_title_4.setText(bean.getName().trim());
				loader.DisplayImage(bean.getNewsPic().trim(), holder4.iv_img_4);
			}
			break;
		}
		return convertView;
	}
	/**
	 * Width is the screen width minus 20 dp of padding, and height is three quarters of that
	 * width, truncated by the int cast. For example, a 1080-pixel screen with 60 pixels of padding
	 * gives 1020 by 765. The view's current layout params are changed in place, and the same view
	 * is returned so the call can sit inside DisplayImage.
	 */
	private ImageView getImageHW(ImageView imageview){
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		int padding=DensityUtil.dip2px(context, 20);
		int width =dm.widthPixels-padding;
		int height=(int)(width*0.75);
		ViewGroup.LayoutParams parms=imageview.getLayoutParams();
		parms.height=height;
		parms.width=width;
		imageview.setLayoutParams(parms);
		return imageview;
	}
	/**
	 * There is one holder per layout, and its fields are the child views looked up when the row
	 * was inflated.
	 */
	private class ViewHolder1{
		private TextView tv_title_1,tv_time_1,tv_playnum_1,tv_num_1;
		private ImageView iv_image_1,iv_comment_1;
	}
	private class ViewHolder2{
		private TextView tv_title_2,tv_time_2,tv_playnum_2;
		private ImageView iv_image_2;
	}
	private class ViewHolder3{
		private TextView tv_title_3,tv_time_3,tv_num_3;
		private ImageView iv_image1_3,iv_image2_3,iv_image3_3,iv_comment_3;
	}
	private class ViewHolder4{
		private TextView tv_title_4;
		private ImageView iv_img_4;
	}
	
}
