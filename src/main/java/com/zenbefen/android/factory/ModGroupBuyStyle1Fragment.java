/*
 * Shows a group-buy module's main page as a frame of child pages above a three-tab bar. select
 * makes each child fragment on its first use, tags it "page" plus its index and then only hides or
 * shows it. The child frame's id and the current index are saved, so after recreation
 * onViewCreated looks up the restored children by tag and selects the saved tab again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * 团购-模板一, the module's main page: its three pages under a bar that switches them, 首页
 * (ModGroupBuyStyle1HomeFragment), 商家 (ModGroupBuyStyle1FlashFragment, the second page, with all
 * categories: id "0") and 我的 (ModGroupBuyStyle1MineFragment). Each page is made on its first
 * showing and gets this page's arguments.
 */
public class ModGroupBuyStyle1Fragment extends BaseFragment {

    private static final String[] TITLES = {"首页", "商家", "我的"};
    /**
     * Child fragments indexed like TITLES; an entry stays null until that tab is first selected or
     * restored.
     */
    private final Fragment[] pages = new Fragment[TITLES.length];
    private final TextView[] tabs = new TextView[TITLES.length];
    private FrameLayout frame;
    /**
     * Saved as "frame_id", so restored child fragments find their container again.
     */
    private int frameId;
    /**
     * Index of the visible tab, -1 before the first select.
     */
    private int current = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding equal to the home menu height from the arguments keeps the tab bar above
        // the overlaid menu; getInt gives 0 when the key is absent, so no padding is added then.
        root.setPadding(0, 0, 0, Util.toDip(getArguments().getInt(Constants.MENU_HEIGHT)));
        frame = new FrameLayout(mContext);
        if (savedInstanceState != null) {
            frameId = savedInstanceState.getInt("frame_id");
        }
        // Zero means no id was saved, so a new one is generated.
        if (frameId == 0) {
            frameId = View.generateViewId();
        }
        frame.setId(frameId);
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(mContext);
        bar.setBackgroundColor(0xffffffff);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            tabs[i] = Util.getNewTextView(mContext);
            tabs[i].setText(TITLES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            bar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(45)));
        mContentView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int index = 0;
        if (savedInstanceState != null) {
            for (int i = 0; i < pages.length; i++) {
                pages[i] = getChildFragmentManager().findFragmentByTag("page" + i);
            }
            // A saved -1 (no tab was selected) falls back to tab 0.
            index = Math.max(0, savedInstanceState.getInt("current", 0));
            // current goes back to -1, so select does not return early and does not hide a page;
            // the restored children keep the hidden state the fragment manager saved for them.
            current = -1;
        }
        select(index);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("frame_id", frameId);
        outState.putInt("current", current);
    }

    private void select(int index) {
        // Tapping the tab that is already shown commits nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(pages[current]);
        }
        if (pages[index] == null) {
            pages[index] = index == 0 ? new ModGroupBuyStyle1HomeFragment()
                    : index == 1 ? new ModGroupBuyStyle1FlashFragment(1) : new ModGroupBuyStyle1MineFragment();
            // Each child gets a copy of this page's arguments (sign and menu height among them)
            // with id "0" added.
            Bundle args = new Bundle(getArguments());
            args.putString("id", "0");
            pages[index].setArguments(args);
            // The tag "page" plus index is what onViewCreated searches for after recreation.
            ft.add(frame.getId(), pages[index], "page" + index);
        } else {
            ft.show(pages[index]);
        }
        ft.commitAllowingStateLoss();
        current = index;
        // The tab colour is taken from this module's button background setting, with "#2f8dd2"
        // when unset.
        int selected = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2");
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? selected : 0xff666666);
        }
    }
}
