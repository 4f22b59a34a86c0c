/*
 * A horizontal scroll view that shows a left arrow when content is hidden to the left and a right
 * arrow when content is hidden to the right. setSomeParam stores the arrows, and every scroll
 * change updates their visibility.
 */
package com.garvavia.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可横向滚动的导航栏：左右两边还有没显示的标签时，显示那一边的箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private ImageView leftImage;
	private ImageView rightImage;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param view 导航栏所在的布局
	 * @param leftImage 左箭头，可为 null
	 * @param rightImage 右箭头，可为 null
	 */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (leftImage != null) {
			// The left arrow shows whenever the view has scrolled away from the left edge.
			leftImage.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
		}
		if (rightImage != null && getChildCount() > 0) {
			// The right arrow shows while the content extends past the right edge. With a child
			// 800 wide, a view 300 wide and l = 500, 800 > 800 is false, so the arrow hides.
			rightImage.setVisibility(getChildAt(0).getWidth() > l + getWidth() ? View.VISIBLE : View.GONE);
		}
	}
}
