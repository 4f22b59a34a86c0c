/*
 * Shows fragments as the pages of the inherited ViewPager through a FragmentStatePagerAdapter, and
 * fills the column bar with one tab per TagBean. The constructor gives the pager a generated id,
 * because a FragmentStatePagerAdapter attaches its fragments to the container by that id.
 * setCurrentIndex goes through onPageSelected, so the bar and the pager move together.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * A SimplePagerView whose pages are fragments, one per column (TagBean).
 */
public class FragmentStatePagerViewOfTabLayout extends SimplePagerView {

    /** layoutId 0: default_tag_pager_layout. */
    public FragmentStatePagerViewOfTabLayout(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId == 0 ? R.layout.default_tag_pager_layout : layoutId, module_data, actionBar);
        getViewPager().setId(View.generateViewId());
    }

    /** Shows the fragments as pages, titled by the tags' names; smoothScroll is not used here. */
    public void setViewPagerAdapter(final ArrayList<? extends Fragment> fragments, ArrayList<TagBean> tags,
                                    boolean smoothScroll, FragmentManager fragmentManager) {
        getViewPager().setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Fragments and tabs pair up by index only, so the tag at position i titles the
                // fragment at position i.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        for (TagBean tag : tags) {
            tabs.add(new TabData(tag.getName(), tag));
        }
        getCompColumnBarBase().setTagsList(tabs).showColunmBar();
    }

    public void setCurrentIndex(int index) {
        onPageSelected(index);
    }
}
