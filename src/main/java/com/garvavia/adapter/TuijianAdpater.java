/*
 * Binds a list of MainJsonBean news items to a ListView, picking one of four row layouts per item
 * from the item's newsAttr value. getItemViewType parses that value and also leaves the item in
 * the shared bean field, which getView then reads to fill the row, so getView calls it first. Rows
 * are inflated once per layout, and their child views are cached in a holder stored as the view's
 * tag; recycled rows are blanked and rebound. The two layouts with a comment icon open
 * NoCommentActivity for that row's item.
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

public class TuijianAdpater extends BaseAdapter {
	/**
	 * Row-type ids handed to ListView; they must stay within 0..getViewTypeCount()-1, which is why
	 * they run from 0 to 3.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;

	/**
	 * After the constructor this is the caller's list itself, not a copy, so bindData and
	 * clearList change the caller's list as well.
	 */
	private List<MainJsonBean> list = new ArrayList<MainJsonBean>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Item most recently looked up by getItemViewType; getView reads it right after that call to
	 * fill the row.
	 */
	private MainJsonBean bean;

	private ImageLoader loader;

	public TuijianAdpater(Context context, List<MainJsonBean> allList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = allList;
		loader=new ImageLoader(context);
		 
	}
	/**
	 * Appends the new items to the end of the current list, in place.
	 */
	public void bindData(List<MainJsonBean> mainJsonBeans) {
		this.list.addAll(mainJsonBeans);
	}
	
	/**
	 * A null argument leaves the current list untouched; otherwise the reference is swapped and
	 * the view refreshed.
	 */
	public void setList(List<MainJsonBean> more) {
		if (more != null) {
			this.list = more;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties the list object in place, which is still the caller's list if setList has not
	 * replaced it.
	 */
	public void clearList() {
		if(list != null) {
			list.clear();
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		bean = list.get(position);
		// newsAttr must be a decimal integer after trimming, or Integer.valueOf throws
		// NumberFormatException; 0 to 3 map to the matching type, and any other number, such as 7
		// or -1, falls back to TYPE_1.
		int type = Integer.valueOf(bean.getNewsAttr().trim());
		return type == 0 ? TYPE_1 : type == 1 ? TYPE_2 : type == 2 ? TYPE_3
				: type == 3 ? TYPE_4 : TYPE_1;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, so ListView keeps
		// one recycle pool per layout and hands back only a convertView of the same type.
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
		// Besides the type, this sets the shared bean field to the item at position, which all the
		// binding below reads.
		int type = getItemViewType(position);
		// the item bound to this row, so its click listeners do not follow the shared field
		final MainJsonBean itemBean = bean;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				// With a null root, the layout's own root layout_ attributes are not applied
				// against the list.
				convertView = inflater.inflate(R.layout.tuijian_1, null);
				
				holder1.tv_title_1 = (TextView) convertView
						.findViewById(R.id.tv_title_1);
				holder1.tv_time_1 = (TextView) convertView
						.findViewById(R.id.tv_time_1);
				holder1.tv_playnum_1 = (TextView) convertView
						.findViewById(R.id.tv_playnum_1);
				holder1.tv_num_1 = (TextView) convertView
						.findViewById(R.id.tv_num_1);
				holder1.iv_image_1 = (ImageView) convertView
						.findViewById(R.id.iv_image_1);
				holder1.iv_comment_1 = (ImageView) convertView
						.findViewById(R.id.iv_comment_1);
				convertView.setTag(holder1);
				break;

			case TYPE_2:
				
				holder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.tuijian_2, null);

				holder2.tv_title_2 = (TextView) convertView
						.findViewById(R.id.tv_title_2);
				holder2.iv_image_2 = (ImageView) convertView
						.findViewById(R.id.iv_image_2);
				holder2.tv_time_2 = (TextView) convertView
						.findViewById(R.id.tv_time_2);
				holder2.tv_playnum_2 = (TextView) convertView
						.findViewById(R.id.tv_playnum_2);
				convertView.setTag(holder2);
				break;

			case TYPE_3:
				holder3 = new ViewHolder3();
				convertView = inflater.inflate(R.layout.tuijian_3, null);

				holder3.tv_title_3 = (TextView) convertView
						.findViewById(R.id.tv_title_3);
				holder3.tv_time_3 = (TextView) convertView
						.findViewById(R.id.tv_time_3);
				holder3.tv_num_3 = (TextView) convertView
						.findViewById(R.id.tv_num_3);

				holder3.iv_image1_3 = (ImageView) convertView
						.findViewById(R.id.iv_image1_3);
				holder3.iv_image2_3 = (ImageView) convertView
						.findViewById(R.id.iv_image2_3);
				holder3.iv_image3_3 = (ImageView) convertView
						.findViewById(R.id.iv_image3_3);
				holder3.iv_comment_3 = (ImageView) convertView
						.findViewById(R.id.iv_comment_3);

				convertView.setTag(holder3);
				break;
			case TYPE_4:
				holder4 = new ViewHolder4();

				convertView = inflater.inflate(R.layout.tuijian_4, null);
				holder4.tv_title_4 = (TextView) convertView
						.findViewById(R.id.tv_title_4);
				holder4.iv_img_4 = (ImageView) convertView
						.findViewById(R.id.iv_img_4);
				convertView.setTag(holder4);
				break;
			}
		} else {// 改变数据源后刷新convertView
			// ListView passes back only a row from this type's pool, so the tag cast matches; the
			// previous item's text and pictures are wiped before the new item is bound.
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				holder1.tv_title_1.setText(null);
				holder1.tv_time_1.setText(null);
				holder1.tv_playnum_1.setText(null);
				holder1.tv_num_1.setText(null);
				holder1.iv_image_1.setImageBitmap(null);
				break;

			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				holder2.tv_title_2.setText(null);
				holder2.tv_time_2.setText(null);
				holder2.tv_playnum_2.setText(null);
				holder2.iv_image_2.setImageBitmap(null);
				break;

			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				holder3.tv_title_3.setText(null);
				holder3.tv_time_3.setText(null);
				holder3.tv_num_3.setText(null);
				holder3.iv_image1_3.setImageBitmap(null);
				holder3.iv_image2_3.setImageBitmap(null);
				holder3.iv_image3_3.setImageBitmap(null);
				break;
			case TYPE_4:
				holder4 = (ViewHolder4) convertView.getTag();
				holder4.tv_title_4.setText(null);
				holder4.iv_img_4.setImageBitmap(null);
				break;
			}
		}
		switch (type) {
		case TYPE_1:
			if (bean != null) {
				// 标题
				holder1.tv_title_1.setText(bean.getName().trim());
				// 时间
				holder1.tv_time_1.setText(bean.getPubtime());
				// 播放数
				holder1.tv_playnum_1.setText(bean.getClickCount() + "");
				// 评论数
				holder1.tv_num_1.setText(bean.getCommnetNum() + "");
			
				// The picture path is trimmed before loading, so surrounding whitespace in the
				// data does not change the request.
				loader.DisplayImage(
						bean.getNewsPic().trim(), holder1.iv_image_1);
				
				holder1.iv_comment_1.setImageResource(R.drawable.comment_icon);
				// Set anew on each bind, replacing the listener a recycled row carried for its
				// previous item.
				holder1.iv_comment_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								NoCommentActivity.class);
						intent.putExtra("newsbean", itemBean);
						context.startActivity(intent);
					}

				});
			}
			break;

		case TYPE_2:
			if (bean != null) {
				// 标题
				holder2.tv_title_2.setText(bean.getName().trim());
				// 时间
				holder2.tv_time_2
						.setText(bean.getPubtime() + "");
				// 播放数
				holder2.tv_playnum_2.setText(bean.getClickCount() + "");

				// getImageHW first resizes this image to a 4:3 box spanning the screen width less
				// a margin, then returns it for loading.
				loader.DisplayImage(
						bean.getNewsPic().trim(), getImageHW(holder2.iv_image_2));
				
			}
			break;

		case TYPE_3:
			if (bean != null) {
				// 标题
				holder3.tv_title_3.setText(bean.getName().trim());
				// 时间
				holder3.tv_time_3
						.setText(bean.getPubtime() + "");
				// 评论数
				holder3.tv_num_3.setText(bean.getCommnetNum() + "");
				// This layout needs at least three entries in getAtbeanlist(), each an
				// AtLastListBean; with fewer, get(2) fails.
				loader.DisplayImage(
						((AtLastListBean) bean.getAtbeanlist().get(0)).getPicPath().trim(), holder3.iv_image1_3);
				loader.DisplayImage(
						((AtLastListBean) bean.getAtbeanlist().get(1)).getPicPath().trim(), holder3.iv_image2_3);
				loader.DisplayImage(
						((AtLastListBean) bean.getAtbeanlist().get(2)).getPicPath().trim(), holder3.iv_image3_3);

				holder3.iv_comment_3.setImageResource(R.drawable.comment_icon);
				holder3.iv_comment_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								NoCommentActivity.class);
						intent.putExtra("newsbean", itemBean);
						context.startActivity(intent);
					}

				});

			}
			break;
		case TYPE_4:
			// Title and picture only; this layout has no comment icon or click handling.
			if (bean != null) {
				// 标题
				holder4.tv_title_4.setText(bean.getName().trim());
				loader.DisplayImage(
						bean.getNewsPic().trim(), holder4.iv_img_4);
				
				
			}
			break;

		}
		return convertView;
	}

	/**
	 * Child views of a tuijian_1 row, looked up once at inflation and taken from the tag
	 * afterwards.
	 */
	private class ViewHolder1 {
		private TextView tv_title_1;
		private TextView tv_time_1;
		private TextView tv_playnum_1;
		private TextView tv_num_1;
		private ImageView iv_image_1;
		private ImageView iv_comment_1;
	}

	private class ViewHolder2 {
		private ImageView iv_image_2;
		private TextView tv_title_2;
		private TextView tv_time_2;
		private TextView tv_playnum_2;

	}

	private class ViewHolder3 {
		private ImageView iv_image1_3;
		private ImageView iv_image2_3;
		private ImageView iv_image3_3;
		private ImageView iv_comment_3;
		private TextView tv_title_3;
		private TextView tv_time_3;
		private TextView tv_num_3;

	}

	private class ViewHolder4 {
		private TextView tv_title_4;
		private ImageView iv_img_4;

	}
	
	/**
	 * Example: on a 1080 px wide screen where dip2px(context, 20) gives 60 px, width is 1080 - 60
	 * = 1020 and height is (int)(1020 * 0.75) = 765. The existing layout params object is changed
	 * and set back so the new size takes effect.
	 */
	private ImageView getImageHW(ImageView imageview) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int margin = DensityUtil.dip2px(context, 20);
		int imgWidth = dm.widthPixels - margin;
		int imgHeight = (int) (imgWidth * 0.75f);
		ViewGroup.LayoutParams parms = imageview.getLayoutParams();
		parms.height = imgHeight;
		parms.width = imgWidth;
		imageview.setLayoutParams(parms);
		return imageview;
	}

}
