package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

/**
 * The column bar over a pager: one title per tab, the selected one in the app's colour. A tap on
 * a title goes to the page select listener, or else turns the pager to that page.
 */
public class CompColumnBarBase extends HorizontalScrollView {

    private final LinearLayout titles;
    private ArrayList<TabData> tagsList = new ArrayList<TabData>();
    private OnPageSelectListener pageSelectListener;
    private ViewPager viewPager;
    private Map<String, String> module_data;
    private HogeActionBar actionBar;
    private int position;

    public CompColumnBarBase(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        titles = new LinearLayout(context);
        // A HorizontalScrollView takes one child, so a single row holds every title.
        addView(titles, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The pager whose page the bar marks, whoever else listens to it. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Added, not set, so the pager's other listeners keep working.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem alike recolour the titles and scroll the bar.
                updatePosition(position, true);
            }
        });
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /** The action bar of the page the bar belongs to. */
    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tagsList) {
        this.tagsList = tagsList;
        return this;
    }

    public ArrayList<TabData> getTagsList() {
        return tagsList;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    public int getPosition() {
        return position;
    }

    /** The bar's height: the module's attrs/CompColumnBar/columnHeight dp (35 by default). */
    public int getColumnBarHeight() {
        return Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
    }

    /** Builds the titles of the tags. */
    public void showColunmBar() {
        // Rebuilt from the tags each time; call it again after setTagsList.
        titles.removeAllViews();
        for (int i = 0; i < tagsList.size(); i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(tagsList.get(i).getTitle());
            title.setGravity(Gravity.CENTER);
            title.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the pager is not turned here; turning it is left to the
                    // listener.
                    if (pageSelectListener != null) {
                        pageSelectListener.onPageSelect(index);
                    } else if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            titles.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Recolours the kept position without scrolling; a position past the new titles leaves
        // them all grey.
        updatePosition(position, false);
    }

    /** Marks the title at position as selected; with scroll, brings it into view. */
    public void updatePosition(int position, boolean scroll) {
        this.position = position;
        // The selected colour comes from the app-wide configuration, not the module's, with
        // #2f8dd2 if unset.
        int selected = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2f8dd2");
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((TextView) titles.getChildAt(i)).setTextColor(i == position ? selected : 0xff333333);
        }
        // A position with no title is kept, but the bar does not scroll.
        if (scroll && position < titles.getChildCount()) {
            smoothScrollTo(titles.getChildAt(position).getLeft(), 0);
        }
    }

    /** Follows the pager while it is dragged: offset is the share of the way to the next page. */
    public void move(int position, float offset) {
        if (position < titles.getChildCount()) {
            View title = titles.getChildAt(position);
            // Centres the point offset widths past the title's centre: left 300, width 100, offset
            // 0.5 in a 400-wide bar gives 350 - 200 + 50 = 200. scrollTo clamps values past either
            // end.
            scrollTo((int) (title.getLeft() + offset * title.getWidth()) - getWidth() / 2 + title.getWidth() / 2, 0);
        }
    }
}
