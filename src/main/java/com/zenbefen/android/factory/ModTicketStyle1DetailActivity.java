/*
 * Shows the detail of one ticketed show, fetched with the "id" from the incoming bundle. onCreate
 * binds the views, sets the listeners and then loads. A success fills the views from the first
 * parsed ShowBean and keeps it in bean. The dial, share and comment handlers and onResume's
 * comment count all need bean and do nothing while it is null. A failure shows a toast and the
 * retry layout, whose click repeats the request.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShowBean;
import com.zenbefen.android.factory.modticketstyle1.R;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.TicketJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.HashMap;
import java.util.Map;

public class ModTicketStyle1DetailActivity extends BaseSimpleActivity {

	private ImageView mShareImageView;
	private ImageView mCommentImageView;
	private ScrollView mScrollView;
	private ImageView mIndexPic;
	private TextView mShowTime;
	private TextView mShowTitle;
	private TextView mVenue;
	private TextView mAddress;
	private TextView mContent;
	private LinearLayout mDialLayout;
	private RelativeLayout mDetailCotentLayout;
	private TextView mOPenCloseConent;
	/**
	 * Show id from the launching bundle; also sent as cmid when counting comments.
	 */
	private String id_2;
	private ShowBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_detail_layout);
		// Copied out of the inherited bundle before the share and comment handlers reassign that
		// field.
		id_2 = bundle.getString("id");
		initView();
		setListener();
		loadDataFromNet();
	}

	private void initView() {
		initBaseViews();
		initActionBar();
		mShareImageView = (ImageView) findViewById(R.id.share_img);
		mCommentImageView = (ImageView) findViewById(R.id.comment_img);
		mScrollView = (ScrollView) findViewById(R.id.content_layout);
		mIndexPic = (ImageView) findViewById(R.id.index_pic);
		mShowTime = (TextView) findViewById(R.id.show_time);
		mShowTitle = (TextView) findViewById(R.id.title);
		mVenue = (TextView) findViewById(R.id.venue);
		mAddress = (TextView) findViewById(R.id.address);
		mContent = (TextView) findViewById(R.id.content);
		mDialLayout = (LinearLayout) findViewById(R.id.dial_layout);
		mDetailCotentLayout = (RelativeLayout) findViewById(R.id.detail_content_layout);
		mOPenCloseConent = (TextView) findViewById(R.id.open_close_content);
		// All three accents use the module's button background color, defaulting to white.
		mShowTitle.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));//使用按钮颜色
		mOPenCloseConent.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));//使用按钮颜色
		mDialLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));//使用按钮颜色
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("演出详情");
	}

	private void setListener() {
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				loadDataFromNet();
			}
		});

		mDialLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing to dial until a detail has loaded.
				if (bean == null) {
					return;
				}
				String tel = bean.getTel();
				MMAlert.showAlert(ModTicketStyle1DetailActivity.this, "订票热线",
						new String[] { tel }, null,
						new MMAlert.OnAlertSelectId() {

							@Override
							public void onClick(int whichButton) {
								// Index 0 is the only entry, the phone number. ACTION_CALL places
								// the call directly rather than opening the dialer, so it needs
								// the call-phone permission.
								switch (whichButton) {
								case 0:
									Intent dialIntent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:"
															+ bean.getTel()));
									startActivity(dialIntent);
									break;

								default:
									break;
								}
							}
						});
			}
		});

		mDetailCotentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The label text is the state: "详情" means collapsed, so a click expands to
				// unlimited lines and relabels; any other label collapses back to 3 lines.
				if (mOPenCloseConent.getText().toString().equals("详情")) {
					mOPenCloseConent.setText("收回");
					mContent.setMaxLines(Integer.MAX_VALUE);
				} else {
					mOPenCloseConent.setText("详情");
					mContent.setMaxLines(3);
				}

			}
		});

		mShareImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bean != null) {
					// Example: title, show time, venue and address, each followed by two spaces,
					// then the share_by_user string.
					String content = "";
					content += bean.getTitle() + "  ";
					content += bean.getShow_time() + "  ";
					content += bean.getVenue() + "  ";
					content += bean.getAddress() + "  ";
					content += getString(R.string.share_by_user);

					// Overwrites the activity's bundle field; id_2 was already copied out in
					// onCreate, so a later reload still uses the right id.
					bundle = new Bundle();
					bundle.putString("content", content);
					bundle.putString("pic_url",
							bean.getImgUrl() == null ? "" : bean.getImgUrl());
					bundle.putString("module", "piaowu");
					bundle.putString("title", bean.getTitle());
					Go2Util.goShareActivity(mContext, sign, bundle,
							bean.getShareMap());
				}
			}
		});

		mCommentImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					bundle = new Bundle();
					bundle.putString("content_id", bean.getId());
					// Spaces are stripped from the title, matching the map sent in onResume.
					bundle.putString("content_title", bean.getTitle().replace(" ", ""));
					bundle.putString("app_uniqueid", "ticket");// 显示的评论数是只是本应用下的
																		// ，绕过除本应用的对应id其它应用的评论
					bundle.putString("mod_uniqueid", "ticket");
					Go2Util.goToComment(mContext, sign, true, bundle);
				}
			}
		});
	}

	private void loadDataFromNet() {
		// The id is appended as an extra "&id=" query parameter to the configured detail URL.
		String url = ConfigureUtils.getUrl(api_data, "ticket_detail")
				+ "&id=" + id_2;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				setDataToView(response);
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// UI updates are skipped once the activity is finishing; the toast tells no
				// connection apart from a failed request.
				if (!isFinishing()) {
					if (!Util.isConnected()) {
						showToast(
								getResources().getString(R.string.no_connection),
								100);
					} else {
						showToast(
								getResources().getString(R.string.error_connection),
								100);
					}

					mScrollView.setVisibility(View.GONE);
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void setDataToView(String data) {
		mScrollView.setVisibility(View.VISIBLE);
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		try {
			// Only the first parsed item is used. An empty list, a failed cast or a null field
			// throws and is caught here: a failure before the assignment leaves bean unchanged,
			// and a later one leaves the views partly filled.
			bean = (ShowBean) TicketJsonUtil.getShowBeanList(data).get(0);
			mShowTitle.setText(bean.getTitle());
			mVenue.setText(bean.getVenue());
			mAddress.setText(bean.getAddress());
			mShowTime.setText(bean.getShow_time());
			ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), mIndexPic,
					210, 300);
			mContent.setText(Html.fromHtml(bean.getContent()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	protected void onResume() {
		super.onResume();
		// Runs only once a detail has loaded. The first resume after onCreate comes before the
		// asynchronous load finishes, so the count appears on later resumes, such as returning
		// from the comment screen.
		if (bean != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("content_id", bean.getId());
			map.put("content_title", bean.getTitle().replace(" ", ""));
			map.put("app_uniqueid", "ticket");
			map.put("mod_uniqueid", "ticket");
			map.put("cmid", id_2);
			CommentCountProcessor commentCount = new CommentCountProcessor();
			commentCount.getCommentCount(mContext, map, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Only COMMENT_COUNT with a positive count reveals the badge; a zero count
					// leaves its previous state.
					if (msg.what == CommentCountProcessor.COMMENT_COUNT) {
						if (msg.arg1 > 0) {
							TextView commentCount = (TextView) findViewById(R.id.comment_list_count);
							commentCount.setVisibility(View.VISIBLE);
							commentCount.setText(String.valueOf(msg.arg1));
						}
					}
				}
			});
		}
	}

}
