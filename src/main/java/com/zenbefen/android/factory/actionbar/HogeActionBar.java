/*
 * Builds the top bar as a RelativeLayout holding three LinearLayouts (a left menu group, a right
 * menu group and a centred title group) and a thin horizontal ProgressBar along the bottom edge.
 * The background and title colours come from ConfigureUtils.config_map, with built-in defaults
 * when the keys are absent. Every menu is an ordinary view tagged with its int id. Because of
 * this, addMenu can replace a menu by first removing whatever carries the same tag on either side.
 * A tap on a menu reaches the listener that is set at the time of the tap, so
 * setOnMenuClickListener may be called before or after menus are added.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * The bar at the top of every page: the back button (menu id -2) on the left, a title in the
 * middle, menus on the right and an optional progress line at the bottom. A tapped menu is handed
 * to the listener with its id.
 */
public class HogeActionBar extends RelativeLayout {

    /**
     * The shared id of the text back button and the picture back button. Both go through addMenu,
     * so calling one after the other replaces the first instead of showing two.
     */
    public static final int BACK = -2;
    public static final int HEIGHT_DP = 45;

    public interface OnMenuClickListener {
        void onMenuClick(int menuId, View view);
    }

    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final LinearLayout titleLayout;
    private final TextView titleView;
    private final ProgressBar progressBar;
    /**
     * Kept in a field so the text back button built later in showBack uses the same configured
     * colour as the title.
     */
    private final int titleColor;
    private OnMenuClickListener listener;

    public HogeActionBar(Context context) {
        super(context);
        setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2f8dd2"));
        titleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff");

        leftLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);

        rightLayout = new LinearLayout(context);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, lp);

        // Added after the two side groups, so it is drawn above them. CENTER_IN_PARENT centres it
        // on the whole bar, not on the space left between the side groups.
        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleLayout, lp);
        titleView = new TextView(context);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleLayout.addView(titleView);

        // The horizontal style is what makes setProgress draw a filling line. The bar stays GONE
        // until the first setProgress call.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        // Full width and 3 dp high, aligned to the bottom, so it sits over the bar's lower edge
        // instead of taking a row of its own.
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(3));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(progressBar, lp);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Puts a text back button (menu id -2) on the left. */
    public void showBack() {
        TextView back = new TextView(getContext());
        back.setText("返回");
        back.setTextColor(titleColor);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setGravity(Gravity.CENTER);
        back.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        addMenu(BACK, back, true);
    }

    /** Replaces the back button by a picture. */
    public void setBackView(int drawableId) {
        ImageView back = new ImageView(getContext());
        back.setImageResource(drawableId);
        back.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        addMenu(BACK, back, true);
    }

    public void addMenu(int menuId, int drawableId) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(drawableId);
        image.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        // Picture menus added by id always go on the right side.
        addMenu(menuId, image, false);
    }

    /** Adds the view as menu menuId, on the left or right side, in place of a menu of that id. */
    public void addMenu(final int menuId, View view, boolean left) {
        // Removing first keeps at most one view per id across both sides. For example, addMenu(3,
        // a, false) followed by addMenu(3, b, true) takes a off the right and puts b on the left.
        removeMenu(menuId);
        // The tag is a boxed Integer, and findViewWithTag compares tags with equals, so removeMenu
        // finds it again from a plain int id.
        view.setTag(menuId);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so taps made before any
                // listener is set are simply dropped.
                if (listener != null) {
                    listener.onMenuClick(menuId, v);
                }
            }
        });
        (left ? leftLayout : rightLayout).addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeMenu(int menuId) {
        // Both sides are searched because the caller of removeMenu does not say which side the id
        // was put on.
        for (LinearLayout side : new LinearLayout[]{leftLayout, rightLayout}) {
            View view = side.findViewWithTag(menuId);
            if (view != null) {
                side.removeView(view);
            }
        }
    }

    /**
     * This also detaches titleView, so a later setTitle changes text that is no longer on screen.
     */
    public void removeTitleViews() {
        titleLayout.removeAllViews();
    }

    public void setTitleView(View view) {
        titleLayout.removeAllViews();
        titleLayout.addView(view);
    }

    /**
     * GONE, not INVISIBLE, so a hidden bar also gives up its height in the layout.
     */
    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * Each call makes the line visible again after hideProgress. With ProgressBar's default
     * maximum of 100, the value reads as a percentage.
     */
    public void setProgress(int progress) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }
}
