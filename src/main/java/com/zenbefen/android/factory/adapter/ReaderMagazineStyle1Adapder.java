/*
 * Supplies cover-flow items for a list of magazine issues, each a relative layout with a cover
 * image on top and a caption strip along the bottom. The item size is fixed once in the
 * constructor from Variable.HEIGHT. getCoverFlowItem uses that size for both the item's layout
 * params and the image load request, so the two match. The caption joins the year, the issue
 * number and a publication date reformatted by trans.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ReadMagazineBean;
import com.zenbefen.android.factory.ui.views.gallery.FancyCoverFlow;
import com.zenbefen.android.factory.ui.views.gallery.FancyCoverFlowAdapter;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class ReaderMagazineStyle1Adapder extends FancyCoverFlowAdapter {
    private ArrayList<ReadMagazineBean> list;
    private int width;
    private int height;
    private Context mContext;

    public ReaderMagazineStyle1Adapder(Context context, ArrayList<ReadMagazineBean> list) {
        mContext = context;
        this.list = list;
        // Height is 53% of Variable.HEIGHT and width is 70% of that, with int casts truncating;
        // for example, 1000 gives a height of 530 and a width of 371.
        height = (int) (Variable.HEIGHT * 0.53);
        width = (int) (height * 0.7);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * The caption takes the bottom tenth of the item height. The image is 10dp narrower than the
     * item, centered, and sits 5dp below the top, so it fills exactly the space above the caption.
     */
    private class CustomViewGroup extends RelativeLayout {
        private TextView text;
        private ImageView preview;
        private RelativeLayout.LayoutParams params;
        private RelativeLayout.LayoutParams params2;

        private CustomViewGroup(Context context) {
            super(context);
            text = Util.getNewTextView(context);
            params = new LayoutParams(LayoutParams.FILL_PARENT, height / 10);
            params.addRule(ALIGN_PARENT_BOTTOM);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xff999999);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setLayoutParams(params);

            preview = new ImageView(context);
            params2 = new LayoutParams(width - Util.dip2px(10), height - height / 10 - Util.dip2px(5));
            params2.addRule(CENTER_HORIZONTAL);
            params2.topMargin = Util.dip2px(5);
            preview.setLayoutParams(params2);
            preview.setScaleType(ImageView.ScaleType.FIT_XY);
            // The preview is added before the caption, so the caption draws above it wherever they
            // overlap.
            addView(preview);
            addView(text);
        }

        public ImageView getPreview() {
            return preview;
        }

        public TextView getText() {
            return text;
        }
    }


    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        CustomViewGroup customViewGroup = null;
        // A recycled view is cast straight to CustomViewGroup. Only newly built items get their
        // FancyCoverFlow layout params, since recycled ones already carry them.
        if (reuseableView != null) {
            customViewGroup = (CustomViewGroup) reuseableView;
        } else {
            customViewGroup = new CustomViewGroup(viewGroup.getContext());
            customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams(width, height));
        }
        ReadMagazineBean bean = list.get(i);
        // The requested size repeats the preview's layout size from CustomViewGroup: width minus
        // 10dp, and height minus a tenth minus 5dp.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), customViewGroup.getPreview(), width - Util.dip2px(10), height - height / 10 - Util.dip2px(5));
        customViewGroup.getText().setText(bean.getYear() + "年第" + bean.getIssue() + "期" + "  " + trans(bean.getPubDate()));
        return customViewGroup;
    }

    /**
     * Splits a dash-separated year-month-day string and rejoins the first three parts with the 年,
     * 月 and 日 markers; any parts after the third are ignored. A null input or fewer than three
     * parts throws inside the try, and the method returns an empty string.
     */
    private String trans(String data) {
        String temp = "";
        try {
            String[] mDate = data.split("-");
            temp = mDate[0] + "年" + mDate[1] + "月" + mDate[2] + "日";
        } catch (Exception e) {
            // malformed date: leave empty
        }
        return temp;
    }
}
