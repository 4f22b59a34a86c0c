/*
 * Stacks a ViewPager under a translucent bar at the bottom that holds a title and a position
 * counter. The order is: the setters, then setImages, then show. show creates every slide up
 * front, lets the callback fill each one, hands them to a fixed PagerAdapter and jumps to the
 * requested slide. After that, each page change refreshes the bar through showPage.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A banner of slides that the user swipes through, with a title bar showing the current slide's
 * title and its number. setImages gives the count and the callback that fills each slide; show
 * builds them.
 */
public class SliderImageViewBase extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout titleLayout;
    private final TextView titleView;
    private final TextView indicatorView;
    /**
     * Indexed like the slides. A slide with no entry here shows an empty title.
     */
    private List<String> titles = new ArrayList<String>();
    private ArrayList headItems;
    /**
     * The slide count from setImages; it is also the total shown in the counter.
     */
    private int count;
    /**
     * The requested start slide, clamped to the last slide in show.
     */
    private int page;
    private LoadImageCallback callback;

    public SliderImageViewBase(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleLayout = new LinearLayout(context);
        titleLayout.setBackgroundColor(0x66000000);
        // Padding here is in raw pixels, not scaled by density.
        titleLayout.setPadding(20, 8, 20, 8);
        titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        titleView.setSingleLine(true);
        // Zero width with weight 1 lets the title take the remaining width, leaving the counter
        // its natural size at the right.
        titleLayout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(0xffffffff);
        titleLayout.addView(indicatorView);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(titleLayout, lp);
        // Keeps the bar in step as the user swipes.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** The banner's size. */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        // Only width and height are used; context and module_data are not read.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /** The slide shown first. */
    public void setPageIndicator(int position) {
        // Takes effect only at the next show.
        page = position;
    }

    /** The data of the slides, kept with the banner. */
    public void setHeadItems(ArrayList items) {
        headItems = items;
    }

    public void setTitles(List<String> titles) {
        // showPage reads this list on every page change, so titles set after show appear at the
        // next swipe.
        this.titles = titles;
    }

    public void setTitlelayoutBackground(int color) {
        titleLayout.setBackgroundColor(color);
    }

    public void setImages(int count, LoadImageCallback callback) {
        this.count = count;
        // Nothing is built until show.
        this.callback = callback;
    }

    /** Builds the slides, each filled by the callback. */
    public void show(Context context) {
        // All slides exist at once and the adapter never recreates them. destroyItem only detaches
        // a view, and instantiateItem can attach it again later.
        final List<SliderImageViewItem> items = new ArrayList<SliderImageViewItem>();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(context);
            // Without a callback the slides stay blank.
            if (callback != null) {
                callback.loadImage(i, item);
            }
            items.add(item);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With no slides, the current item and the bar are left untouched.
        if (count > 0) {
            // For example, page 7 with 5 slides opens index 4, the fifth slide.
            viewPager.setCurrentItem(Math.min(page, count - 1));
            // Fills the bar directly rather than relying on the page listener to fire for the
            // opening slide.
            showPage(viewPager.getCurrentItem());
        }
    }

    private void showPage(int position) {
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        // The counter is one-based: index 2 of 5 slides reads 3/5.
        indicatorView.setText((position + 1) + "/" + count);
    }
}
