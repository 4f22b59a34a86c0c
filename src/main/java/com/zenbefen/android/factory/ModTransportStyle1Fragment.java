/*
 * Builds a vertical stack of tappable banner images from the "trip_types" API. Each banner opens
 * either its external link or TransportActivity for that trip type. getContentView inflates the
 * layout, finds the scroll view and the trip container, and starts loadImage. loadImage shows the
 * request view, parses the JSON array into Item records, adds one ImageView per entry and then
 * reveals the scroll view. A failed request shows the failure layout, and tapping it calls
 * loadImage again.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modtransportstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModTransportStyle1Fragment extends BaseSimpleFragment{

	private LinearLayout mTripLayout;
	int height;
	int width;
	private View scrollView;

	@SuppressLint("InflateParams")
	@Override
	protected View getContentView(LayoutInflater inflater) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.transport_main_layout, null);
		view.setBackgroundColor(ConfigureUtils.getMultiColor(
				ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
		initBaseViews(view);
		scrollView = view.findViewById(R.id.scrollView);
		mTripLayout = (LinearLayout) view.findViewById(R.id.trip_layout);
		loadImage();
		return view;
	}
	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	private void loadImage(){
		mLoadingFailureLayout.setVisibility(View.GONE);
		mRequestLayout.setVisibility(View.VISIBLE);
		String url = ConfigureUtils.getUrl(api_data, "trip_types");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String t) {
				try {
					if(Util.isEmpty(t)){
						showToast("无数据", 100);
						return;
					}
					// The map keeps only this response's entries. Entries with the same "en" value
					// overwrite each other, so the last one wins.
					items.clear();
					JSONArray array = new JSONArray(t);

					for (int i = 0; i < array.length(); i++) {
						final Item item = new Item();
						JSONObject object = array.getJSONObject(i);
						item.en = JsonUtil.parseJsonBykey(object, "en");
						item.zh = JsonUtil.parseJsonBykey(object, "zh");
						item.outlink = JsonUtil.parseJsonBykey(object, "outlink");
						try {
							// If "logo" is absent, getJSONObject throws and the exception is
							// caught here. url then stays null, but the image view is still added.
							JSONObject oPic = object.getJSONObject("logo");
							if (oPic != null) {
								// The image URL is the plain concatenation host + dir + filepath +
								// filename, with no separators added.
								item.url = JsonUtil.parseJsonBykey(oPic, "host")
										+ JsonUtil.parseJsonBykey(oPic, "dir")
										+ JsonUtil.parseJsonBykey(oPic, "filepath")
										+ JsonUtil.parseJsonBykey(oPic, "filename");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						ImageView imageView = new ImageView(mContext);
						// Banners span the screen width less 40 dp and are a third as tall. E.g.
						// WIDTH 1080 at density 3 gives width 960 and height 320.
						width = Variable.WIDTH - (int) (40 * Variable.DESITY);
						float scale = 1.00f;
						height = (int) (width * scale) / 3;
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
						imageView.setLayoutParams(lp);
						// lp is the same object already set on the view, so this 10 dp top margin
						// still takes effect.
						lp.setMargins(0, (int)(10 * Variable.DESITY),0, 0);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageLoaderUtil.loadingImg(mContext, item.url, imageView, width, height);
						items.put(item.en, item);
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// item is a new final object on each pass, so each click handler
								// sends its own entry's values.
								setOnclick(item.en, item.zh, item.outlink);
							}
						});
						mTripLayout.addView(imageView);
					}
					scrollView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					// Any parse error shows a toast; images already added before the error stay in
					// the layout.
					showToast("数据异常", 100);
				} finally {
					// The request view is hidden on every success path, including the
					// empty-response return.
					mRequestLayout.setVisibility(View.GONE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// The toast tells a missing connection apart from other request errors.
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, 100);
				} else {
					showToast(R.string.error_connection, 100);
				}
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
				// Tapping the failure layout retries the whole load.
				mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						loadImage();
					}
				});
			}
		});
	}
	
	private HashMap<String,Item> items = new HashMap<>();

	private class Item {
		public String en;
		public String zh;
		public String url;
		public String outlink;
	}
	
	/**
	 * A non-empty outlink takes priority; otherwise TransportActivity gets the "en" value as
	 * index, "zh" as name, and this fragment's sign.
	 */
	public void setOnclick(String en,String zh,String outlink){
		if(!TextUtils.isEmpty(outlink)){
			Go2Util.goTo(mContext, "", outlink, "", null);
		}else{
			Intent intent = new Intent();
			intent.putExtra("index",en);
			intent.putExtra("name", zh);
			intent.putExtra("sign", sign);
			intent.setClass(getActivity(), TransportActivity.class);
			mContext.startActivity(intent);
		}
	}
}
