/*
 * Shows the user's followed goods and followed sellers as two pages of a pager, switched by a
 * two-button radio group in the action bar. onLoadMore fetches a page of either list from the
 * groupbuy_collectShow endpoint, using the current tab index as the type, and appends it to that
 * tab's adapter. dataIsInView records which tab already holds data, so selecting a page loads it
 * only while it has none, and a delete marks it stale again. A separate count request fills the
 * tab labels and decides whether the edit menu is shown. Edit mode, toggled through menu id 105,
 * shows a bottom delete bar; deleting sends the checked ids to groupbuy_collect and then reloads
 * the affected list and the counts.
 */
package com.zenbefen.android.factory;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.GroupBuyHomeAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyModuleListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CollectNumBean;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.SellerBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the list-load callback for both ListViewLayouts, so one onLoadMore serves both tabs
 * and picks the request by currentIndex.
 */
public class GroupBuyAttentionActivity extends BaseSimpleActivity implements DataLoadListener  {

	/**
	 * Action bar title view; its first button mirrors page 0 (goods) and its second mirrors page 1
	 * (sellers).
	 */
	private RadioGroup mRadioGroup;
	private SimplePagerView pagerView;
	private RadioButton groupbuy_attention_topview_1;
	private RadioButton groupbuy_attention_topview_2;
	/**
	 * Edit/cancel menu item, hidden until setCount2View sees a non-zero count.
	 */
	private TextView editView;
	/** 每个page中的view **/
	private List<View> views;
	/** 标记view中的数据是否已加载 **/
	private List<Boolean> dataIsInView = new ArrayList<>();
	private ListViewLayout goodslayout;
	private ListViewLayout sallerLayout;
	private GroupBuyHomeAdapter adapter1;
	private GroupBuyModuleListAdapter adapter2;
	/** 当前选中index **/
	private int currentIndex = 0;
	/** tab 背景 圆角 **/
	private int corner = Util.dip2px(15);
	/**
	 * Radii in GradientDrawable order (top-left, top-right, bottom-right, bottom-left, each as an
	 * x,y pair), so this rounds only the two left corners and rightCorner only the two right ones,
	 * making the two buttons look like one joined control.
	 */
	private float[] leftCorner = new float[]{corner,corner,0,0,0,0,corner,corner};
	private float[]  rightCorner = new float[]{0,0,corner,corner,corner,corner,0,0};
	/**
	 * Each holds only the most recently parsed page for its tab, not the whole adapter contents;
	 * onMenuClick uses them just to check for emptiness.
	 */
	private ArrayList<GoodsBean> goodslist;
	private ArrayList<SellerBean> sellerlist;
	/**
	 * ARGB translucent black (alpha 0x30), used for unchecked text, the button border and the
	 * checked fill.
	 */
	private int defaultColor = 0x30000000;
	
	private RelativeLayout deletelayout;
	private Button deletebutton;
	
	
	/**
	 * True while the delete bar is shown and the adapters have been told to enter edit mode.
	 */
	private boolean isEditting;
	
	/**
	 * Items picked for deletion; each list is cleared only after a valid response to its own
	 * delete request.
	 */
	private ArrayList<GoodsBean> deletegoodslist = new ArrayList<GoodsBean>();
	private ArrayList<SellerBean> deletesellerlist = new ArrayList<SellerBean>();
	/**
	 * Last counts read from the count request; a title missing from a response keeps its previous
	 * number.
	 */
	private int businessNum = 0;
	private int goodsNum = 0;
	/**
	 * Last list URL built by onLoadMore, overwritten on every call.
	 */
	String url = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   
		// The delete bar is added after the pager so it is drawn above it, pinned to the bottom at
		// 70dp tall, and starts hidden until edit mode.
		RelativeLayout rootView = new RelativeLayout(mContext);
		pagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data,actionBar);
		pagerView.enableTabBar(false);
		RelativeLayout.LayoutParams pagerpar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pagerpar.addRule(RelativeLayout.ALIGN_TOP, 1);
		pagerView.setLayoutParams(pagerpar);
		rootView.addView(pagerView, 0);
		
		deletelayout = new RelativeLayout(mContext);
		deletelayout.setVisibility(View.GONE);
		deletelayout.setGravity(Gravity.CENTER);
		deletelayout.setPadding(Util.dip2px(15), Util.dip2px(15), Util.dip2px(15), Util.dip2px(15));
		deletebutton = new Button(mContext);
		deletebutton.setText("删除");
		deletebutton.setTextSize(17);
		deletebutton.setTextColor(Color.WHITE);
		ThemeUtil.setBackground(mContext, deletebutton,R.drawable.groupbug_gobuy_selected_bg);
		deletelayout.addView(deletebutton, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams deletepar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(70));
		deletepar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		deletelayout.setLayoutParams(deletepar);
		rootView.addView(deletelayout, 1);
		
		
		// initActionBarMenu must run before initView, because setListener (called from initView)
		// attaches a listener to mRadioGroup, which is only created there.
		setContentView(rootView);
		initActionBarMenu();
		
		initView();
	}

	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		// 编辑按钮
		editView = Util.getNewTextView(mContext);
		editView.setText("编辑");
		editView.setPadding(0, 0, Util.toDip(15), 0);
		editView.setGravity(Gravity.CENTER);
		editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#333333"));
		editView.setTextSize(15);
		// Registered under id 105, the same id onMenuClick switches on.
		actionBar.addMenu(105, editView, false);
		editView.setVisibility(View.GONE);
	}
	
	
	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		// Toggles edit mode. Leaving it always hides the delete bar; entering it is refused, with
		// the bar kept hidden, when the current tab's last loaded page is null or empty.
		case 105:
			if(isEditting){
				isEditting = false;
				editView.setText("编辑");
				deletelayout.setVisibility(View.GONE);
			}else {
				
				if (currentIndex == 0) {
					
					if (goodslist == null || goodslist.size()<=0) {
						deletelayout.setVisibility(View.GONE);
						return;
					}else {
						deletelayout.setVisibility(View.VISIBLE);
					}
					
				} else{
					
					if (sellerlist==null || sellerlist.size()<=0) {
						deletelayout.setVisibility(View.GONE);
						return;
					}else {
						deletelayout.setVisibility(View.VISIBLE);
					}
					
				}
				
				isEditting = true;
				editView.setText("取消");
			}
			
			// The new flag goes to the adapters regardless of which tab is showing, so switching
			// tabs keeps the same mode.
			if(adapter1!=null || adapter1.getCount()>0){
				adapter1.isEditting(isEditting);
			}
			
			if(adapter2 != null && adapter2.getCount() > 0){
				adapter2.isEditting(isEditting);
			}
			break;

		}
	}
	
	/**
	 * Sends one delete request for each tab that has checked rows, so both can go out from one
	 * click. The requests are asynchronous, so the caller's following onMenuClick leaves edit mode
	 * before any response arrives.
	 */
	private void deleteDate(){

		SparseArray<Boolean> checkmap1 = adapter1.getCheckedMap();
		// Reads keys 0 to size-1 as list positions, so it expects the adapter's checked map to
		// hold an entry for every position from 0 upward.
		for (int i = 0,j=checkmap1.size();i < j;i++) {
			if(checkmap1.get(i)){
				deletegoodslist.add((GoodsBean) adapter1.getItems().get(i));
			}
		}
		
		if (deletegoodslist.size()>0) {

			// Joins ids with commas; for example, ids 12, 7 and 30 give "12,7,30". The counter
			// only keeps a comma off the first entry.
			StringBuilder sb = new StringBuilder();
			int count = 0;
			for (GoodsBean bean : deletegoodslist) {
				if (count != 0) {
					sb.append(",");
				}
				sb.append(bean.getId());
				count++;
			}
	
			// type=0 is the goods type, the same number onLoadMore sends for tab 0.
			String url = ConfigureUtils.getUrl(api_data, "groupbuy_collect") + "&id="+sb.toString()+"&type=0&is_del=1";
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String s) {
					if (ValidateHelper.isHogeValidData(mContext, s,false)) {
						// Marks the goods tab stale so a later selection reloads it; only a tab
						// that is currently visible is refreshed right away.
						dataIsInView.set(0, false);
						if (currentIndex == 0) {
							onLoadMore((ListViewLayout) views.get(0), true);
						}
						
						if (deletegoodslist!=null && deletegoodslist.size()>0) {
							deletegoodslist.clear();
						}
						
						// Counts change after a delete, so the tab labels and the edit button's
						// visibility are fetched again.
						getCountDataFromNet();
					}
				}
			}, null);
			
		}

		// Same pass for the seller tab, using adapter2, type=1 and index 1.
		SparseArray<Boolean> checkmap2 = adapter2.getCheckedMap();
	    for (int i = 0,j=checkmap2.size();i < j;i++) {
			if(checkmap2.get(i)){
				deletesellerlist.add((SellerBean) adapter2.getItems().get(i));
			}
		}
	    
	    if (deletesellerlist.size()>0) {
	    	
	    	StringBuilder sb = new StringBuilder();
	    	int count = 0;
	    	for (SellerBean bean : deletesellerlist) {
				if (count != 0) {
					sb.append(",");
				}
				sb.append(bean.getId());
				count++;
			}
			String url = ConfigureUtils.getUrl(api_data, "groupbuy_collect") + "&id="+sb.toString()+"&type=1&is_del=1";
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				
				@Override
				public void successResponse(String s) {
					if (ValidateHelper.isHogeValidData(mContext, s,false)) {
						
						if (deletesellerlist!=null && deletesellerlist.size()>0) {
							deletesellerlist.clear();
						}
						
							dataIsInView.set(1, false);
							if (currentIndex == 1) {
								onLoadMore((ListViewLayout) views.get(1), true);
							}
							getCountDataFromNet();
						
					}
				}
			}, null);
		} 
		
		
		
	}
	
	
	/**
	 * Fetches the follow counts and passes the parsed list to setCount2View; a response that fails
	 * validation leaves the labels unchanged.
	 */
	private void getCountDataFromNet(){
		String url = ConfigureUtils.getUrl(api_data, "groupbuy_collect_type");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String s) {
				if (ValidateHelper.isHogeValidData(mContext, s)) {
					ArrayList<CollectNumBean>  list = JsonUtil.getJsonList(s, CollectNumBean.class);
					setCount2View(list);
					
				}
				
			}
		}, null);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, after onCreate has built views, so the counts
		// and the visible tab are refreshed each time.
		getCountDataFromNet();
		onLoadMore((ListViewLayout) views.get(currentIndex), true);
	}
	
	private void initActionBarMenu(){
		
		// Inflated without a parent and then set as the action bar title.
		mRadioGroup = (RadioGroup)LayoutInflater.from(mContext).inflate(R.layout.groupbuy_attention_topview, null);
		groupbuy_attention_topview_1 = (RadioButton) mRadioGroup.findViewById(R.id.groupbuy_attention_topview_1);
		groupbuy_attention_topview_2 = (RadioButton) mRadioGroup.findViewById(R.id.groupbuy_attention_topview_2);
		int [] colors = new int[]{0xffffffff,defaultColor};
		// The checked state comes first because the empty state set matches every state; checked
		// text is white and all other text uses defaultColor.
		int[][] states = new int[][]{{android.R.attr.state_checked},{}};
		
		ColorStateList colorList = new ColorStateList(states, colors);
		groupbuy_attention_topview_1.setTextColor(colorList);
		groupbuy_attention_topview_2.setTextColor(colorList);
		
		groupbuy_attention_topview_1.setBackgroundDrawable(getModuleIconSelector(true));
		groupbuy_attention_topview_2.setBackgroundDrawable(getModuleIconSelector(false));
		

		// Both buttons share one width, so together they span 0.46875 of Variable.WIDTH, each 30dp
		// tall.
		groupbuy_attention_topview_1.setLayoutParams(new RadioGroup.LayoutParams((int)(Variable.WIDTH * 0.46875 * 0.5), Util.toDip(30)));
		groupbuy_attention_topview_2.setLayoutParams(new RadioGroup.LayoutParams((int)(Variable.WIDTH * 0.46875 * 0.5), Util.toDip(30)));
		
		actionBar.setTitleView(mRadioGroup);
	}
	
	/**
	 * Builds the two list pages in tab order, so index i in views matches index i in dataIsInView
	 * and the type sent for tab i.
	 */
	private void initView() {
			// 初始化Views
			views = new ArrayList<>();
			// 商品
			goodslayout = new ListViewLayout(mContext, null, 0, 0);
			goodslayout.setListLoadCall(this);
			adapter1 = new GroupBuyHomeAdapter(mContext, module_data);
			goodslayout.setAdapter(adapter1);
			goodslayout.setEmptyText("暂无关注商品");
			goodslayout.setEmptyTextColor("#999999");
			// Paging starts off and is turned on in onLoadMore only after a full page arrives.
			goodslayout.setPullLoadEnable(false);
			views.add(goodslayout);
			dataIsInView.add(0, false);
			// 商家
			sallerLayout = new ListViewLayout(mContext, null, 0, 0);
			sallerLayout.setListLoadCall(this);
			adapter2 = new GroupBuyModuleListAdapter(mContext, module_data);
			sallerLayout.setAdapter(adapter2);
			sallerLayout.setEmptyText("暂无关注商家");
			sallerLayout.setEmptyTextColor("#999999");
			sallerLayout.setPullLoadEnable(false);
			views.add(sallerLayout);
			dataIsInView.add(1, false);
			
			// Listeners are attached only after both pages exist.
			pagerView.setViews(views);
			setListener();
	}
	
	/**
	 * Builds a tab button background: a 1dp translucent border with rounded left or right corners,
	 * transparent when unchecked and filled with defaultColor when checked or selected. The
	 * catch-all empty state is added last because a StateListDrawable uses the first state that
	 * matches.
	 */
	public StateListDrawable  getModuleIconSelector(boolean isLeft){
		
		GradientDrawable normalBG = new GradientDrawable();
		normalBG.setCornerRadii(isLeft?leftCorner:rightCorner);
		normalBG.setShape(GradientDrawable.RECTANGLE); // 画框
		normalBG.setStroke(Util.toDip(1), defaultColor); // 边框粗细及颜色
		normalBG.setColor(Color.TRANSPARENT); // 填充色
		
		GradientDrawable clickableBG = new GradientDrawable();
		clickableBG.setCornerRadii(isLeft?leftCorner:rightCorner);
		clickableBG.setShape(GradientDrawable.RECTANGLE); // 画框
		clickableBG.setStroke(Util.toDip(1), defaultColor); // 边框粗细及颜色
		clickableBG.setColor(defaultColor); // 填充色
		
		
		//checkable状态有效
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_checked},clickableBG);
		stateListDrawable.addState(new int[]{android.R.attr.state_selected}, clickableBG);
		stateListDrawable.addState(new int[]{}, normalBG);
		
		return stateListDrawable;
		
	}
	
	private void setListener(){
		
		// Keeps the page, the radio buttons and currentIndex in step in both directions, and loads
		// a page the first time it is selected.
		pagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
				switch (currentIndex) {
				case 0:
					groupbuy_attention_topview_1.setChecked(true);
					break;
				case 1:
					groupbuy_attention_topview_2.setChecked(true);
					break;
				}
				// Loads only when the tab has no data yet. dataIsInView stays false after an empty
				// result, so an empty tab is requested again each time it is selected.
				if (!dataIsInView.get(currentIndex)) {
					onLoadMore((ListViewLayout) views.get(currentIndex), true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
			
		});
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == GroupBuyAttentionActivity.this.groupbuy_attention_topview_1.getId()){
					currentIndex = 0;
				}else if (checkedId == GroupBuyAttentionActivity.this.groupbuy_attention_topview_2.getId()) {
					currentIndex = 1;
				}
				// Animates the pager to the chosen page, which fires onPageSelected (and any first
				// load) when the page actually changes.
				pagerView.getViewPager().setCurrentItem(currentIndex, true);
			}
		});
		
		deletebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// deleteDate reads the checked maps first; onMenuClick(105) then finds isEditting
				// true and leaves edit mode.
				deleteDate();
				onMenuClick(105, v);
			}
		});
		
	}

	
	/**
	 * Matches entries by title: "good" sets the goods label and count, and "business" sets the
	 * seller ones. For example, good=3 and business=0 give 商品(3), 商家(0) and a visible edit button,
	 * while both at zero hide it. A null or empty list shows (0) on both tabs and hides the edit
	 * button without changing the stored counts.
	 */
	private void setCount2View(ArrayList<CollectNumBean> list){
		if (list!=null && list.size()>0) {
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getTitle().equals("business")) {
					groupbuy_attention_topview_2.setText("商家"+"("+list.get(j).getCollect_num()+")");
					businessNum = ConvertUtils.toInt(list.get(j).getCollect_num());
				}else if (list.get(j).getTitle().equals("good")) {
					groupbuy_attention_topview_1.setText("商品"+"("+list.get(j).getCollect_num()+")");
					goodsNum = ConvertUtils.toInt(list.get(j).getCollect_num());
				}
			}
			if (businessNum ==0 && goodsNum==0) {
				editView.setVisibility(View.GONE);
			}else {
				editView.setVisibility(View.VISIBLE);
			}
		}else {
			groupbuy_attention_topview_1.setText("商品"+"(0)");
			groupbuy_attention_topview_2.setText("商家"+"(0)");
			editView.setVisibility(View.GONE);
		}
		
		
	}
	
	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		// Uses offset 0 on refresh and the adapter's size otherwise. For example, loading more
		// with 20 goods shown gives type=0&offset=20&count=Variable.DEFAULT_COUNT. Both the type
		// and the parsing switch below come from currentIndex.
		int offset = isRefresh ? 0 : xListLayout.getAdapter().getCount();
		url = ConfigureUtils.getUrl(api_data, "groupbuy_collectShow") + "&type=" + currentIndex + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
		if (isRefresh) {
			// Progress height is 60 times Variable.DESITY, for example 120 at a value of 2.
			xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
		}
		switch (currentIndex) {
		case 0:
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String s) {
					// An empty body clears the list on refresh or shows a no-more toast on
					// load-more. A non-empty body on refresh also clears first, so a refresh
					// replaces the list rather than adding to it.
					if (Util.isEmpty(s)) {
						if (isRefresh) {
							xListLayout.getAdapter().clearData();
						}
						if (!isRefresh) {
							CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
						}
					} else if (isRefresh) {
						xListLayout.getAdapter().clearData();
					}
					
					// An invalid response stops after showData, leaving any clearing done above in
					// place.
					if (!ValidateHelper.isHogeValidData(mContext, s, false)) {
						goodslayout.showData(true);
						return;
					}
					goodslist = JsonUtil.getJsonList(s, GoodsBean.class);
					if (goodslist != null && goodslist.size() > 0) {
						xListLayout.getAdapter().appendData(goodslist);
						// Paging stays on only when a full page came back, that is, at least
						// DEFAULT_COUNT items; a shorter page turns it off.
						goodslayout.setPullLoadEnable(goodslist.size() >= Variable.DEFAULT_COUNT);
						// The tab is marked loaded only when rows actually arrived.
						dataIsInView.set(0, true);
					}
					goodslayout.showData(true);
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String errorMsg) {
					// Errors are only reported; the list and dataIsInView keep their state.
					ValidateHelper.showFailureError(mActivity, errorMsg);
				}
			});
			break;
		// Same flow for sellers, parsed as SellerBean into the seller layout and flagged at index
		// 1.
		case 1:
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String s) {
					if (Util.isEmpty(s)) {
						if (isRefresh) {
							xListLayout.getAdapter().clearData();
						}
						if (!isRefresh) {
							CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
						}
					} else if (isRefresh) {
						xListLayout.getAdapter().clearData();
					}
					
					if (!ValidateHelper.isHogeValidData(mContext, s, false)) {
						sallerLayout.showData(true);
						return;
					}
					
					sellerlist = JsonUtil.getJsonList(s, SellerBean.class);
					if (sellerlist != null && sellerlist.size() > 0) {
						xListLayout.getAdapter().appendData(sellerlist);
						sallerLayout.setPullLoadEnable(sellerlist.size() >= Variable.DEFAULT_COUNT);
						dataIsInView.set(1, true);
					}
					sallerLayout.showData(true);
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String errorMsg) {
					ValidateHelper.showFailureError(mActivity, errorMsg);
				}
			});
			break;
		
		}
}

	/**
	 * The empty body replaces the inherited left2Right with no action.
	 */
	@Override
	protected void left2Right() {
	}

	
}
