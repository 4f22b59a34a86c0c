/*
 * Shows one spot tag's paged list inside a frame and acts as the list's load callback. onLoadMore
 * builds the request URL from tag, offset and DEFAULT_COUNT. On a first refresh it shows the
 * cached copy for that URL at once, then fetches from the network. A refresh response is saved to
 * the cache and replaces the rows, while later pages are appended. Any answer hides the loading
 * pane and shows the content views given through setView. A tap opens the spot's live or merged
 * detail page by its is_live value.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A list page of the spot module: the spots of one tag (api tuwenol_list with sort_id; all spots
 * without a tag), page by page, the first page cached by its URL. A tap opens the spot: a live
 * one (is_live "1") on ModSpotStyle2LiveDetail, the others on ModSpotStyle2MergerDetail, with
 * their id and title. The first answer hides the home's loading pane and shows its content
 * (setView).
 */
public class SpotStyle2ListViewLayout extends FrameLayout implements DataLoadListener {

    /** The list of a page, which can load its first page again. */
    public static class SpotListView extends ListViewLayout {

        public SpotListView(Context context, int top, int bottom) {
            super(context, null, top, bottom);
        }

        /**
         * Resets the load flag and loads the first page again.
         */
        public void onRefresh() {
            setisLoad(false);
            firstLoad();
        }
    }

    private final String sign;
    private final FinalDb fdb;
    private final String tagId;
    /**
     * The module's api map, taken from the "api" entry of its module data, from which the list URL
     * is built.
     */
    private final Map<String, String> api_data;
    private final SpotListView listView;
    private final SpotAdapter adapter = new SpotAdapter();
    /**
     * Both views can stay null when setView is never called; showContent passes them to
     * Util.setVisibility either way.
     */
    private View requestView;
    private View contentView;

    public SpotStyle2ListViewLayout(Context context, String sign, FinalDb fdb, String tagId, int topMargin) {
        super(context);
        this.sign = sign;
        this.fdb = fdb;
        this.tagId = tagId;
        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        // The bottom menu lies over a page of the menu.
        int bottom = ConfigureUtils.isMoreModule(sign) ? 0
                : Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
        // The top margin comes from the caller; the bottom one is 0 for a more module and
        // otherwise the menu height, 50 dp when unset.
        listView = new SpotListView(context, topMargin, bottom);
        listView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
        listView.setAdapter(adapter);
        listView.setListLoadCall(this);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition on the parent takes any list header into account, so the
                // position maps to the right spot.
                open((SpotBean) parent.getItemAtPosition(position));
            }
        });
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The home's loading pane, hidden, and its content, shown, once this list has an answer. */
    public void setView(View requestView, View contentView) {
        this.requestView = requestView;
        this.contentView = contentView;
    }

    public SpotListView getListView() {
        return listView;
    }

    @Override
    public void onLoadMore(DataListView view, final boolean isRefresh) {
        // For tag "3" a refresh asks for &sort_id=3&offset=0&count=DEFAULT_COUNT, and with no tag
        // the sort_id part is left out; the full URL is also the cache key, so each tag caches its
        // own first page.
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_list") + (Util.isEmpty(tagId) ? "" : "&sort_id=" + tagId)
                + "&offset=" + (isRefresh ? 0 : adapter.getCount()) + "&count=" + Variable.DEFAULT_COUNT;
        // The cache is read only for a refresh into an empty list, meaning the first showing;
        // after that, refreshes keep the rows on screen until the answer arrives.
        DBListBean cached = isRefresh && adapter.isEmpty() ? Util.find(fdb, DBListBean.class, url) : null;
        if (cached != null) {
            adapter.appendData(JsonUtil.getJsonList(cached.getData(), SpotBean.class));
            listView.setRefreshTime(cached.getSave_time());
            listView.showData(false);
            // The cached rows stay on screen with the refresh indicator running while the network
            // request below goes out anyway.
            listView.showRefreshProgress(Util.toDip(60));
        }
        DataRequestUtil.getInstance(getContext()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The loading pane is cleared on any answer, good or bad.
                showContent();
                // An invalid answer leaves any cached rows in place, because clearData runs only
                // for a valid refresh.
                if (!ValidateHelper.isValidData(getContext(), response, false)) {
                    listView.showFailure();
                    return;
                }
                ArrayList<SpotBean> spots = JsonUtil.getJsonList(response, SpotBean.class);
                if (isRefresh) {
                    // Only refresh answers, the first page, are cached, under the same URL read
                    // above.
                    Util.save(fdb, DBListBean.class, response, url);
                    // Clearing here drops the cached rows so the fresh page replaces them instead
                    // of doubling them.
                    adapter.clearData();
                    listView.updateRefreshTime();
                }
                adapter.appendData(spots);
                listView.setPullLoadEnable(spots.size() >= Variable.DEFAULT_COUNT);
                listView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showContent();
                listView.showFailure();
            }
        });
    }

    private void showContent() {
        Util.setVisibility(requestView, View.GONE);
        Util.setVisibility(contentView, View.VISIBLE);
    }

    private void open(SpotBean spot) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", spot.getId());
        params.put("title", spot.getTitle());
        // Only is_live "1" counts as live; any other value, null included, opens the merged detail
        // page.
        String page = "1".equals(spot.getIs_live()) ? "ModSpotStyle2LiveDetail" : "ModSpotStyle2MergerDetail";
        Go2Util.goTo(getContext(), Go2Util.join(sign, page, params), "", "", null);
    }

    /** A row: the spot's picture, title, brief, author and time, and a mark on a live one. */
    private class SpotAdapter extends DataListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view is set on each call, and the live mark is set both
            // ways so a reused row never keeps an old mark.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spot2_list_item, parent, false);
            }
            SpotBean spot = (SpotBean) getItem(position);
            ((TextView) convertView.findViewById(R.id.item_title)).setText(spot.getTitle());
            ((TextView) convertView.findViewById(R.id.item_brief)).setText(spot.getBrief());
            ((TextView) convertView.findViewById(R.id.item_time)).setText(spot.getUser_name() + "  " + spot.getCreate_time());
            convertView.findViewById(R.id.spot_live_mark).setVisibility("1".equals(spot.getIs_live()) ? View.VISIBLE : View.GONE);
            ImageView image = (ImageView) convertView.findViewById(R.id.item_img);
            // A spot without an index picture passes a null URL; the picture is requested at 90 by
            // 65 dp.
            ImageLoaderUtil.loadingImg(getContext(), spot.getIndexpic() == null ? null : spot.getIndexpic().getUrl(), image,
                    ImageLoaderUtil.loading_50, Util.toDip(90), Util.toDip(65));
            return convertView;
        }
    }
}
