/*
 * Shows a paged list of program items for column_id, with a close control that posts
 * closeProgramFragment under sign. Every onStart calls onLoadMore as a refresh, which fills an
 * empty list from the cache and then requests the tv_playInfo page from the server. Later
 * pull-load calls request the next page, starting from the adapter's size. Successful refreshes
 * replace the list and update the cache, while load-more results are appended.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.ModVodStyle5Detail1Activity;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.Vod2ProgrameAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Vod2DetailBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodstyel5.R;
import com.zenbefen.android.factory.parse.Vod2JsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModVodStyle5ProgramFragment extends BaseFragment implements DataLoadListener {

	private LinearLayout vod2_program_close_layout;
	private ListViewLayout vod2_program_list;
	
	private String column_id;
	private VideoViewLayout video_layout;
	
	public ModVodStyle5ProgramFragment(String sign,String column_id,VideoViewLayout video_layout){
		this.column_id = column_id;
		this.sign = sign;
		this.video_layout = video_layout;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and wired once; later calls reuse the view and only detach it from its old
		// parent.
		if(mContentView == null){
			mContentView = mLayoutInflater.inflate(R.layout.vod5_program_layout, null);	
			assignViews(mContentView);
			
			vod2_program_list.setListLoadCall(this);
			// The adapter receives sign, column_id and video_layout; pull-load stays off until a
			// full page arrives.
			vod2_program_list.setAdapter(new Vod2ProgrameAdapter(mContext,sign,column_id,module_data,video_layout));
			vod2_program_list.setEmptyText(getString(R.string.vod_no_relative_content));
			vod2_program_list.setEmptyTextColor("#999999");
			vod2_program_list.setEmptyHeadImage(R.drawable.default_null_icon);
			vod2_program_list.getListView().setDividerHeight(Util.toDip(10));
			vod2_program_list.getListView().setPullLoadEnable(false);
			
			vod2_program_close_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventUtil.getInstance().post(sign,ModVodStyle5Detail1Activity.closeProgramFragment,null);
				}
			});
		}
		
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}
	
	private void assignViews(View mContentView) {
		vod2_program_close_layout = (LinearLayout) findViewById(R.id.vod2_program_close_layout);
		vod2_program_list = (ListViewLayout) findViewById(R.id.vod2_program_list);
	}
	
	/**
	 * Runs on every start, so returning to the fragment refreshes again from offset 0.
	 */
	@Override
	public void onStart() {
		super.onStart();
		onLoadMore(vod2_program_list, true);
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		if(adapter != null){
			// A refresh starts at offset 0; load-more continues from the number of items held,
			// e.g. after one page of DEFAULT_COUNT items the offset is DEFAULT_COUNT.
			int offset = isRefresh ? 0 : adapter.getSize();
			
			final String url = ConfigureUtils.getUrl(api_data, "tv_playInfo")+ "&count=" + Variable.DEFAULT_COUNT+"&column_id="+column_id+"&offset=" + offset;
			// The cached page is shown only when refreshing an empty list, so a later refresh
			// keeps the current items until the server answers.
			if(isRefresh && xListLayout.getAdapter().isEmpty()){
				DBListBean bean = Util.find(fdb, DBListBean.class, url);
				if (bean != null) {
					ArrayList<Vod2DetailBean> newItems = Vod2JsonParse.getVodDetailList(bean.getData());
					adapter.clearData();//清空适配器的数据
					xListLayout.showRefreshProgress((int)(60* Variable.DESITY));
					xListLayout.setRefreshTime(bean.getSave_time());//db缓存时间
					adapter.appendData(newItems);//赋值给适配器数据
					xListLayout.showData(false);
				}
			}
			// Lists marked local skip the network request and keep only what the cache supplied.
			if(!xListLayout.isLocal()){
				mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
					
					@Override
					public void successResponse(String responseInfo) {
						boolean isSuccess = ValidateHelper.isHogeValidData(mContext, responseInfo, false);
						// An invalid response changes nothing on refresh; on load-more it turns
						// pull-load off and shows the no-more-data toast.
						if(!isSuccess){
							if(!isRefresh){
								xListLayout.setPullLoadEnable(false);
								CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
							}
						}else{
							// Only refresh pages are cached, under the same URL that offset 0
							// uses.
							if(isRefresh){
								Util.save(fdb, DBListBean.class, responseInfo, url);
							}
							ArrayList<Vod2DetailBean> newItems = null;
							// A parse failure leaves newItems null and is treated like an empty
							// page.
							try {
								newItems = Vod2JsonParse.getVodDetailList(responseInfo);
							} catch (Exception e) {
							}
							if(newItems == null || newItems.size() == 0){
								if(!isRefresh){
									CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);//无更多数据
								}else{
									xListLayout.showFailure();
								}
							}else{
								if(isRefresh){
									adapter.clearData();
									xListLayout.updateRefreshTime();
								}
								adapter.appendData(newItems);
								// Pull-load stays on only when a full page of DEFAULT_COUNT items
								// came back; a shorter page turns it off.
								xListLayout.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT ? true : false);
								
							}
							xListLayout.showData(true);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					
					@Override
					public void errorResponse(String error) {
						// Shows the request's error message and switches the list to its failure
						// state.
						Activity mContext = (Activity) ModVodStyle5ProgramFragment.this.mContext;
						ValidateHelper.showFailureError(mContext,error);
						xListLayout.showFailure();
					}
				});
			}
		}
	}


}
