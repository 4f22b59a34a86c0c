/*
 * Shows vacation items as an icon and a name, loading each icon through the Universal Image Loader
 * singleton that the constructor configures. Each row is inflated fresh; when loading starts the
 * icon is set to a third of the width given at construction, and the bitmap is applied only if its
 * URL still matches the icon's tag. Tapping an icon opens VacationDetailActivity for that item.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.bean.VacationBean;
import com.garvavia.dytv.R;
import com.garvavia.dytv.VacationDetailActivity;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class VacationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<VacationBean> list;
	private int width;
	private Context context;
	private String time="";
	
	public VacationAdapter(Context context, List<VacationBean> mVacationBeans,int width) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.width = width;
		list = mVacationBeans;
		// Images are cached in memory and on disk, faded in over 50 ms and decoded as RGB_565, two
		// bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		// Memory cache is capped at 16 * 1024 * 1024 = 16,777,216 bytes; the configuration is
		// applied to the process-wide ImageLoader instance, not to this adapter alone.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
				.memoryCache(new UsingFreqLimitedMemoryCache(16*1024*1024))
				.defaultDisplayImageOptions(options)
				.build();
		//初始化图片加载器
		ImageLoader.getInstance().init(configuration);
	}
	
	/**
	 * Swaps in the new list reference and tells observers of both a change and an invalidation.
	 */
	public void update(List<VacationBean> mVacationBeans) {
		list = mVacationBeans;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated every time; passing parent with
		// attachToRoot false lets the layout's root params apply without adding the row to the
		// list.
		View view = inflater.inflate(R.layout.vacation_item, parent, false);
		final ImageView mIcon =(ImageView) view.findViewById(R.id.vacation_icon);
		TextView mName =(TextView) view.findViewById(R.id.vacation_content);
		// onLoadingComplete compares against this URL, so a bitmap for any other URL is not shown
		// in this icon.
		mIcon.setTag(list.get(position).getNewsPic());
		ImageLoader.getInstance().loadImage(list.get(position).getNewsPic(), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The cast requires the icon's parent in vacation_item to be a FrameLayout.
				// Example: with width 1080 the icon becomes 1080 / 3 = 360 px wide.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mIcon.getLayoutParams();
				lp.width = width/3;
				mIcon.setLayoutParams(lp);
			}
			
			// A failed or cancelled load leaves the icon without a picture.
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imgUri, View view,Bitmap bitmap) {
				if(imgUri.equals(mIcon.getTag())){
					mIcon.setImageBitmap(bitmap);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		
		mName.setText(list.get(position).getName());
		mIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, VacationDetailActivity.class);
				// position is read at click time, so after update the extras come from whatever
				// item is now at that index of the new list.
				intent.putExtra("nodeId",list.get(position).getNodeid());
				intent.putExtra("newsId",list.get(position).getId());
				context.startActivity(intent);
			}
		});
		return view;
	}
	
}
