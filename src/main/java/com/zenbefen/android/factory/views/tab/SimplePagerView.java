/*
 * Inflates a layout holding view_pager, tab_layout and tab_divider, puts a CompColumnBarBase into
 * the tab layout, and links the bar to the pager both ways. Page scrolls move the bar, and a page
 * selection, whether from a swipe or a call, goes through onPageSelected, which updates the bar
 * and turns the pager if needed. setViews wraps a copy of the given views in a PagerAdapter, and
 * setEnablePager blocks swipes by consuming the pager's touches.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.List;
import java.util.Map;

/**
 * Pages (views) in a ViewPager under a column bar (tabLayout, with tabDivider below it), from a
 * layout like default_tag_pager_layout (view_pager, tab_layout, tab_divider). Turning the pager
 * or tapping a title runs onPageSelected, which subclasses extend to load the page.
 */
public class SimplePagerView extends RelativeLayout {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected List<View> views;
    protected View tabLayout;
    protected View tabDivider;
    protected CompColumnBarBase mCompColumnBarBase;
    protected int listTopMargin;
    protected boolean isShowColumn;
    protected Handler handler = new Handler(Looper.getMainLooper());

    private ViewPager viewPager;
    private boolean pagerEnabled = true;

    public SimplePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructor always uses the default layout and hands null module data and a null
        // action bar to the bar.
        setUp(context, R.layout.default_tag_pager_layout, null, null);
    }

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        setUp(context, layoutId, module_data, actionBar);
    }

    private void setUp(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        mContext = context;
        this.module_data = module_data;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        tabDivider = findViewById(R.id.tab_divider);
        mCompColumnBarBase = new CompColumnBarBase(context);
        mCompColumnBarBase.setModuleData(module_data);
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setViewPager(viewPager);
        ((ViewGroup) tabLayout).addView(mCompColumnBarBase, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // setOnPageChangeListener keeps a single listener, so a later call to it on this pager
        // would replace this link between the pager and the bar.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SimplePagerView.this.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 towards 1 as the page at position slides away, so
                // halfway from page 1 to page 2 the bar receives 1 and 0.5.
                mCompColumnBarBase.move(position, positionOffset);
            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch before the ViewPager sees it, so with
                // pagerEnabled false the pages cannot be swiped, but setCurrentItem still turns
                // them.
                return !pagerEnabled;
            }
        });
    }

    /** Shows the pages and selects the current one. */
    public void setViews(List<? extends View> pages) {
        // The adapter works on a copy, so later changes to the caller's list do not reach it
        // without a new setViews call.
        final List<View> list = new java.util.ArrayList<View>(pages);
        views = list;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = list.get(position);
                // A view can have only one parent, and addView throws for a view that is still
                // attached; a page left in another container, for example by an earlier adapter,
                // is detached first.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                // The page itself serves as the key object, which is why isViewFromObject compares
                // by identity.
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (!list.isEmpty()) {
            // The pager may still hold an index from the old adapter, so it is clamped: 4 with
            // three pages gives 2. An empty list selects nothing.
            onPageSelected(Math.min(viewPager.getCurrentItem(), list.size() - 1));
        }
    }

    public void onPageSelected(int position) {
        mCompColumnBarBase.updatePosition(position, true);
        // The check stops a loop: setCurrentItem reports the new page to the listener, which calls
        // back here, but by then the positions match.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /** Shows or hides the column bar. */
    public void enableTabBar(boolean enable) {
        // The bar and its divider hide together, and GONE frees their space instead of leaving a
        // gap.
        tabLayout.setVisibility(enable ? VISIBLE : GONE);
        tabDivider.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Whether the pages turn by a swipe. */
    public void setEnablePager(boolean enable) {
        pagerEnabled = enable;
    }
}
