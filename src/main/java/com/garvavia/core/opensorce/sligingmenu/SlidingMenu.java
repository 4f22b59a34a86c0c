/*
 * A FrameLayout whose last child is treated as a menu drawn above the other children. When the
 * menu is visible, toggle hides it at once. Otherwise it shows the menu and slides it in from one
 * full width to the left over 250 ms.
 */
package com.garvavia.core.opensorce.sligingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：最后一个子 View 是菜单，盖在内容上，从左边滑入；toggle() 打开或关上它。
 */
public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void toggle() {
		// Needs at least one child; whichever child was added last acts as the menu.
		View menu = getChildAt(getChildCount() - 1);
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
		} else {
			menu.setVisibility(View.VISIBLE);
			Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
			slideIn.setDuration(250);
			menu.startAnimation(slideIn);
		}
	}
}
