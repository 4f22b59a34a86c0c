/*
 * Builds a configurable grid of image tiles whose layout values come from module_data keys under
 * attrs/CompModule. setModule_data reads those values and then inflates the container, so margins
 * and paddings are applied as it is built. initData shows the supplied news list; when that is
 * null or empty, it fetches navigator data and switches back to the UI thread before binding it.
 * setListDataToView tells the listener whether anything will show, picks the column count and
 * sizes the grid. The inner GridAdapter then draws NewsBean or NavChildBean items as images that
 * open their target on click.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.comp.compmodulestyle1.R;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompModuleStyle1 extends CompModuleBase {
    private GridView gridView;
    private String backGroundCorner;
    private String backGroundColor;
    private String moduleImageType;
    /**
     * Tile height as a fraction of tile width; 0.75 when the key is missing.
     */
    private float moduleSingleRowHighAspectRatio;
    private int topVerticalMargin;
    private int bottomVerticalMargin;
    private int horizontalMargin;
    private int bottomVerticalpadding;
    private int topVerticalpadding;
    private int backGroundCornerRadiu;

    private Map<String, String> module_data;
    private List list;
    private LinearLayout grid_view_ll;
    private Context context;
    /**
     * Replaced in setListDataToView according to the item count; 3 is only the starting value.
     */
    private int columnNum = 3;
    /**
     * Tile size in pixels, computed in setListDataToView and applied to every image by
     * GridAdapter.
     */
    private int item_width, item_hight;


    public CompModuleStyle1(Context context) {
        super(context);
        this.context = context;
    }

    public static CompModuleBase getInstance(Context context) {
        return new CompModuleStyle1(context);
    }

    /**
     * Calls setModuleData before initView because initView reads the margins and paddings it sets.
     * Each call inflates and adds another container view.
     */
    @Override
    public CompModuleBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        setModuleData();
        initView(context);
        return this;
    }

    public void setModuleData() {
        moduleImageType = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleImageType", "1");
        moduleSingleRowHighAspectRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleSingleRowHighAspectRatio", "0.75"));
        backGroundCorner = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundCorner", "0");
        backGroundColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundColor", "#ffffffff");
        backGroundCornerRadiu = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/backGroundCornerRadiu", 4);
        horizontalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/horizontalMargin", 0);
        bottomVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalpadding", 5);
        // a zero padding falls back to 5 unless moduleImageType is set
        if (!ConvertUtils.toBoolean((moduleImageType)))
            bottomVerticalpadding = (bottomVerticalpadding) == 0 ? 5 : (bottomVerticalpadding);

        topVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalpadding", 5);
        if (!ConvertUtils.toBoolean((moduleImageType)))
            topVerticalpadding = (topVerticalpadding) == 0 ? 5 : (topVerticalpadding);

        bottomVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
        topVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalMargin", 0);

        // Sets this component's own background from attrs/listBackground, which is separate from
        // the inner container's colour chosen in setListDataToView.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffffff"));

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_view, null);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        grid_view_ll = (LinearLayout) view.findViewById(R.id.grid_view_ll);
        addView(view);
        LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) grid_view_ll.getLayoutParams();
        // Side margins go through Util.dip2px, while top and bottom margins and paddings go
        // through Util.toDip. The same horizontalMargin is subtracted on both sides when tile
        // width is computed.
        linearParam.setMargins(Util.dip2px(horizontalMargin), Util.toDip(topVerticalMargin), Util.dip2px(horizontalMargin), Util.toDip(bottomVerticalMargin));
        grid_view_ll.setPadding(0, Util.toDip(topVerticalpadding), 0, Util.toDip(bottomVerticalpadding));
        grid_view_ll.setLayoutParams(linearParam);

    }

    /**
     * On the fetch path, context must be an Activity, because the callbacks cast it to post back
     * to the UI thread.
     */
    @Override
    public void initData(List<NewsBean> mNewslist, final INavigatorListener mINavigatorListener) {
        if (mNewslist != null && mNewslist.size() > 0) {
            setListDataToView(mNewslist, mINavigatorListener);
        } else {
            // No items were supplied, so navigator data for /CompModule is fetched. A success with
            // no nav urls and an error both end in setListDataToView(null), which reports no
            // content.
            NavigatorUtil.getNavigatorData(context, module_data, null, "/CompModule", new NavigatorListener() {
                @Override
                public void success(final NavBean mNavBean, String response) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mNavBean != null && mNavBean.getNav_urls() != null && mNavBean.getNav_urls().size() > 0) {
                                setListDataToView(mNavBean.getNav_urls(), mINavigatorListener);
                            } else {
                                setListDataToView(null, mINavigatorListener);
                            }
                        }
                    });
                }

                @Override
                public void error() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setListDataToView(null, mINavigatorListener);
                        }
                    });
                }
            });
        }
    }

    private void setListDataToView(List mNewslist, INavigatorListener mINavigatorListener) {
        // The listener learns, before anything is bound, whether this module has content: true
        // only for a non-null, non-empty list.
        mINavigatorListener.handleCompModuleView(mNewslist != null && mNewslist.size() != 0);
        if (mNewslist == null || mNewslist.size() == 0) {
            return;
        }

        list = mNewslist;

        if (list != null && list.size() > 0) {
            // Up to four items share one row, a count divisible by five uses five columns, and
            // anything else uses four; 3 items give 3 columns, 10 give 5 and 7 give 4.
            if (list.size() <= 4) {
                columnNum = list.size();
            } else if (list.size() % 5 == 0) {
                columnNum = 5;
            } else {
                columnNum = 4;
            }
            gridView.setNumColumns(columnNum);

            // Row count is rounded up: 7 items in 4 columns give 7/4 + 1 = 2 rows.
            final int row = list.size() % columnNum == 0 ? list.size() / columnNum : list.size() / columnNum + 1;
            // Tiles split the width left after both side margins. With a width of 1080, no margin
            // and 4 columns, each tile is 270 wide and, at ratio 0.75, 202 tall.
            item_width = (Variable.WIDTH - Util.dip2px(horizontalMargin) * 2) / columnNum;
            item_hight = (int) (moduleSingleRowHighAspectRatio * item_width);

            // Grid height is fixed to hold every row: the tile heights, the bottom padding and one
            // 7.5dp gap between each pair of rows, matching the vertical spacing set below.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item_hight * row + Util.toDip(bottomVerticalpadding) + (row - 1) * Util.dip2px(7.5f));
            gridView.setLayoutParams(lp);
            // When backGroundCorner converts to true, the container gets a rounded drawable built
            // by ShapeUtil from backGroundCornerRadiu and Color.WHITE; otherwise backGroundColor
            // is parsed as a colour string.
            if (ConvertUtils.toBoolean(backGroundCorner))
                grid_view_ll.setBackground(ShapeUtil.getDrawable(Util.dip2px(backGroundCornerRadiu), Color.WHITE, Util.dip2px(1), 0x59cac9c9));
            else
                grid_view_ll.setBackgroundColor(Color.parseColor(backGroundColor));
            gridView.setVerticalSpacing(Util.dip2px(7.5f));
            setData();
        }

    }

    private void setData() {
        if (list == null || list.size() <= 0) {
            return;
        }
        // A new adapter is set on each call, so the grid redraws from the current list.
        GridAdapter mAdapter = new GridAdapter();
        gridView.setAdapter(mAdapter);
    }


    /**
     * Reads the outer list, item_width, item_hight and moduleImageType at draw time, so it
     * reflects the latest setListDataToView call.
     */
    class GridAdapter extends BaseAdapter {
        RelativeLayout.LayoutParams imgLp;

        public GridAdapter() {

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ViewHolder holder;
            View view = arg1;
            // Only new views inflate the layout; recycled ones reuse the ImageView cached in their
            // tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.card_grid_item, null);
                holder.img = (ImageView) view.findViewById(R.id.card_item_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Object bean = list.get(arg0);
            // Every bind resizes the image to the current tile size and centres it, so recycled
            // views follow a changed column count.
            imgLp = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            imgLp.width = item_width;
            imgLp.height = item_hight;
            imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img.setLayoutParams(imgLp);
            // CENTER_CROP fills the whole tile when moduleImageType converts to true; otherwise
            // FIT_CENTER shows the whole picture inside it.
            if (ConvertUtils.toBoolean(moduleImageType))
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            else
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setPadding(0, 0, 0, 0);


            // The raw list may hold NewsBean or NavChildBean items. The URL comes from getImgUrl
            // or from the normal picture, and an empty URL skips loading.
            String url = null;
            if (bean instanceof NewsBean) {
                url = ((NewsBean) bean).getImgUrl();
            } else if (bean instanceof NavChildBean) {
                if (((NavChildBean) bean).getNormal_pic() != null)
                    url = ((NavChildBean) bean).getNormal_pic().getUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtil.loadingImg(context, url, holder.img);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A NewsBean click builds a route from its module id plus a map of id, title
                    // and content_fromid, and passes its outlink. A NavChildBean click goes
                    // straight to its url, and any other type does nothing.
                    if (bean instanceof NewsBean) {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", ((NewsBean) bean).getId());
                        map.put("title", ((NewsBean) bean).getTitle());
                        map.put("content_fromid", ((NewsBean) bean).getContent_fromid());
                        Go2Util.goTo(context, Go2Util.join(((NewsBean) bean).getModule_id(), "", map), ((NewsBean) bean).getOutlink(), "", null);
                    } else if (bean instanceof NavChildBean) {
                        Go2Util.goTo(context, "", ((NavChildBean) bean).getUrl(), "", null);
                    }
                }
            });
            return view;
        }

        /**
         * Caches the tile's ImageView so recycled views skip findViewById.
         */
        class ViewHolder {
            ImageView img;
        }
    }


}
