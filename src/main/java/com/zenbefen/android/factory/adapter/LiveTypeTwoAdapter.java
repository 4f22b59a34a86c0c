/*
 * Builds the rows of a live channel list. The constructor reads the spacing, background color,
 * font sizes, font colors and an interaction flag from the module configuration once. getView
 * applies those styles only when it inflates a new row, then binds a LiveBean's logo, name, time
 * range and current program on every call. Audio-only beans get a larger right icon, or an
 * animated gif when the row is the one last opened and AudioService reports playback. A row click
 * posts goDetail to a handler, which records the position in the static play_position for
 * audio-only beans and opens the live detail screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivestyle2.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class LiveTypeTwoAdapter extends DataListAdapter {
	private Context context;
	private FrameLayout.LayoutParams layout_params;
	private RelativeLayout.LayoutParams imageParams;
	/**
	 * Kept after construction so goDetail can pass it, together with isInteract, to
	 * LiveUtil.goLiveDetail.
	 */
	private Map<String, String> module_data;
	/**
	 * Overwritten on every bind, so it only ever holds the value of the most recently bound bean.
	 */
	private String audio_only;
	/**
	 * Resolved once in the constructor and applied only when a row is first inflated, so recycled
	 * rows keep the styling they were created with.
	 */
	private int horizontal_space, vertical_space, contentBgColor, titleFontSize,
			titleFontColor, briefFontSize, briefFontColor, isInteract;

	/**
	 * -1 means no row is marked. It is static, so every instance of this adapter shares the value.
	 * goDetail sets it for audio-only rows and getView compares it with each row's position.
	 */
	public static int play_position = -1;

	/**
	 * Leaves context, the configuration and every style field at null or zero, so getView depends
	 * on the two-argument constructor having been used.
	 */
	public LiveTypeTwoAdapter() {

	}

	public LiveTypeTwoAdapter(Context context, Map<String, String> module_data) {
		this.context = context;
		this.module_data = module_data;
		if (module_data != null) {
			ConfigureUtils.toMap(module_data.get("api"));
		}

		// The "attrs/isInteract" value defaults to "0", is converted to an int, and is only used
		// as an argument to goLiveDetail.
		isInteract = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0"));

		// The list style set is stored as a nested map string under attrs/_listStyleSet; the
		// default is an empty string.
		Map<String, String> listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
		contentBgColor = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, "1/contentBgColor",
				"contentBgColor", "#ffffff");

		// Both card spacings go through Util.toDip before being used as row margins.
		horizontal_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", Variable.Card_Horizontal_Space));
		vertical_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", Variable.Card_Vertical_Space));

		titleFontSize = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, "1/titleFontSize",
				"titleFontSize", "16");
		titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, "1/titleFontColor",
				"titleFontColor", "#000000");
		briefFontSize = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, "1/briefFontSize", "briefFontSize",
				"14");
		briefFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, "1/briefFontColor",
				"briefFontColor", "#A09C9C");
	}

	static class ViewHolder {
		LinearLayout layout;
		ImageView logo;
		TextView name;
		TextView time;
		TextView program;
		ImageView live_list_item_right_image;
		GifView live_list_item_right_gif;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only newly inflated rows get their margins, fonts and colors here; a recycled row skips
		// this block and reuses its holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.live_list_item_new, null);
			viewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.live_list_item_main_layout);
			viewHolder.logo = (ImageView) convertView
					.findViewById(R.id.live_list_item_logo);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.live_list_item_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.live_list_item_time_content);
			viewHolder.program = (TextView) convertView
					.findViewById(R.id.live_list_item_current_program);
			viewHolder.live_list_item_right_image = (ImageView) convertView
					.findViewById(R.id.live_list_item_right_image);
			viewHolder.live_list_item_right_gif = (GifView) convertView
					.findViewById(R.id.live_list_item_right_gif);
			// The cast requires the item layout's parent in live_list_item_new to be a
			// FrameLayout; any other parent type throws ClassCastException.
			layout_params = (FrameLayout.LayoutParams) viewHolder.layout.getLayoutParams();
			// When both spacings are zero or negative, the side margins still take
			// horizontal_space but the top margin falls back to Util.toDip(13f). For example, 0
			// and 0 gives side margins of 0 and a 13-dip top. If only vertical_space is zero, the
			// else branch uses 0 as the top margin.
			if (horizontal_space <= 0 && vertical_space <= 0) {
				layout_params.leftMargin = horizontal_space;
				layout_params.rightMargin = horizontal_space;
				layout_params.topMargin = Util.toDip(13f);
			} else {
				layout_params.leftMargin = horizontal_space;
				layout_params.rightMargin = horizontal_space;
				layout_params.topMargin = vertical_space;
			}

			viewHolder.name.setTextSize(titleFontSize);
			viewHolder.name.setTextColor(titleFontColor);
			viewHolder.time.setTextSize(briefFontSize);
			viewHolder.time.setTextColor(briefFontColor);
			viewHolder.program.setTextSize(briefFontSize);
			viewHolder.program.setTextColor(briefFontColor);

			viewHolder.layout.setLayoutParams(layout_params);
			viewHolder.layout.setBackgroundColor(contentBgColor);
			// The gif is always drawn at 48 by 48, converted with toDip.
			viewHolder.live_list_item_right_gif.setShowDimension(Util.toDip(48f), Util.toDip(48f));
			// The gif's params are kept in a field; each bound row replaces them with its own
			// right image params before sizing.
			imageParams = (RelativeLayout.LayoutParams) viewHolder.live_list_item_right_gif.getLayoutParams();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// items comes from DataListAdapter, and every element is cast to LiveBean.
		LiveBean bean = (LiveBean) items.get(position);

		if (bean != null) {
			// Rows are recycled, so a row that last showed the gif must be reset to the static
			// image before this bean decides what to show.
			Util.setVisibility(viewHolder.live_list_item_right_gif, View.GONE);
			Util.setVisibility(viewHolder.live_list_item_right_image, View.VISIBLE);
			audio_only = bean.getAudio_only();
			// imageParams is repointed at the right image's own params, so the sizes below apply
			// to this row's image.
			imageParams = (RelativeLayout.LayoutParams) viewHolder.live_list_item_right_image.getLayoutParams();
			if (TextUtils.equals(audio_only, "1")) {// 1-音频
				// The gif appears only if this row was the last audio row clicked and
				// AudioService.playing is true. If position 2 was clicked and audio is playing,
				// row 2 shows the gif and every other audio row shows the 48-dip icon.
				if (play_position == position && AudioService.playing) {
					Util.setVisibility(viewHolder.live_list_item_right_gif, View.VISIBLE);
					Util.setVisibility(viewHolder.live_list_item_right_image, View.GONE);
					viewHolder.live_list_item_right_gif.setGifImage(R.drawable.live_icon_list_isliving);
				} else {
					imageParams.width = Util.dip2px(48f);
					imageParams.height = Util.dip2px(48f);
					ThemeUtil.setImageResource(context, viewHolder.live_list_item_right_image, R.drawable.live_icon_live_interactive);
				}
			} else {
				// Any audio_only value other than "1", including null, counts as video and gets
				// the smaller 25-dip icon.
				imageParams.width = Util.dip2px(25f);
				imageParams.height = Util.dip2px(25f);
				ThemeUtil.setImageResource(context, viewHolder.live_list_item_right_image, R.drawable.live_icon_live_video_interactive);
			}
			viewHolder.live_list_item_right_image.setLayoutParams(imageParams);

			ImageLoaderUtil.loadingImgWithOutAnim(context, bean.getLogo(), viewHolder.logo, Util.toDip(102f), Util.toDip(78F));

			Util.setText(viewHolder.name, bean.getName());
			Util.setText(viewHolder.time, bean.getTime() + "~" + bean.getNexttime());
			Util.setText(viewHolder.program, bean.getProgram());
			// goDetail reads the bean back from this tag rather than from items.
			viewHolder.layout.setTag(bean);
		}

		// A new listener is attached on each bind so that it captures this call's position.
		viewHolder.layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(final View view) {
				// goDetail is queued on the handler and runs after the click callback returns, not
				// inside it.
				Util.getHandler(context).post(new Runnable() {
					public void run() {
						goDetail(view, position);
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Does nothing when the tag is null. It updates play_position before navigating but does not
	 * refresh the list, so the gif only appears once rows are rebound.
	 */
	private void goDetail(View view, int position) {
		LiveBean bean = (LiveBean) view.getTag();
		if (bean != null) {
			if ("1".equals(bean.getAudio_only())) {
				play_position = position;
			}
			LiveUtil.goLiveDetail(context, module_data, isInteract, bean);
		}
	}

}
