/*
 * Shows the signed-in user's followed doctors as a paged list. onResume chooses between a login
 * prompt and a load, depending on whether the shared user token is empty. getDoctorData fetches a
 * first page of ten, caches the raw response under its URL and passes it to setDoctorData, which
 * builds the adapter. Pulling up calls getMoreDoctorData, which uses the adapter's current size as
 * the offset and appends the new rows, so it does nothing until a non-empty first page has created
 * the adapter. Tapping a row opens the doctor detail screen with that doctor's id.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HospitalDoctorBean;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HospitalJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;

/**
 * 我的关注
 * 
 */
@SuppressLint("InflateParams")
public class HospitalMyAttentionActivity extends BaseSimpleActivity{

	private XListView mListView;
	/**
	 * Created only by setDoctorData from a non-empty first page; while it is null, load-more and
	 * row taps do nothing.
	 */
	private MyAdapter adapter;
	
	private View mLoginLayout;
	private Button mLoginBtn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = mLayoutInflater.inflate(R.layout.hospital_list_layout, null);
		setContentView(contentView);
		// The background uses the list background color from the module config, falls back to the
		// global background, and then to white.
		contentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground","attrs/globalBackground","#ffffff"));
		initBaseViews();
		// getViews must run before setListeners, because the listeners are attached to mLoginBtn
		// and mListView, which are only assigned there.
		getViews();
		setListeners();
		
		actionBar.setTitle("我关注的医生");
	}

	@Override
	protected void onResume() {
		// Checked on every resume, so returning from the login screen with a token switches
		// straight to loading; while the token is empty no request is sent.
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
			mLoginLayout.setVisibility(View.VISIBLE);
			mRequestLayout.setVisibility(View.GONE);
		}else {
			mRequestLayout.setVisibility(View.VISIBLE);
			mLoginLayout.setVisibility(View.GONE);
			getDoctorData();
		}
		super.onResume();
	}

	private void getViews() {
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.init(0, 0);
		
		mLoginLayout = findViewById(R.id.login_layout);
		mLoginBtn = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
	}
	
	private void setListeners(){
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到登陆页面
				Go2Util.goLoginActivity(mContext,sign);
			}
		});
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				getDoctorData();
			}
		});
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getDoctorData();
			}

			@Override
			public void onLoadMore() {
				getMoreDoctorData();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(adapter!=null){
					// The click position is shifted by two before the adapter lookup: positions 0
					// and 1 open nothing, and position 2 opens item 0.
					int index = position-2;
					if(index >= 0){
						HospitalDoctorBean bean = (HospitalDoctorBean) adapter.getItem(index);
						Bundle bundle = new Bundle();
						bundle.putString("id", bean.getId());
						Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalDoctorDetail", null), "", "", bundle);
					}
				}
			}
		});
	}
	
	private void getDoctorData(){
		// The first page asks for ten items and appends the user token; the same URL is the cache
		// key passed to Util.save.
		final String url = ConfigureUtils.getUrl(api_data, "attention_list")+"&count="+10+"&access_token="+Variable.SETTING_USER_TOKEN;
		// The logged URL leaves out the count and token parameters.
		Log.d("wuxi", "url = "+ConfigureUtils.getUrl(api_data, "attention_list"));
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				// A response that fails the validity check only stops the spinner and hides the
				// request layout; the list keeps its current contents.
				if(ValidateHelper.isHogeValidData(mContext, response)){
					Util.save(fdb, DBListBean.class, response, url);
					// The list's refresh time is the current epoch time in milliseconds, as a
					// string.
					setDoctorData(response, System.currentTimeMillis()+"");
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
				// The failure layout is shown in every case; the toast appears only while a
				// connection exists.
				if(Util.isConnected()){
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}
	
	private void getMoreDoctorData(){
		if(adapter!=null){
			// The offset is the number of rows already loaded. For example, after two full pages
			// getCount() is 20, so the request asks for items from offset 20.
			String url = ConfigureUtils.getUrl(api_data, "attention_list")+"&count="+10+"&access_token="+Variable.SETTING_USER_TOKEN+"&offset="+adapter.getCount();
			Log.d("wuxi", "url = "+ConfigureUtils.getUrl(api_data, "attention_list")+"&offset="+adapter.getCount());
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				
				@Override
				public void successResponse(String response) {
					mListView.stopLoadMore();
					
					if(ValidateHelper.isHogeValidData(mContext, response)){
						List<HospitalDoctorBean> list = HospitalJsonParse.getDoctorList(response);
						if(list != null && list.size() > 0){
							adapter.appendItem(list);
							// A full page of ten means more may follow. Fewer rows turn load-more
							// off; for example, a page of 7 is appended and then disables it.
							mListView.setPullLoadEnable(list.size() > 9);
						}else{
							mListView.setPullLoadEnable(false);
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					mListView.stopLoadMore();
					// A failed page also disables load-more until a later refresh re-enables it
					// through setDoctorData.
					mListView.setPullLoadEnable(false);
					if(Util.isConnected()){
						showToast(R.string.error_connection, 100);
					}
				}
			});
		}
	}
	
	private void setDoctorData(String json,String refreshTime){
		mListView.setRefreshTime(refreshTime);
		List<HospitalDoctorBean> list = HospitalJsonParse.getDoctorList(json);
		// An empty or null list leaves the previous adapter and the list's visibility unchanged.
		if(list != null && list.size() > 0){
			mListView.setVisibility(View.VISIBLE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			// A refresh replaces the adapter entirely, dropping any pages that load-more had
			// appended.
			adapter = new MyAdapter(list);
			mListView.setAdapter(adapter);
			mListView.setPullLoadEnable(list.size() > 9);
		}
	}
	
	
	private class MyAdapter extends BaseAdapter{

		private List<HospitalDoctorBean> list;
		
		public MyAdapter(List<HospitalDoctorBean> list){
			this.list = list;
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
			// Every row reports id 0; row clicks look items up by position instead.
			return 0;
		}
		
		public void appendItem(List<HospitalDoctorBean> list){
			// Adds to the same list object given to the constructor, then redraws the rows.
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row view is inflated once and then recycled; the ViewHolder kept in the view's
			// tag saves repeated findViewById lookups.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.hospital_doctor_select_list_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.name = (TextView) convertView.findViewById(R.id.item_name);
				holder.level = (TextView) convertView.findViewById(R.id.item_level);
				holder.brief = (TextView) convertView.findViewById(R.id.item_brief);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			HospitalDoctorBean bean = list.get(position);
			// When no picture URL is set, the previous image is cleared and the background is
			// set to the default avatar.
			if(!Util.isEmpty(bean.getIndex_pic())){
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIndex_pic(), holder.img, Util.toDip(60.0F),Util.toDip(60.0F));
			}else {
				holder.img.setImageDrawable(null);
				holder.img.setBackgroundResource(R.drawable.hospital_doctor_avatar_2x);
			}
			
			holder.name.setText(bean.getName());
			holder.level.setText(bean.getTitle());
			// The hospital and department names are joined with two spaces on one line.
			holder.brief.setText(bean.getHospital_name()+"  "+bean.getDepartment_name());
			
			return convertView;
		}
	}
	
	static class ViewHolder{
		ImageView img;
		TextView name;
		TextView level;
		TextView brief;
	}
	
}
