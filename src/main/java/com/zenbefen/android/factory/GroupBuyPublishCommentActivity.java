/*
 * Lets a signed-in user rate a group-buy item from one to five stars, write text, attach photos
 * and post it all as one multipart comment. The id, title and order_number extras come from the
 * bundle and travel with the upload. Star taps pass through handler, which stores score and a
 * label. Photos come from the shared static list Bimp.drr, which the picker screen fills.
 * Submitting asks for login when no user token is set, then posts; upLoadHandler turns the
 * callbacks into action bar progress, toasts and re-enabling the button, and leaving by back,
 * success or destroy clears Bimp.drr.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.GridPicAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RatingBarLayout;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.HashMap;

/**
 * 商品评论
 *
 */
@SuppressLint("HandlerLeak")
public class GroupBuyPublishCommentActivity extends BaseSimpleActivity {

	private TextView publish_comment_title;
	private RatingBarLayout publish_comment_merchant_star;
	private TextView publish_comment_rat_brife;
	private EditText publish_comment_content;
	private NoScrollGridView publish_comment_gridView;
	private Button publish_comment_commit;
	private String content_id;
	private String title;
	/**
	 * Progress dialog shown for the upload; result cases 0 to 2 of upLoadHandler each dismiss it
	 * after a null check.
	 */
	private Dialog upLoadDialog;
	private GridPicAdapter adapter;
	public static final int MAX_PHOTO_NUM = 9;
	/**
	 * Last progress value pushed to the action bar; it only moves in steps of exactly 5.
	 */
	private int currentCount = 0;
	/**
	 * Null until a star is tapped, then one of "1" to "5"; submitComment refuses to post while it
	 * is empty.
	 */
	private String score;
	private String order_number;
	private int bntColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupbuy_publish_comment_layout);
		// Views must be bound before the title is set just below.
		assignViews();
		content_id = bundle.getString("id");
		title = bundle.getString("title");
		// content_id and order_number are sent later as content_id and paramToken.
		order_number = bundle.getString("order_number");
		publish_comment_title.setText(title);
		initActionBarProgressBar();
		initView();
		setListense();
		// Paired with the unregister call in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
	}

	private void assignViews() {
		publish_comment_title = (TextView) findViewById(R.id.publish_comment_title);
		publish_comment_merchant_star = (RatingBarLayout) findViewById(R.id.publish_comment_merchant_star);
		publish_comment_rat_brife = (TextView) findViewById(R.id.publish_comment_rat_brife);
		publish_comment_content = (EditText) findViewById(R.id.publish_comment_content);
		publish_comment_gridView = (NoScrollGridView) findViewById(R.id.publish_comment_gridView);
		publish_comment_commit = (Button) findViewById(R.id.publish_comment_commit);
	}

	private void initView() {
		// Button color comes from the module's attrs/button_backgroundcolor, falling back to the
		// global attrs/colorScheme value.
		bntColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));

		publish_comment_merchant_star.setStarsLayoutParams(Util.toDip(20), Util.toDip(4));
		// No star is lit at start, so score stays null until the user taps one.
		publish_comment_merchant_star.setCurNum(0);

		int corner = Util.toDip(5);
		GradientDrawable send_gd_nor = new GradientDrawable();
		send_gd_nor.setColor(bntColor);
		send_gd_nor.setStroke(1, bntColor);
		// The radii array holds eight floats, an x and y radius for each of the four corners, all
		// set to 5dp here.
		send_gd_nor.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});

		GradientDrawable send_gd_pre = new GradientDrawable();
		send_gd_pre.setColor(Color.parseColor("#c6c6c6"));
		send_gd_pre.setStroke(Util.toDip(1), Color.parseColor("#c6c6c6"));
		send_gd_pre.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});

		publish_comment_commit.setTextColor(Color.WHITE);
		// The grey drawable and the theme-colored one are given to ThemeUtil.getButtonSelector as
		// the button's two states.
		publish_comment_commit.setBackgroundDrawable(ThemeUtil.getButtonSelector(send_gd_pre, send_gd_nor));
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("商品评价");
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		Util.hideSoftInput(getCurrentFocus());
		switch (mid) {
			// BACK is the back menu id here; shared photo picks are cleared before leaving so they
			// do not carry over into the next comment.
			case HogeActionBar.BACK:
				recycleBitmapList();
				goBackFI_SR();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is made once; later resumes, such as a return from the picture picker, only
		// notify it so the grid redraws.
		if(adapter == null){
			adapter = new GridPicAdapter(mContext);
			publish_comment_gridView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	private void setListense() {
		publish_comment_merchant_star.setmOnStarClickListener(new RatingBarLayout.OnStarClickListener() {
			@Override
			public void click(View v, int position) {
				// Star positions 1 to 5 map to message codes 1 to 5; any other position sends
				// nothing.
				if (position == 1) {
					handler.sendEmptyMessage(1);
				}
				if (position == 2) {
					handler.sendEmptyMessage(2);
				}
				if (position == 3) {
					handler.sendEmptyMessage(3);
				}
				if (position == 4) {
					handler.sendEmptyMessage(4);
				}
				if (position == 5) {
					handler.sendEmptyMessage(5);
				}
			}
		});

		publish_comment_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// With 3 photos, positions 0 to 2 open the viewer at that photo and
						// position 3, the cell after the last photo, opens the picker; with no
						// photos every tap opens the picker.
						if (Bimp.drr.size() != 0 && position != Bimp.drr.size()) {
							String[] imgUrls = Bimp.drr.toArray(new String[Bimp.drr.size()]);
							GroupBuyApi.goImageViewer(mContext, sign,imgUrls,position);
						} else {
							GroupBuyApi.goSelecPicDetail(mContext, sign);
						}
					}
				}
		);

		publish_comment_commit.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Without a token the user logs in first and the comment is submitted from the
				// login callback.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							submitComment();
						}
					});
				} else {
					submitComment();
				}
			}
		});
	}

	private void submitComment() {
		String content = publish_comment_content.getText().toString();
		// Text is checked before the score, so an empty comment is reported first.
		if (TextUtils.isEmpty(content)) {
			showToast("说点什么吧!", 0);
			return;
		}
		if (Util.isEmpty(score)) {
			showToast("评下分吧!", 0);
			return;
		}

		HashMap<String, Object> params = new HashMap<>();
		// Disabled until upLoadHandler handles a result, which blocks a second post during upload.
		publish_comment_commit.setClickable(false);
		params.put("bundle_id", "groupbuy");
		params.put("module_id", "groupbuy");
		params.put("content_id", content_id);
		params.put("paramToken", order_number);
		params.put("content", content);
		params.put("score", score);

		String photoPath;
		if (Bimp.drr != null && Bimp.drr.size() > 0) {
			// Keys use the list index, so a skipped empty path leaves a gap, e.g. photos[0] then
			// photos[2].
			for (int i = 0; i < Bimp.drr.size(); i++) {
				photoPath = Bimp.drr.get(i);
				if (!TextUtils.isEmpty(photoPath)) {
					params.put("photos[" + i + "]", new File(photoPath));
				}
			}
		}

		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			params.put("access_token", Variable.SETTING_USER_TOKEN);
		}
		upLoadDialog = MMProgress.showProgress(mContext, "正在上传...", false);

		String url = ConfigureUtils.getUrl(api_data, "groupbuy_comment_create");
		mDataRequestUtil.postWithProgress(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					// A valid response counts as success only if it contains a "{"; any other
					// valid reply is reported as a failed comment.
					if (response.contains("{")) {
						upLoadHandler.sendEmptyMessage(0);
					} else {
						// Case 1 shows msg.obj as a toast.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = "评价失败";
						upLoadHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 1;
					upLoadHandler.sendMessage(msg);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// Network errors go to case 2 with the error text in obj.
				Message msg = new Message();
				msg.obj = error;
				msg.what = 2;
				upLoadHandler.sendMessage(msg);
			}
		}, new DataRequestUtil.ProgressResponseListener() {
			@Override
			public void progressResponse(int progress) {
				// Progress is carried in arg1 and thinned out in case 3 of upLoadHandler.
				Message msg1 = new Message();
				msg1.what = 3;
				msg1.arg1 = progress;
				upLoadHandler.sendMessage(msg1);
			}
		}, params);
	}

	private void recycleBitmapList() {
		if(Bimp.drr!=null){
			// The shared list and Bimp.max are reset together, so the picker starts from zero
			// photos.
			Bimp.drr.clear();
			Bimp.max = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Photos are cleared before the base class tears down.
		recycleBitmapList();
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
	}

	/**
	 * Turns star codes 1 to 5 into the score string sent to the server and the label shown under
	 * the stars.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					score = "1";
					publish_comment_rat_brife.setText("1分  超烂啊");
					break;
				case 2:
					score = "2";
					publish_comment_rat_brife.setText("2分  比较差");
					break;
				case 3:
					score = "3";
					publish_comment_rat_brife.setText("3分  一般般");
					break;
				case 4:
					score = "4";
					publish_comment_rat_brife.setText("4分  比较好");
					break;
				case 5:
					score = "5";
					publish_comment_rat_brife.setText("5分  简直完美");
					break;
			}
		}
	};

	private Handler upLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// On success the photos are cleared and the screen closes with goBack.
					CustomToast.showToast(mContext, "评价成功", 102);
					actionBar.hideProgress();
					if (upLoadDialog != null) {
						upLoadDialog.dismiss();
					}
					publish_comment_commit.setClickable(true);
					recycleBitmapList();
					goBack();
					break;
				case 1:
					CustomToast.showToast(mContext, (String) msg.obj, 101);
					if (upLoadDialog != null) {
						upLoadDialog.dismiss();
					}
					publish_comment_commit.setClickable(true);
					actionBar.hideProgress();
					break;
				case 2:
					ValidateHelper.showFailureError(GroupBuyPublishCommentActivity.this, (String) msg.obj);
					if (upLoadDialog != null) {
						upLoadDialog.dismiss();
					}
					publish_comment_commit.setClickable(true);
					CustomToast.showToast(mContext, "评价失败", 101);
					actionBar.hideProgress();
					break;
				case 3:
					// E.g. from 0, progress updates at 5, 10, 15 move the bar; values in between
					// are ignored.
					if (msg.arg1 == (currentCount + 5)) {//减少进度条的刷新NUM
						currentCount = msg.arg1;
						actionBar.setProgress(currentCount);
					}
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key does the same as the back menu item.
			recycleBitmapList();
			goBackFI_SR();
		}
		return true;
	}
}
