/*
 * Shows an order form for one group-buy item passed in the launch bundle, lets the user choose a
 * quantity, and submits the order. The plus and minus buttons change count and call setDataToView,
 * which recomputes the total from the unit price. onResume picks one of two phone modes: a masked
 * stored number, or an entry form where a verification code is requested behind a 60-second
 * countdown that a Timer drives through the handler. commitOrder takes the phone from whichever
 * layout is visible and, in entry mode, confirms the code first. submitOrder then posts the order
 * and passes the returned money and order number to payment.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoodsBean;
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
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyOrderCommitActivity extends BaseSimpleActivity {

	/**
	 * mDialog also marks a request in flight: submitOrder sends only while it is null, and every
	 * response path cancels it and sets it back to null, so taps during a request do nothing.
	 */
	private ProgressDialog mDialog;
	/**
	 * 要购买的商品
	 */
	private GoodsBean goodinfo;
	/**
	 * 购买数量
	 */
	private int count = 1;
	/**
	 * 单价和总价
	 */
	private float price, totalprice;
	private TextView groupbuy_order_commit_name, groupbuy_order_commit_price,
			groupbuy_order_commit_ed, groupbuy_order_commit_totalprice,
			groupbuy_order_commit_phone, groupbuy_order_commit_change_phone,
			groupbuy_order_commit_verified_send, groupbuy_order_commit_but;
	private ImageView groupbuy_order_commit_sub, groupbuy_order_commit_add;
	private LinearLayout groupbuy_order_commit_signle_layout;
	private EditText groupbuy_order_commit_verified_phone,
			groupbuy_order_commit_verified_code;
	private RelativeLayout groupbuy_order_commit_verified_layout;

	private TimerTask task;
	/**
	 * Seconds left in the resend countdown; startTimeTask sets it to 60, the timer thread
	 * decrements it, and the handler reads it to build the button label.
	 */
	private int TIME = 0;
	/**
	 * startTimeTask replaces this instance each time, because a cancelled Timer cannot schedule
	 * again.
	 */
	private Timer timer = new Timer();
	/**
	 * Built without a Looper argument, so messages run on the thread that created the activity and
	 * the timer-thread ticks can touch views. Message 0 restores the idle look and makes the
	 * button clickable again; message 1 shows the grey look with the seconds left, e.g. "重新获取(59)"
	 * after the first tick.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				groupbuy_order_commit_verified_send
						.setBackgroundDrawable(geGradientDrawable(false));
				groupbuy_order_commit_verified_send.setClickable(true);
				groupbuy_order_commit_verified_send.setText("发送验证码");
				break;
			case 1:
				groupbuy_order_commit_verified_send
						.setBackgroundDrawable(geGradientDrawable(true));
				groupbuy_order_commit_verified_send.setText("重新获取("
						+ TIME + ")");
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a goods bean no layout is set, and assignViews and initView are skipped.
		goodinfo = (GoodsBean) bundle.getSerializable("GOODS_INFO_BEAN");
		if (goodinfo != null) {
			setContentView(R.layout.groupbuy_order_commit_layout);
			assignViews();
			initView();
		}

	}

	private void assignViews() {
		groupbuy_order_commit_name = (TextView) findViewById(R.id.groupbuy_order_commit_name);
		groupbuy_order_commit_price = (TextView) findViewById(R.id.groupbuy_order_commit_price);
		groupbuy_order_commit_sub = (ImageView) findViewById(R.id.groupbuy_order_commit_sub);
		groupbuy_order_commit_ed = (TextView) findViewById(R.id.groupbuy_order_commit_ed);
		groupbuy_order_commit_add = (ImageView) findViewById(R.id.groupbuy_order_commit_add);
		groupbuy_order_commit_totalprice = (TextView) findViewById(R.id.groupbuy_order_commit_totalprice);
		groupbuy_order_commit_signle_layout = (LinearLayout) findViewById(R.id.groupbuy_order_commit_signle_layout);
		groupbuy_order_commit_phone = (TextView) findViewById(R.id.groupbuy_order_commit_phone);
		groupbuy_order_commit_change_phone = (TextView) findViewById(R.id.groupbuy_order_commit_change_phone);
		groupbuy_order_commit_verified_layout = (RelativeLayout) findViewById(R.id.groupbuy_order_commit_verified_layout);
		groupbuy_order_commit_verified_phone = (EditText) findViewById(R.id.groupbuy_order_commit_verified_phone);
		groupbuy_order_commit_verified_code = (EditText) findViewById(R.id.groupbuy_order_commit_verified_code);
		groupbuy_order_commit_verified_send = (TextView) findViewById(R.id.groupbuy_order_commit_verified_send);
		groupbuy_order_commit_but = (TextView) findViewById(R.id.groupbuy_order_commit_but);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("提交订单");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 进入页面显示电话号码
		if (Util.isEmpty(Variable.SETTING_USER_MOBILE)) {
			Variable.SETTING_USER_MOBILE = mSharedPreferenceService.get(
					"LAST_BUY_MOBILE", "");
			Util.setVisibility(groupbuy_order_commit_verified_layout,
					View.VISIBLE);
			Util.setVisibility(groupbuy_order_commit_signle_layout, View.GONE);
		}
		if (!Util.isEmpty(Variable.SETTING_USER_MOBILE)) {
			// The entry fields are cleared whenever the masked view is shown, so the hidden form
			// keeps no leftover number or code.
			groupbuy_order_commit_verified_phone.setText("");
			groupbuy_order_commit_verified_code.setText("");
			// Keeps the first three characters and everything from index 7, e.g. 13812345678
			// becomes 138****5678; the number needs at least 7 characters.
			String phone_tv = Variable.SETTING_USER_MOBILE.substring(0, 3)
					+ "****"
					+ Variable.SETTING_USER_MOBILE.substring(7,
							Variable.SETTING_USER_MOBILE.length());
			groupbuy_order_commit_phone.setText(phone_tv);

			Util.setVisibility(groupbuy_order_commit_verified_layout,
					View.GONE);
			Util.setVisibility(groupbuy_order_commit_signle_layout,
					View.VISIBLE);
		}
	}

	private void initView() {
		// 5dp converted to pixels; the eight radii below are the x and y radius for each of the
		// four corners.
		int corner = Util.toDip(5f);
		if (!Util.isEmpty(goodinfo.getTitle())) {
			groupbuy_order_commit_name.setText(goodinfo.getTitle());// set商品的名字
		}
		if (!Util.isEmpty(goodinfo.getPromote_price())) {
			try {
				// Rounds the promote price half-up to two decimals, e.g. "12.345" gives 12.35.
				// Unparsable text gives 0, and an empty price leaves price at 0, so the total then
				// shows 0.0.
				price = new BigDecimal(goodinfo.getPromote_price()).setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue();
			} catch (Exception e) {
				price = 0f;
			}
			groupbuy_order_commit_price.setText("¥ " + price);// set商品的promote_price
		}

		// Pressed-state background: grey fill with a border in the theme button color. The send
		// and change-phone buttons share this one instance as the pressed state of their
		// selectors.
		GradientDrawable send_gd_pre = new GradientDrawable();
		send_gd_pre.setColor(Color.parseColor("#c6c6c6"));
		send_gd_pre.setStroke(
				Util.toDip(1f),
				ConfigureUtils.getMultiColor(module_data,
						"attrs/button_backgroundcolor", "#ffffff"));
		send_gd_pre.setCornerRadii(new float[] { corner, corner, corner,
				corner, corner, corner, corner, corner });
		groupbuy_order_commit_verified_send.setBackgroundDrawable(ThemeUtil
				.getButtonSelector(send_gd_pre, geGradientDrawable(false)));
		groupbuy_order_commit_change_phone.setTextColor(ConfigureUtils
				.getMultiColor(module_data, "attrs/button_backgroundcolor",
						"#ffffff"));
		groupbuy_order_commit_change_phone.setBackgroundDrawable(ThemeUtil
				.getButtonSelector(send_gd_pre, geGradientDrawable(false)));
		setListener();
		setDataToView();
	}

	/**
	 * Returns a new white rounded background. As a side effect it sets the send button's text
	 * color: grey border and text for the counting-down state (true), the theme button color for
	 * the idle state (false). Because of this, building the change-phone selector also recolors
	 * the send button's text.
	 */
	public GradientDrawable geGradientDrawable(boolean isclick) {
		int corner = Util.toDip(5f);
		GradientDrawable gdBG = new GradientDrawable();
		gdBG.setColor(Color.WHITE);
		gdBG.setCornerRadii(new float[] { corner, corner, corner, corner,
				corner, corner, corner, corner });
		if (isclick) {
			gdBG.setStroke(1, Color.parseColor("#999999"));
			groupbuy_order_commit_verified_send.setTextColor(Color
					.parseColor("#999999"));
		} else {
			gdBG.setStroke(1, ConfigureUtils.getMultiColor(module_data,
					"attrs/button_backgroundcolor", "#ffffff"));
			groupbuy_order_commit_verified_send.setTextColor(ConfigureUtils
					.getMultiColor(module_data, "attrs/button_backgroundcolor",
							"#ffffff"));
		}
		return gdBG;
	}

	/**
	 * 设置点击事件
	 */
	private void setListener() {
		groupbuy_order_commit_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty limit, or a limit of 0, means no limit. With a limit of 3 and count 3,
				// the toast shows and count stays 3.
				if (!Util.isEmpty(goodinfo.getLimitnum())) {
					int limitNum = ConvertUtils.toInt(goodinfo.getLimitnum());
					if (limitNum != 0 && count >= limitNum) {
						showToast("购买数量限制为" + limitNum + "个");
						return;
					}
				}

				count++;
				setDataToView();
			}
		});
		groupbuy_order_commit_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Count stays at 1 or above only because setDataToView makes this button
				// unclickable once count is 1.
				count--;
				setDataToView();
			}
		});
		groupbuy_order_commit_but.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				commitOrder();
			}

		});
		groupbuy_order_commit_verified_send
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String phone = groupbuy_order_commit_verified_phone
								.getText().toString();
						if (TextUtils.isEmpty(phone)) {
							showToast("请输入手机号");
						} else if (!CheckUtil.checkPHONE(phone)) {
							showToast("请输入正确格式的手机号");
						} else {
							// 隐藏软键盘,开始定时器，发送验证码
							Util.hideSoftInput(groupbuy_order_commit_verified_phone);
							// The countdown starts before the request so the button is disabled at
							// once. If sending fails, codeError cancels the timer and posts a
							// reset.
							startTimeTask();
							GroupBuyApi.sendCodeAction(api_data,mContext, phone, new GroupBuyApi.SendCodeListener() {
								@Override
								public void codeError() {
									// A new Message has what equal to 0, so the handler resets the
									// send button in both branches.
									Message msg = new Message();
									if (timer != null) {
										msg.what = 0;
										timer.cancel();// 停止定时器
									}
									handler.sendMessage(msg);
								}
							});
						}
					}
				});
		groupbuy_order_commit_change_phone
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转更换手机号页面
						Go2Util.goTo(
								mContext,
								Go2Util.join(sign, "GroupBuyChangePhone", null),
								"",
								"", null);
					}
				});
	}

	private void startTimeTask() {
		TIME = 60;
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				Message msg = new Message();
				TIME--;
				if (TIME == 0) {
					msg.what = 0;
					timer.cancel();
				} else {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		};
		// The first tick runs at once and the rest follow every second on the timer's thread,
		// which is why each tick posts a message instead of touching views.
		timer.schedule(task, 0, 1000);
		// Only handler message 0 makes the button clickable again.
		groupbuy_order_commit_verified_send.setClickable(false);
	}

	/**
	 * 判断是否能减去，刷新界面，计算总价
	 */
	private void setDataToView() {
		// Runs after every quantity change, so the minus button becomes clickable again once count
		// rises above 1.
		groupbuy_order_commit_sub.setClickable(count <= 1 ? false : true);// 减去不可点击
		// Total is count times unit price, rounded half-up to two decimals. For example, 3 × 19.9f
		// multiplies to about 59.6999989 in double, which rounds to 59.70 and shows as 59.7.
		totalprice = new BigDecimal(count * 1.0 * price).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue();
		groupbuy_order_commit_ed.setText(String.valueOf(count));
		groupbuy_order_commit_totalprice.setText("¥ " + totalprice);
	}

	/**
	 * 提交订单，如果电话号码没有设置，需要设置
	 */
	protected void commitOrder() {
		String phone = null;
		// onResume shows and hides the two layouts as a pair. If both were visible, the typed
		// number would win because it is checked second.
		if (groupbuy_order_commit_signle_layout.getVisibility() == View.VISIBLE) {
			phone = Variable.SETTING_USER_MOBILE;// 用户的电话号码
		}
		if (groupbuy_order_commit_verified_layout.getVisibility() == View.VISIBLE) {
			phone = groupbuy_order_commit_verified_phone.getText().toString();// 验证码输入的电话号码
		}
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		} else if (!CheckUtil.checkPHONE(phone)) {
			showToast("请输入正确格式的手机号");
		} else if (groupbuy_order_commit_verified_layout.getVisibility() == View.VISIBLE) {
			String code = groupbuy_order_commit_verified_code.getText()
					.toString();
			if (TextUtils.isEmpty(code)) {
				showToast("请输入手机验证码");
			} else {
				// 验证码输入提交
				final String mPhone = phone;
				GroupBuyApi.confirmCodeAction(api_data,mContext,phone, code,new GroupBuyApi.CollectGoodsListener() {
							@Override
							public void success() {
								submitOrder(mPhone);
							}
						});

			}
		} else {
			submitOrder(phone);
		}
	}

	private void submitOrder(String phone) {
		if (mDialog == null) {
			// The number is stored before the request goes out, so onResume can offer it again
			// even if this submission fails.
			mSharedPreferenceService.put("LAST_BUY_MOBILE", phone);
			mDialog = MMProgress.showProgressDlg(mContext, null, "正在提交订单...",
					false, false, null);
			GroupBuyOrderReqBean rbean = new GroupBuyOrderReqBean();
			rbean.setId(goodinfo.getId());
			rbean.setNum(count);
			rbean.setModuleSign("groupbuy");
			// The info field carries a one-element JSON array for this item. All spaces are
			// removed from the serialized text.
			GroupBuyOrderReqBean[] array = { rbean };
			String req_reserved = JsonUtil.getJsonFromObject(array).replace(" ",
					"");
			String url = ConfigureUtils.getUrl(api_data,
					"groupbuy_order");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("receive_phone", phone);
			map.put("info", req_reserved);
			map.put("moduleName", "groupbuy");
			map.put("bundleName", "groupbuy");
			mDataRequestUtil.post(url,
					new DataRequestUtil.SuccessResponseListener() {
						@Override
						public void successResponse(String response) {
							// A response that fails validation only dismisses the dialog; no
							// payment starts.
							if (!ValidateHelper.isHogeValidData(mContext,
									response)) {
								if (mDialog != null) {
									mDialog.cancel();
									mDialog = null;
								}
								return;
							}
							try {
								JSONObject obj = new JSONObject(response);
								if (obj != null) {
									String Money = JsonUtil.parseJsonBykey(obj,
											"money");
									String order_info = JsonUtil
											.parseJsonBykey(obj, "order_info");
									if (!Util.isEmpty(order_info)) {
										JSONArray array = new JSONArray(
												order_info);
										String order_number = "";
										// Each pass overwrites order_number, so with several
										// entries in order_info the payment uses the last one.
										for (int i = 0, size = array.length(); i < size; i++) {
											order_number = JsonUtil
													.parseJsonBykey(
															array.getJSONObject(i),
															"order_number");
										}
										GroupBuyApi.payOrder(mContext, sign,
												api_data, goodinfo.getTitle(),
												Money, order_number);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The dialog is dismissed after parsing, whether parsing succeeded or
							// threw.
							if (mDialog != null) {
								mDialog.cancel();
								mDialog = null;
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						@Override
						public void errorResponse(String error) {
							// 提交失败
							ValidateHelper.showFailureError(mActivity, error);
							if (mDialog != null) {
								mDialog.cancel();
								mDialog = null;
							}
						}
					}, map);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops countdown ticks from posting to the handler after the page is
		// gone.
		if (timer != null) {
			timer.cancel();// 停止定时器
			timer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the payment request opens the order detail for the returned order
		// number and closes this page.
		if (requestCode == Go2Util.PAY_REQUEST) {
			switch (resultCode) {
			case 1:
				GroupBuyApi.goOrderDetail(mContext, sign, "1",
						data.getStringExtra("ORDER_NUMBER"));
				finish();
				break;
			default:
				break;
			}
		}
	}
}
