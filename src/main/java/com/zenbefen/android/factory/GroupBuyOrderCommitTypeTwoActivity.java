/*
 * Drives a single-item group-buy order screen: it shows the goods passed in the launch bundle,
 * loads the buyer's delivery address, asks the server for the shipping fee, and posts the order
 * before handing off to payment. onCreate fills the views and starts the address request; a chosen
 * address triggers the fee request through setAddressData. Any quantity change recomputes the item
 * total in setDataToView and re-queries the fee, so the shared fields count, price, totalprice and
 * addressbean must stay in step. Address changes can also arrive from the address-list screen's
 * result or from an event bus message carrying this screen's sign.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.bean.GroupBuyOrderReqBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyOrderCommitTypeTwoActivity  extends BaseSimpleActivity{
	/**
	 * Goods read from the launch bundle; every other method assumes it is non-null, which onCreate
	 * guarantees by doing nothing else when it is missing.
	 */
	private  GoodsBean goodinfo;
	/**
	 * Request code for the address-list screen, matched again in onActivityResult.
	 */
	public static final int ADDRESSCALLBACK =333 ;

	private ScrollView groupbuy_mine_scrollview;//全屏滑动控件
	private LinearLayout groupbuy_order_commit_add_address_layout;// 地址为空显示的布局
	private ImageView groupbuy_order_commit_top_image;// 商品图片
	private TextView groupbuy_order_detail_top_name;// 商品名称
	private TextView groupbuy_order_detail_top_brief;// 商品简介
	private TextView groupbuy_order_detail_top_price;// 商品价格
	private TextView groupbuy_order_detail_org_price;// 商品原价

	private ImageView groupbuy_order_commit_sub;// 减号
	private TextView groupbuy_order_commit_ed;// 商品数量
	private ImageView groupbuy_order_commit_add;// 加号

	private TextView groupbuy_order_commit_totalprice;// 此件商品金额
	private TextView groupbuy_order_commit_fare;// 运费
	private TextView groupbuy_order_commit_total_price;// 共计金额
	private TextView groupbuy_order_commit_but;// 提交订单

	private ImageView groupbuy_order_commit_address_arrow;// 箭头图标
	private TextView groupbuy_order_commit_address_name;// 收货人姓名
	private TextView groupbuy_order_commit_address;// 收货人地址
	private TextView groupbuy_order_commit_address_phone;// 收货人电话
	private GroupBuyAddressBean addressbean;// 默认地址Model
	private ProgressDialog mDialog;
	private LinearLayout groupbuy_order_commit_address_layout;// 地址布局
	/**
	 * Unit promotion price rounded to two decimals; stays 0 when the goods carry no promotion
	 * price, which makes every total 0.
	 */
	private float price;
	/**
	 * Starts at 1; the minus button is disabled at 1 and the plus button is capped by the goods'
	 * purchase limit.
	 */
	private int count = 1;// 商品数量
	/**
	 * count times price, rounded; getFreeData adds the fee to this, so it must be updated before
	 * the fee reply arrives.
	 */
	private float totalprice;// 商品总金额
	private LinearLayout groupbuy_order_commit_signle_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bundle is supplied by the base activity; the goods object is stored under
		// GOODS_INFO_BEAN.
		goodinfo = (GoodsBean)bundle.getSerializable("GOODS_INFO_BEAN");
		if(goodinfo!=null){
			setContentView(R.layout.groupbuy_order_commit_two_layout);
			// Views must be looked up before initView touches them and before the address
			// request's callbacks can run.
			assignViews();
			// Registration lets onEventMainThread receive address refreshes; onDestroy unregisters
			// it.
			EventUtil.getInstance().register(this);
			initBaseViews();
			initView();
			getAddressDefault();}

	}

	private void assignViews() {
		groupbuy_mine_scrollview = ((ScrollView) findViewById(R.id.groupbuy_mine_scrollview));//全屏滑动控件

		groupbuy_order_commit_add_address_layout = ((LinearLayout) findViewById(R.id.groupbuy_order_commit_add_address_layout));// 地址为空显示的布局
		groupbuy_order_commit_top_image = ((ImageView) findViewById(R.id.groupbuy_order_commit_top_image));// 商品图片
		groupbuy_order_detail_top_name = ((TextView) findViewById(R.id.groupbuy_order_detail_top_name));// 商品名称
		groupbuy_order_detail_top_brief = ((TextView) findViewById(R.id.groupbuy_order_detail_top_brief));// 商品简介
		groupbuy_order_detail_top_price = ((TextView) findViewById(R.id.groupbuy_order_detail_top_price));// 商品价格
		groupbuy_order_detail_org_price = ((TextView) findViewById(R.id.groupbuy_order_detail_org_price));// 商品原价

		groupbuy_order_commit_sub = ((ImageView) findViewById(R.id.groupbuy_order_commit_sub));// 减号
		groupbuy_order_commit_ed = ((TextView) findViewById(R.id.groupbuy_order_commit_ed));// 商品数量
		groupbuy_order_commit_add = ((ImageView) findViewById(R.id.groupbuy_order_commit_add));// 加号

		groupbuy_order_commit_totalprice = ((TextView) findViewById(R.id.groupbuy_order_commit_totalprice));// 此件商品金额
		groupbuy_order_commit_fare = ((TextView) findViewById(R.id.groupbuy_order_commit_fare));// 运费
		groupbuy_order_commit_total_price = ((TextView) findViewById(R.id.groupbuy_order_commit_total_price));// 共计金额
		groupbuy_order_commit_but = ((TextView) findViewById(R.id.groupbuy_order_commit_but));// 提交订单

		groupbuy_order_commit_address_arrow = ((ImageView) findViewById(R.id.groupbuy_order_commit_address_arrow));// 箭头图标
		groupbuy_order_commit_address_name = ((TextView) findViewById(R.id.groupbuy_order_commit_address_name));// 收货人姓名
		groupbuy_order_commit_address = ((TextView) findViewById(R.id.groupbuy_order_commit_address));// 收货人地址
		groupbuy_order_commit_address_phone = ((TextView) findViewById(R.id.groupbuy_order_commit_address_phone));// 收货人电话
		groupbuy_order_commit_address_layout = ((LinearLayout) findViewById(R.id.groupbuy_order_commit_address_layout));// 地址布局

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("提交订单");

	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getAddressDefault() {
		// Hides the scroll view behind a progress state until the address reply decides between
		// content, add-address prompt or failure view.
		showProgressView(false,groupbuy_mine_scrollview);
		String url = ConfigureUtils.getUrl(api_data, "groupbuy_contactuser_list");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String string) {

				// An invalid or empty reply is treated as "no saved address", so the add-address
				// prompt is shown instead of an error.
				if (!ValidateHelper.isValidData(mActivity, string)) {
					isShowAddAddressView();
					showContentView(false,groupbuy_mine_scrollview);
				} else {
					showContentView(false,groupbuy_mine_scrollview);
					ArrayList<GroupBuyAddressBean> addressList = JsonUtil.getJsonList(string, GroupBuyAddressBean.class);
					if (null != addressList && addressList.size() > 0) {
						if (addressList.size() != 0) {

							// The loop stops at the first entry whose is_default is "1"; for each
							// earlier non-default entry it sets addressbean to the address last
							// saved in preferences by submitOrder, or to the first list entry if
							// none can be parsed.
							for (GroupBuyAddressBean bean : addressList) {
								if (bean.getIs_default().equals("1")) {
									addressbean = bean;
									break;
								}
								GroupBuyAddressBean shareBean = JsonUtil.getJsonByTypeReference(mSharedPreferenceService.get("address",""), new TypeReference<GroupBuyAddressBean>() {});
								if(shareBean!=null){
									addressbean=shareBean;
								}else{
									addressbean = addressList.get(0);
								}
							}
						} else {
							addressbean = addressList.get(0);

						}
						setAddressData(addressbean);
					} else {
						// With no address the fee is still requested, with an empty province, so
						// the total includes a shipping fee.
						isShowAddAddressView();
						getFreeData(null);
					}
				}
			}

		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String string) {
				// A network failure shows the failure layout, whose click listener in setListener
				// retries this request.
				showLoadingFailureContainer(false,groupbuy_mine_scrollview);

			}

		});

	}
	/**
	 * Asks the server for the shipping fee of the current quantity to the given address's province
	 * and shows fee plus item total; it has no error listener, so a failed call leaves the
	 * previous figures on screen.
	 */
	private void getFreeData(GroupBuyAddressBean bean) {
		GroupBuyOrderReqBean rbean = new GroupBuyOrderReqBean();
		rbean.setId(goodinfo.getId());
		rbean.setNum(count);
		rbean.setModuleSign("groupbuy");
		GroupBuyOrderReqBean[] array = new GroupBuyOrderReqBean[] { rbean };
		// The info parameter is a one-element JSON array of id, num and moduleSign with all spaces
		// stripped, the same shape submitOrder sends.
		String req_reserved = JsonUtil.getJsonFromObject(array).replace(" ", "");
		Map<String, String> map = new HashMap<>();
		map.put("info", req_reserved);
		map.put("moduleName", "groupbuy");
		map.put("bundleName", "groupbuy");
		map.put("receive_province", bean!=null?bean.getProvince_text():"");
		String url = ConfigureUtils.getUrl(api_data, "groupbuy_getPay", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String string) {
				if (ValidateHelper.isValidData(mActivity, string)) {
					try {
						JSONObject obj = new JSONObject(string);
						if (obj != null) {
							float free = 0;
							String Money = JsonUtil.parseJsonBykey(obj, "fee");
							// A missing or unparsable fee counts as 0.
							if (!Util.isEmpty(Money)) {
								try {
									free = new BigDecimal(Money).setScale(2, BigDecimal.ROUND_HALF_UP)
											.floatValue();
								} catch (Exception e) {

								}
							}
							groupbuy_order_commit_fare.setText("¥ "+free);
							// For example a totalprice of 59.97 and a fee of "8.5" show 68.47.
							groupbuy_order_commit_total_price
									.setText("¥ " + new BigDecimal(totalprice + free)
											.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}, null);
	}

	/**
	 * 没有可用地址时显示增加地址布局
	 */
	private void isShowAddAddressView() {
		// The visibility of this layout is what commitOrder checks to block submitting without an
		// address.
		Util.setVisibility(groupbuy_order_commit_add_address_layout, View.VISIBLE);
		Util.setVisibility(groupbuy_order_commit_address_layout, View.GONE);
	}

	private void initView() {
		// Strikes through the original price so it reads as the pre-discount price.
		groupbuy_order_detail_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		if (!Util.isEmpty(goodinfo.getTitle())) {
			groupbuy_order_detail_top_name.setText(goodinfo.getTitle());
		}
		if (!Util.isEmpty(goodinfo.getDesc())) {
			groupbuy_order_detail_top_brief.setText(goodinfo.getDesc());
		}
		if(null!=goodinfo.getIndexpic()){
			// The picture's stored width and height go to the loader with a 100 dip target width.
			int orw = ConvertUtils.toInt(goodinfo.getIndexpic().getImgwidth());
			int orh = ConvertUtils.toInt(goodinfo.getIndexpic().getImgheight());
			ImageLoaderUtil.loadingImg(mContext, groupbuy_order_commit_top_image,
					ImageLoaderUtil.setImageLoadMap(goodinfo.getIndexpic().getUrl(), ImageLoaderUtil.loading_50, Util.dip2px(100), Util.toDip(80),orw,orh), null);
		}

		if (!Util.isEmpty(goodinfo.getPromote_price())) {
			// For example "19.995" rounds half-up to 20.0; any parse failure sets the price to 0
			// rather than aborting the screen.
			try {
				price = new BigDecimal(goodinfo.getPromote_price()).setScale(2, BigDecimal.ROUND_HALF_UP)
						.floatValue();
			} catch (Exception e) {
				price = 0;
			}
			groupbuy_order_detail_top_price.setText("¥ " + price);
		}
		groupbuy_order_detail_org_price.setText("¥ " + goodinfo.getOriginal_price());
		setListener();
		// Runs once at startup so the quantity and item total show before any fee reply.
		setDataToView();

	}

	private void setListener() {
		mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				getAddressDefault();
			}
		});
		groupbuy_order_commit_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Util.isEmpty(goodinfo.getLimitnum())){
					int limitNum = ConvertUtils.toInt(goodinfo.getLimitnum());
					// A limit of 0 means unlimited; for example with limit "5" and count 5 the
					// toast appears and count stays 5.
					if(limitNum != 0 && count>=limitNum){
						showToast("购买数量限制为"+limitNum+"个");
						return;
					}


				}

				count++;
				// The fee is re-requested because it depends on the quantity sent in info.
				getFreeData(addressbean);
				setDataToView();
			}
		});

		groupbuy_order_commit_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setDataToView makes this button unclickable once count is 1, so taps here cannot
				// take it below 1.
				count--;
				getFreeData(addressbean);
				setDataToView();
			}
		});
		groupbuy_order_commit_but.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				commitOrder();
			}
		});
		// 增加新地址
		groupbuy_order_commit_add_address_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No address is passed, so the list screen opens for adding one; its pick returns
				// through onActivityResult.
				Go2Util.startDetailActivityForResult(mContext, null,sign, "GroupBuyAddressList", null, null, ADDRESSCALLBACK);
			}
		});
		// 点击地址进入地址列表
		groupbuy_order_commit_address_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the current address so the list screen can show which one is selected.
				bundle.putSerializable("address", addressbean);

				Go2Util.startDetailActivityForResult(mContext, null,sign, "GroupBuyAddressList", null, bundle, ADDRESSCALLBACK);
			}
		});

	}

	/**
	 * 设置数量和金额
	 */
	private void setDataToView() {
		// Must run after every change to count or price; for example count 3 at price 19.99 gives
		// 59.97.
		groupbuy_order_commit_sub.setClickable(count > 1);
		totalprice = new BigDecimal(count * 1d * price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		groupbuy_order_commit_ed.setText(String.valueOf(count));
		groupbuy_order_commit_totalprice.setText("¥ " + totalprice);
	}
	/**
	 * 提交订单
	 */
	protected void commitOrder() {
		// The add-address prompt being visible is used as the sign that no address is set.
		if (groupbuy_order_commit_add_address_layout.getVisibility() == View.VISIBLE) {
			showToast("缺少收货地址!");
		} else {
			submitOrder();
		}
	}

	private void submitOrder() {

		// A non-null mDialog marks a submit in flight, so repeat taps are ignored until a callback
		// cancels and clears it.
		if (mDialog == null && addressbean!=null) {
			mDialog = MMProgress.showProgressDlg(mContext, null, "正在提交订单...", false, false, null);
			GroupBuyOrderReqBean rbean = new GroupBuyOrderReqBean();
			rbean.setId(goodinfo.getId());
			rbean.setNum(count);
			rbean.setModuleSign("groupbuy");
			GroupBuyOrderReqBean[] array = new GroupBuyOrderReqBean[] { rbean };
			String req_reserved = JsonUtil.getJsonFromObject(array).replace(" ", "");
			String url = ConfigureUtils.getUrl(api_data, "groupbuy_order");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("receive_phone", addressbean.getTelephone());
			map.put("receive_name", addressbean.getConsignee_name());
			map.put("info", req_reserved);
			map.put("moduleName", "groupbuy");
			map.put("bundleName", "groupbuy");
			map.put("receive_province", addressbean.getProvince_text());
			// receive_addr joins province, city and area text; the street detail goes separately
			// in receive_addr_info.
			map.put("receive_addr",addressbean.getProvince_text()+addressbean.getCity_text()+addressbean.getArea_text());
			map.put("receive_addr_info", addressbean.getAddress());
			map.put("receive_province", addressbean.getProvince_text());
			// Stored before the post so getAddressDefault can fall back to this address on a later
			// visit.
			mSharedPreferenceService.put("address", JsonUtil.getJsonFromObject(addressbean));
			mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String string) {
					// A failed check only closes the dialog; ValidateHelper is left to report the
					// problem.
					if (!ValidateHelper.isHogeValidData(mContext, string)) {
						if (mDialog != null) {
							mDialog.cancel();
							mDialog = null;
						}
					}else{
						try {
							JSONObject obj = new JSONObject(string);
							if (obj != null) {
								String Money = JsonUtil.parseJsonBykey(obj, "money");
								String order_info = JsonUtil.parseJsonBykey(obj, "order_info");
								if(!Util.isEmpty(order_info)){
									JSONArray array = new JSONArray(order_info);
									int size = array.length();
									String order_number = "";
									// Each entry overwrites order_number, so the number sent to
									// payment is the one from the last entry in order_info.
									for (int i = 0; i < size; i++) {
										JSONObject m_obj = array.getJSONObject(i);
										order_number = JsonUtil.parseJsonBykey(m_obj,"order_number");
									}
									// Payment uses the server's money field rather than the totals
									// computed on this screen; the result comes back as
									// Go2Util.PAY_REQUEST.
									GroupBuyApi.payOrder(mContext,sign,api_data,goodinfo.getTitle(), Money, order_number);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Clearing mDialog re-enables submitting, including after a JSON parse
						// failure.
						if (mDialog != null) {
							mDialog.cancel();
							mDialog = null;
						}
					}

				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String string) {
					ValidateHelper.showFailureError(mActivity, string);
					if (mDialog != null) {
						mDialog.cancel();
						mDialog = null;
					}
				}
			}, map);
		}
	}

	// 设置地址显示
	private void setAddressData(GroupBuyAddressBean bean) {
		Util.setVisibility(groupbuy_order_commit_add_address_layout, View.GONE);
		Util.setVisibility(groupbuy_order_commit_address_layout, View.VISIBLE);
		Util.setVisibility(groupbuy_order_commit_address_arrow, View.VISIBLE);
		Util.setText(groupbuy_order_commit_address_name, bean.getConsignee_name());
		// Phones longer than four characters are masked: for example "13812345678" shows as
		// "138****5678"; shorter ones are shown as they are.
		if (!Util.isEmpty(bean.getTelephone()) && bean.getTelephone().length()> 4) {
			try {
				String phone = bean.getTelephone().substring(0, 3) + "****"
						+ bean.getTelephone().substring(bean.getTelephone().length() - 4, bean.getTelephone().length());
				Util.setText(groupbuy_order_commit_address_phone, phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Util.setText(groupbuy_order_commit_address_phone, bean.getTelephone());
		}

		// Province, city, area and street detail are joined with no separator.
		String address = bean.getProvince_text() + bean.getCity_text() + bean.getArea_text() + bean.getAddress();
		Util.setText(groupbuy_order_commit_address, address);
		getFreeData(bean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PAY_REQUEST is handled as the payment result; result code 1 opens the order detail for the
		// returned ORDER_NUMBER and closes this screen.
		if(requestCode== Go2Util.PAY_REQUEST){
			switch (resultCode) {
				case 1:
					GroupBuyApi.goOrderDetail(mContext, sign, "2", data.getStringExtra("ORDER_NUMBER"));
					finish();
					break;
			}
		}else if(Activity.RESULT_OK==resultCode&&ADDRESSCALLBACK==requestCode){
			if(null!=data){
				addressbean=(GroupBuyAddressBean) data.getSerializableExtra("bean");
				if(addressbean!=null){
					setAddressData(addressbean);
				}
			}
		}

	}
	@Override
	public void onEventMainThread(EventBean event) {
		if(event == null){
			return;
		}
		// Events are broadcast to every registered screen, so only those carrying this screen's
		// sign are handled.
		if(!TextUtils.equals(sign,event.sign)){
			return;
		}
		super.onEventMainThread(event);
		// A RefreshFaver event carries an address object that replaces the current address and
		// triggers a new fee request.
		if(TextUtils.equals(event.action, "RefreshFaver")){
			GroupBuyAddressBean addressbean = (GroupBuyAddressBean) event.object;
			if(addressbean!=null){
				this.addressbean=addressbean;
				setAddressData(addressbean);
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}


}
