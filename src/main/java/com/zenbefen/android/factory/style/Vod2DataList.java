/*
 * Shows the VOD style 5 lists as a pager with one ListViewLayout per tab. show() builds the pages,
 * reusing views already held by index and creating the rest, and gives the column bar the same tab
 * list so bar index i matches page i. Nothing is fetched in show(); a page loads its data only
 * when onPageSelected calls its firstLoad. The fields isShowColumn, listTopMargin, views,
 * module_data and mCompColumnBarBase are not declared here and come from SimplePagerView.
 */
package com.zenbefen.android.factory.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyel5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.Vod2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lists of VOD style 5: one page per column (one page "NO" for all columns when the column bar
 * is off), each headed by a banner of its slide items (SliderImageViewBase) over rows of videos;
 * a tapped row opens its video (Vod2Util.goDtail). Its listener loads a page when it is selected.
 */
public class Vod2DataList extends SimplePagerView implements BaseDataList {

    /**
     * Handed only to pages created in show(), so it must be set before show(). Pages that are
     * reused keep the loader they were given earlier.
     */
    private DataLoadListener mDataLoadListener;
    /**
     * Set by setTabs, but show() replaces it with the single "NO" tab when the column bar is off.
     */
    private ArrayList<TabData> tabs = new ArrayList<>();
    /**
     * Index of the last selected page; it starts at 0 until onPageSelected runs.
     */
    private int position;

    public Vod2DataList(Context context, Map<String, String> module_data, HogeActionBar actionBar, boolean isShowColumn) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.isShowColumn = isShowColumn;
    }

    /**
     * Does nothing: VodAdapter builds its rows in code, without a mapping.
     */
    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        mDataLoadListener = dataLoadListener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {
    }

    @Override
    public void setListAdapterType(int type) {
    }

    @Override
    public void show(boolean isLocal) {
        if (!isShowColumn) {
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", "NO"));
        }
        // When the column bar shows, the lists start 35dp down; otherwise they start at 0.
        listTopMargin = isShowColumn ? Util.toDip(35) : 0;
        int bottom = 0;
        // A bottom margin is set only in the tabbed main UI. For example, menuHeight 50 gives
        // Util.toDip(50), and a missing value gives 0.
        if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
            bottom = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout list;
            // Pages are reused by index. With 3 old views and 5 tabs, pages 0 to 2 are reused and
            // 3 and 4 are created; with fewer tabs than views, the extra views are left out of the
            // new page list.
            if (views != null && i < views.size()) {
                list = (ListViewLayout) views.get(i);
            } else {
                list = new ListViewLayout(getContext(), null, listTopMargin, bottom);
                list.setListLoadCall(mDataLoadListener);
                list.setAdapter(new VodAdapter());
                list.getListView().setPullLoadEnable(false);
                SliderImageViewBase slider = new SliderImageViewBase(getContext());
                // The banner is as wide as the screen and 0.56 of that tall. For example, a WIDTH
                // of 1080 gives (int) 604.8 = 604.
                slider.setAttr(getContext(), module_data, Variable.WIDTH, (int) (Variable.WIDTH * 0.56));
                slider.setVisibility(GONE);
                list.setHeaderView(slider);
            }
            // On every show(), each page, reused or new, gets its index, the local flag, its tab
            // and isLoad false again.
            list.setIndex(i);
            list.setLocal(isLocal);
            list.setisLoad(false);
            list.setTabData(tabs.get(i));
            pages.add(list);
        }
        // The bar is given the same list as the pages, which keeps tab i and page i in step.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        setViews(pages);
    }

    @Override
    public void onPageSelected(int position) {
        // Records the position, then asks that page for its first load. The views list must
        // already hold this index.
        super.onPageSelected(position);
        this.position = position;
        ((ListViewLayout) views.get(position)).firstLoad();
    }

    @Override
    public boolean isNonLeftView() {
        return false;
    }

    @Override
    public View getCurrentListViewLayout() {
        // Returns null before show() has made any pages; otherwise it returns the page at the last
        // selected position.
        return views == null || views.isEmpty() ? null : views.get(position);
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void reinit() {
    }

    @Override
    public void destory() {
    }

    /** A row: the video's picture, title and publish date. */
    private class VodAdapter extends DataListAdapter {

        /**
         * Makes a new row on every call without using convertView. Each item must be a NewsBean,
         * because of the cast.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NewsBean bean = (NewsBean) items.get(position);
            LinearLayout row = new LinearLayout(mContext);
            row.setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
            ImageView picture = new ImageView(mContext);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same 110 by 62 dp size is given to the loader and to the picture's layout.
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), picture, ImageLoaderUtil.loading_50, Util.toDip(110), Util.toDip(62));
            row.addView(picture, new LinearLayout.LayoutParams(Util.toDip(110), Util.toDip(62)));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(Util.toDip(10), 0, 0, 0);
            TextView title = Util.getNewTextView(mContext);
            title.setText(bean.getTitle());
            texts.addView(title);
            TextView time = Util.getNewTextView(mContext);
            time.setTextColor(0xff999999);
            // The publish time is shown as a yyyy-MM-dd date.
            Util.setText(time, DataConvertUtil.formatTime(bean.getPublish_time(), "yyyy-MM-dd"));
            texts.addView(time);
            row.addView(texts);
            row.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // A tap opens the item through Vod2Util.goDtail, passing the module's uniqueid
                    // and data with the item's id and outlink.
                    Vod2Util.goDtail(mContext, module_data.get("uniqueid"), module_data, bean.getId(), null, bean.getOutlink(), null);
                }
            });
            return row;
        }
    }
}
