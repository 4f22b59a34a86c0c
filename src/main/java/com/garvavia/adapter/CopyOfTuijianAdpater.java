/*
 * Shows MainJsonBean rows in a list view, choosing one of seven layouts from each row's numeric
 * newsAttr and reusing views through one holder class per layout. getItemViewType both picks the
 * layout and stores the row in the shared bean field, so getView calls it first and then reads
 * bean. In edit mode (biaoshi 1), checked row positions live in the list returned by the
 * application's getShanchuList, so they outlast the views. bindCheckBox restores each box from
 * that list and adds the preselected position once. Comment icons open NoCommentActivity with the
 * row's bean.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.app.JNApplication;
import com.garvavia.bean.AtLastListBean;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.dytv.NoCommentActivity;
import com.garvavia.dytv.R;
import com.garvavia.videoplaysave.FullScreenVideoView;
import com.garvavia.utils.DensityUtil;
import com.garvavia.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CopyOfTuijianAdpater extends BaseAdapter {

	/**
	 * Used for inflating, for the comment-screen intents and for reaching the application object.
	 */
	private Context context;
	private ImageLoader loader;
	private LayoutInflater inflater;
	private List<MainJsonBean> list = new ArrayList<MainJsonBean>();
	/**
	 * Application object holding the list from getShanchuList, which every checkbox listener and
	 * bindCheckBox read and change.
	 */
	private JNApplication jni;

	/**
	 * Row index whose checkbox starts checked in edit mode; bindCheckBox compares each bound
	 * position against it.
	 */
	private int postionts = 200;

	/**
	 * Written by getItemViewType on every call and read by getView right after, so it holds the
	 * row most recently typed, not a fixed row.
	 */
	private MainJsonBean bean;

	/**
	 * Whether the preselected row has already been put in the delete list.
	 */
	private boolean preselectApplied;

	private int biaoshi; // 判断修改状态

	public int getBiaoshi() {
		return biaoshi;
	}

	public void setBiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
	}

	public int getPostionts() {
		return postionts;
	}

	/**
	 * Clearing preselectApplied lets bindCheckBox add the new position to the list once more on
	 * its next bind.
	 */
	public void setPostionts(int postionts) {
		this.postionts = postionts;
		this.preselectApplied = false;
	}

	/**
	 * The given list is kept as is rather than copied, so bindData and clearList change the
	 * caller's list too; biaoshis sets edit mode and position the preselected row.
	 */
	public CopyOfTuijianAdpater(Context context, List<MainJsonBean> list,
			int biaoshis, int position) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.biaoshi = biaoshis;
		this.postionts = position;
		loader = new ImageLoader(context);
		jni = (JNApplication) context.getApplicationContext();
	}

	public void bindData(List<MainJsonBean> list) {
		// This appends to the list object given to the constructor or to setList, and the caller's
		// list changes with it; the new rows are then shown.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored and the current list stays in place, with no refresh.
	 */
	public void setList(List<MainJsonBean> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}

	}

	/**
	 * This empties the same list object the caller passed in; the refresh runs even when the list
	 * is null.
	 */
	public void clearList() {
		if (list != null)
			list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * View type codes returned by getItemViewType. 4 is not used, and the largest code, 7, has to
	 * stay below getViewTypeCount.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_12 = 5;
	final int TYPE_13 = 6;
	final int TYPE_14 = 7;

	// 根据item的类型返回对应的item布局
	@Override
	public int getItemViewType(int position) {

		// Storing the row here is a side effect that getView depends on.
		bean = list.get(position);
		// newsAttr is trimmed and parsed as a decimal integer, so a value that is not numeric
		// throws NumberFormatException and a null value throws NullPointerException. For example "
		// 13 " gives 13, which maps to TYPE_13, that is 6.
		int entityType = Integer.valueOf(bean.getNewsAttr().trim());
		int type;
		if (entityType == 0) {
			type = TYPE_1;
		} else if (entityType == 1) {
			type = TYPE_2;
		} else if (entityType == 2) {
			type = TYPE_3;
		} else if (entityType == 3) {
			type = TYPE_4;
		} else if (entityType == 14) {
			type = TYPE_14;
		} else if (entityType == 12) {
			type = TYPE_12;
		} else if (entityType == 13) {
			type = TYPE_13;
		} else {
			// Any other code, such as 4 or 20, falls back to the TYPE_1 layout.
			type = TYPE_1;
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Has to be larger than the biggest code getItemViewType returns (TYPE_14 = 7), so 8 here;
		// a smaller count would let the list reuse views of the wrong type.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids change when rows are added or removed ahead of a
		// row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		ViewHolder5 holder5 = null;
		// Must run before anything reads bean, since this call is what loads the current row into
		// it.
		int type = getItemViewType(position);
		// 当前条目的数据，供点击事件使用
		final MainJsonBean itemBean = bean;

		// A new view is inflated and its child views looked up once, then kept as the tag; a
		// recycled view comes from the list with the same view type, so its tag has the matching
		// holder class.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				convertView = inflater.inflate(R.layout.tuijian_1, null);
				holder1.tuijian_news = (LinearLayout) convertView
						.findViewById(R.id.tuijian_news);
				holder1.boxtwo = (CheckBox) convertView
						.findViewById(R.id.collectcheck);
				// "单一选择"修改状态
				if (biaoshi == 1) {
					holder1.tuijian_news.setVisibility(View.VISIBLE);
					if (position == this.postionts) {
						holder1.boxtwo.setChecked(true);
					}
				}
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
				convertView = inflater
						.inflate(R.layout.tuijian_2_video, null);
				
				holder2.tv_title_2 = (TextView) convertView
						.findViewById(R.id.tv_title_2);

				holder2.tv_time_2 = (TextView) convertView
						.findViewById(R.id.tv_time_2);

				holder2.linalayout = (ImageView) convertView
						.findViewById(R.id.zhanweiview);

				holder2.tv_playnum_2 = (TextView) convertView
						.findViewById(R.id.tv_playnum_2);

				convertView.setTag(holder2);
				break;
			case TYPE_3:
				holder3 = new ViewHolder3();
				convertView = inflater.inflate(R.layout.tuijian_3, null);
				holder3.tuijian_tuji = (LinearLayout) convertView
						.findViewById(R.id.tuijian_tuji);
				holder3.boxone = (CheckBox) convertView
						.findViewById(R.id.checkbox_collect);
				if (biaoshi == 1) {
					holder3.tuijian_tuji.setVisibility(View.VISIBLE);
					if (position == this.postionts) {
						holder3.boxone.setChecked(true);
					}
				}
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
			// TYPE_12, TYPE_13 and TYPE_14 share layout tuijian_11 and ViewHolder5; they differ
			// only in the label written to contenttype when bound.
			case TYPE_12: // 投票
				holder5 = new ViewHolder5();
				convertView = inflater.inflate(R.layout.tuijian_11, null);
				holder5.tuijian_news = (LinearLayout) convertView
						.findViewById(R.id.tuijian_news);
				holder5.boxtwo = (CheckBox) convertView
						.findViewById(R.id.collectcheck);
				if (biaoshi == 1) {
					holder5.tuijian_news.setVisibility(View.VISIBLE);
					if (position == this.postionts) {
						holder5.boxtwo.setChecked(true);
					}
				}
				holder5.contenttype = (TextView) convertView
						.findViewById(R.id.contenttype);
				holder5.tv_title_1 = (TextView) convertView
						.findViewById(R.id.tv_title_1);
				holder5.tv_time_1 = (TextView) convertView
						.findViewById(R.id.tv_time_1);
				holder5.tv_playnum_1 = (TextView) convertView
						.findViewById(R.id.tv_playnum_1);
				holder5.tv_num_1 = (TextView) convertView
						.findViewById(R.id.tv_num_1);
				holder5.iv_image_1 = (ImageView) convertView
						.findViewById(R.id.iv_image_1);
				holder5.iv_comment_1 = (ImageView) convertView
						.findViewById(R.id.iv_comment_1);
				convertView.setTag(holder5);
				break;
			case TYPE_13: // 报名
				holder5 = new ViewHolder5();
				convertView = inflater.inflate(R.layout.tuijian_11, null);
				holder5.tuijian_news = (LinearLayout) convertView
						.findViewById(R.id.tuijian_news);
				holder5.boxtwo = (CheckBox) convertView
						.findViewById(R.id.collectcheck);
				if (biaoshi == 1) {
					holder5.tuijian_news.setVisibility(View.VISIBLE);
					if (position == this.postionts) {
						holder5.boxtwo.setChecked(true);
					}
				}
				holder5.contenttype = (TextView) convertView
						.findViewById(R.id.contenttype);
				holder5.tv_title_1 = (TextView) convertView
						.findViewById(R.id.tv_title_1);
				holder5.tv_time_1 = (TextView) convertView
						.findViewById(R.id.tv_time_1);
				holder5.tv_playnum_1 = (TextView) convertView
						.findViewById(R.id.tv_playnum_1);
				holder5.tv_num_1 = (TextView) convertView
						.findViewById(R.id.tv_num_1);
				holder5.iv_image_1 = (ImageView) convertView
						.findViewById(R.id.iv_image_1);
				holder5.iv_comment_1 = (ImageView) convertView
						.findViewById(R.id.iv_comment_1);
				convertView.setTag(holder5);
				break;
			case TYPE_14: // 问卷
				holder5 = new ViewHolder5();
				convertView = inflater.inflate(R.layout.tuijian_11, null);
				holder5.tuijian_news = (LinearLayout) convertView
						.findViewById(R.id.tuijian_news);
				holder5.boxtwo = (CheckBox) convertView
						.findViewById(R.id.collectcheck);
				if (biaoshi == 1) {
					holder5.tuijian_news.setVisibility(View.VISIBLE);
					if (position == this.postionts) {
						holder5.boxtwo.setChecked(true);
					}
				}
				holder5.contenttype = (TextView) convertView
						.findViewById(R.id.contenttype);
				holder5.tv_title_1 = (TextView) convertView
						.findViewById(R.id.tv_title_1);
				holder5.tv_time_1 = (TextView) convertView
						.findViewById(R.id.tv_time_1);
				holder5.tv_playnum_1 = (TextView) convertView
						.findViewById(R.id.tv_playnum_1);
				holder5.tv_num_1 = (TextView) convertView
						.findViewById(R.id.tv_num_1);
				holder5.iv_image_1 = (ImageView) convertView
						.findViewById(R.id.iv_image_1);
				holder5.iv_comment_1 = (ImageView) convertView
						.findViewById(R.id.iv_comment_1);
				convertView.setTag(holder5);
				break;
			default:
				break;
			}
		} else {
			// 获得控件的集合——避免重复加载控件
			switch (type) {
			// Clearing text and images first keeps a reused view from showing the previous row's
			// content while new values are set or the image loads.
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				// 设置控件默认为空或初始值，排除getview截获第一个适配器重复数据
				holder1.tv_title_1.setText(null);
				holder1.tv_time_1.setText(null);
				holder1.tv_playnum_1.setText(null);
				holder1.tv_num_1.setText(null);
				holder1.iv_image_1.setImageBitmap(null);
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				// 设置控件默认为空或初始值，排除getview截获第一个适配器重复数据
				holder2.tv_title_2.setText(null);
				holder2.tv_time_2.setText(null);
				holder2.tv_playnum_2.setText(null);
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				// 设置控件默认为空或初始值，排除getview截获第一个适配器重复数据
				holder3.tv_title_3.setText(null);
				holder3.tv_time_3.setText(null);
				holder3.tv_num_3.setText(null);
				holder3.iv_image1_3.setImageBitmap(null);
				holder3.iv_image2_3.setImageBitmap(null);
				holder3.iv_image3_3.setImageBitmap(null);
				break;
			case TYPE_4:
				holder4 = (ViewHolder4) convertView.getTag();
				// 设置控件默认为空或初始值，排除getview截获第一个适配器重复数据
				holder4.tv_title_4.setText(null);
				holder4.iv_img_4.setImageBitmap(null);
				break;
			case TYPE_12:
				holder5 = (ViewHolder5) convertView.getTag();
				// 设置控件默认为空或初始值，排除getview截获第一个适配器重复数据
				holder5.tv_title_1.setText(null);
				holder5.tv_time_1.setText(null);
				holder5.tv_playnum_1.setText(null);
				holder5.tv_num_1.setText(null);
				holder5.iv_image_1.setImageBitmap(null);
				break;
			case TYPE_13:
				holder5 = (ViewHolder5) convertView.getTag();
				// 设置控件默认为空或初始值，排除getview截获第一个适配器重复数据
				holder5.tv_title_1.setText(null);
				holder5.tv_time_1.setText(null);
				holder5.tv_playnum_1.setText(null);
				holder5.tv_num_1.setText(null);
				holder5.iv_image_1.setImageBitmap(null);
				break;
			case TYPE_14:
				holder5 = (ViewHolder5) convertView.getTag();
				// 设置控件默认为空或初始值，排除getview截获第一个适配器重复数据
				holder5.tv_title_1.setText(null);
				holder5.tv_time_1.setText(null);
				holder5.tv_playnum_1.setText(null);
				holder5.tv_num_1.setText(null);
				holder5.iv_image_1.setImageBitmap(null);
				break;
			default:
				break;
			}
		}

		// Fills the holder chosen above. holder1 to holder5 are null except for the one matching
		// type, so every case must use only its own holder.
		switch (type) {
		case TYPE_1:
			// bean cannot be null here, because getItemViewType already called a method on it.
			if (bean != null) {
				holder1.tv_title_1.setText(bean.getName().trim());
				// Has to run before the listener below is set; otherwise the setChecked call
				// inside bindCheckBox could fire a listener from another row and change the list.
				bindCheckBox(holder1.boxtwo, position);
				holder1.tv_time_1.setText(bean.getPubtime());
				holder1.tv_playnum_1.setText(bean.getClickCount() + "");
				holder1.tv_num_1.setText(bean.getCommnetNum() + "");
				// The image URL is trimmed first, so a null newsPic throws here.
				loader.DisplayImage(bean.getNewsPic().trim(), holder1.iv_image_1);
				holder1.iv_comment_1.setImageResource(R.drawable.comment_icon);
				holder1.iv_comment_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								NoCommentActivity.class);
						// putExtra takes the bean as Serializable or Parcelable, so MainJsonBean
						// must be one of them for this to compile.
						intent.putExtra("newsbean", itemBean);
						context.startActivity(intent);
					}
				});

				holder1.boxtwo
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean ischecked) {
								if (ischecked == true) {
									// position is captured when this view is bound, so a checked
									// box records the row index shown at that time.
									jni.getShanchuList().add(position);
								} else {
									// Boxing the index selects remove(Object), so the value is
									// removed, not the element at that index. With list [7, 3] and
									// position 3 the result is [7], where remove(int) would go out
									// of bounds.
									jni.getShanchuList().remove(Integer.valueOf(position));
								}

							}
						});
			}
			break;
		case TYPE_2:
			if (bean != null) {
				holder2.tv_title_2.setText(bean.getName().trim());
				holder2.tv_time_2.setText(bean.getPubtime() + "");
				holder2.tv_playnum_2.setText(bean.getClickCount() + "");
				BitmapDrawable bitmap = new BitmapDrawable(
						loader.getBitmap(bean.getNewsPic().trim()));
				loader.DisplayImage(bean.getNewsPic().trim(), holder2.linalayout);
			}


			break;
		case TYPE_3:
			if (bean != null) {
				holder3.tv_title_3.setText(bean.getName().trim());
				bindCheckBox(holder3.boxone, position);
				holder3.tv_time_3.setText(bean.getPubtime() + "");
				holder3.tv_num_3.setText(bean.getCommnetNum() + "");
				// This layout needs at least three entries in getAtbeanlist, since entries 0, 1
				// and 2 are read without a size check, and each must be an AtLastListBean.
				loader.DisplayImage(
						((AtLastListBean) bean.getAtbeanlist().get(0)).getPicPath().trim(),
						holder3.iv_image1_3);
				loader.DisplayImage(
						((AtLastListBean) bean.getAtbeanlist().get(1)).getPicPath().trim(),
						holder3.iv_image2_3);
				loader.DisplayImage(
						((AtLastListBean) bean.getAtbeanlist().get(2)).getPicPath().trim(),
						holder3.iv_image3_3);
				holder3.iv_comment_3.setImageResource(R.drawable.comment_icon);
				holder3.iv_comment_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								NoCommentActivity.class);
						intent.putExtra("newsbean", itemBean);
						context.startActivity(intent);

					}
				});
				holder3.boxone
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean ischecked) {
								if (ischecked == true) {
									jni.getShanchuList().add(position);
								} else {
									jni.getShanchuList().remove(Integer.valueOf(position));
								}

							}
						});
			}
			break;
		case TYPE_4:
			if (bean != null) {
				holder4.tv_title_4.setText(bean.getName().trim());
				loader.DisplayImage(bean.getNewsPic().trim(), holder4.iv_img_4);
			}
			break;
		case TYPE_12:
			// No null check is needed, for the same reason as above: getItemViewType has already
			// used bean.
			holder5.tv_title_1.setText(bean.getName().trim());
			holder5.tv_time_1.setText(bean.getPubtime());
			holder5.tv_playnum_1.setText(bean.getClickCount() + "");
			holder5.tv_num_1.setText(bean.getCommnetNum() + "");
			loader.DisplayImage(bean.getNewsPic().trim(), holder5.iv_image_1);
			holder5.contenttype.setText("投票");
			// Called before the listener is set, for the same reason as in TYPE_1.
			bindCheckBox(holder5.boxtwo, position);
			holder5.iv_comment_1.setImageResource(R.drawable.comment_icon);
			holder5.iv_comment_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NoCommentActivity.class);
					intent.putExtra("newsbean", itemBean);
					context.startActivity(intent);
				}
			});

			holder5.boxtwo
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean ischecked) {
							if (ischecked == true) {
								jni.getShanchuList().add(position);
							} else {
								jni.getShanchuList().remove(Integer.valueOf(position));
							}

						}
					});
			

			break;
		case TYPE_13:
			holder5.tv_title_1.setText(bean.getName().trim());
			holder5.tv_time_1.setText(bean.getPubtime());
			holder5.tv_playnum_1.setText(bean.getClickCount() + "");
			holder5.tv_num_1.setText(bean.getCommnetNum() + "");
			holder5.contenttype.setText("报名");
			bindCheckBox(holder5.boxtwo, position);
			loader.DisplayImage(bean.getNewsPic().trim(), holder5.iv_image_1);
			holder5.iv_comment_1.setImageResource(R.drawable.comment_icon);
			holder5.iv_comment_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NoCommentActivity.class);
					intent.putExtra("newsbean", itemBean);
					context.startActivity(intent);
				}
			});

			holder5.boxtwo
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean ischecked) {
							if (ischecked == true) {
								jni.getShanchuList().add(position);
							} else {
								jni.getShanchuList().remove(Integer.valueOf(position));
							}

						}
					});

			break;
		case TYPE_14:
			holder5.tv_title_1.setText(bean.getName().trim());
			holder5.tv_time_1.setText(bean.getPubtime());
			holder5.tv_playnum_1.setText(bean.getClickCount() + "");
			holder5.tv_num_1.setText(bean.getCommnetNum() + "");
			holder5.contenttype.setText("问卷");
			bindCheckBox(holder5.boxtwo, position);
			loader.DisplayImage(bean.getNewsPic().trim(), holder5.iv_image_1);
			holder5.iv_comment_1.setImageResource(R.drawable.comment_icon);
			holder5.iv_comment_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NoCommentActivity.class);
					intent.putExtra("newsbean", itemBean);
					context.startActivity(intent);
				}
			});

			holder5.boxtwo
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean ischecked) {
							if (ischecked == true) {
								jni.getShanchuList().add(position);
							} else {
								jni.getShanchuList().remove(Integer.valueOf(position));
							}

						}
					});

			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Removing the old listener first matters because a reused box still carries the listener from
	 * its previous row; setChecked would otherwise add or remove that old position. The
	 * preselected row is added at most once per setPostionts call, so a user who unchecks it does
	 * not see it checked again on scroll. Example: postionts 2 in edit mode, list empty, so the
	 * first bind of row 2 adds 2 and checks the box. If the user unchecks it, 2 is removed, and
	 * later binds show it unchecked because preselectApplied is already true.
	 */
	private void bindCheckBox(CheckBox box, int position) {
		box.setOnCheckedChangeListener(null);
		if (biaoshi == 1 && position == postionts && !preselectApplied) {
			preselectApplied = true;
			if (!jni.getShanchuList().contains(position))
				jni.getShanchuList().add(position);
		}
		// The shared list is the only source of the checked state, so a reused box always matches
		// its row, not the row it showed before.
		box.setChecked(jni.getShanchuList().contains(position));
	}

	/**
	 * Holder for TYPE_1; tuijian_news wraps the checkbox that is shown in edit mode.
	 */
	private class ViewHolder1 {
		private TextView tv_title_1, tv_time_1, tv_playnum_1, tv_num_1;
		private ImageView iv_image_1;
		private ImageView iv_comment_1;
		private LinearLayout tuijian_news;
		private CheckBox boxtwo;
	}

	/**
	 * Holder for TYPE_2; linalayout is the image view with id zhanweiview, which shows the row
	 * picture.
	 */
	private class ViewHolder2 {
		private TextView tv_title_2, tv_time_2, tv_playnum_2;
		private FullScreenVideoView videoScreen;
		private ImageView linalayout;
	}

	private class ViewHolder3 {
		private TextView tv_title_3, tv_time_3, tv_num_3;
		private ImageView iv_image1_3, iv_image2_3, iv_image3_3, iv_comment_3;
		private LinearLayout tuijian_tuji;
		private CheckBox boxone;
	}

	private class ViewHolder4 {
		private TextView tv_title_4;
		private ImageView iv_img_4;
	}

	/**
	 * One holder class for the three layouts built from tuijian_11; contenttype shows the fixed
	 * type label each case sets.
	 */
	private class ViewHolder5 {
		private TextView tv_title_1, tv_time_1, tv_playnum_1, tv_num_1,
				contenttype;
		private ImageView iv_image_1;
		private LinearLayout tuijian_news;
		private CheckBox boxtwo;
		private ImageView iv_comment_1;
	}

	/*
	 * 按照屏幕宽度、高宽比四分之三设置图片大小
	 */
	private ImageView getImageHW(ImageView imageview) {
		// 获取屏幕的高和宽
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Subtracts a 20dp margin, converted to pixels, from the screen width.
		int reducedWeight = DensityUtil.dip2px(context, 20);// 减去左右边距

		int w = dm.widthPixels - reducedWeight;
		// Height is three quarters of the width; for a 1080-pixel screen where the margin comes to
		// 60 pixels, w is 1020 and h is 765.
		int h = (int) (w * 0.75f);

		// The view must already have layout params, such as after inflation into a parent; with
		// none, this returns null and the next line throws.
		ViewGroup.LayoutParams parms = imageview.getLayoutParams();
		parms.height = h;
		parms.width = w;
		imageview.setLayoutParams(parms);
		return imageview;
	}
}
