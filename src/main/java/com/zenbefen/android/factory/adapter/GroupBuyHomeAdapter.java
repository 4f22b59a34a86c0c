/*
 * Binds GoodsBean rows from the groupbuy_list_item layout and switches between browsing and
 * editing. In browsing mode a tap opens the goods. In editing mode a tap flips that position's
 * entry in checkedMap and its check box together. isEditting resets the map, and getView reads the
 * map back so recycled rows show the right tick. bind and open are protected and take Object, so
 * subclasses can change the item type and what a tap opens.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * The group-buy goods rows: picture, title, text, price and original price; a tap opens the goods.
 * While editing, each row shows a check box and a tap checks it; getCheckedMap then holds an entry
 * for every row, by position.
 */
public class GroupBuyHomeAdapter extends DataListAdapter {

    protected final Context mContext;
    protected final String sign;
    private boolean editting;
    /**
     * Keyed by list position. The value is whether that row is checked in edit mode.
     */
    private final SparseArray<Boolean> checkedMap = new SparseArray<Boolean>();

    public GroupBuyHomeAdapter(Context context, Map<String, String> module_data) {
        mContext = context;
        sign = module_data.get("uniqueid");
    }

    /**
     * The map is always cleared first. Entering edit mode then adds false for each current item,
     * so 3 items give {0: false, 1: false, 2: false}, and leaving edit mode leaves the map empty.
     */
    public void isEditting(boolean editting) {
        this.editting = editting;
        checkedMap.clear();
        for (int i = 0; editting && i < items.size(); i++) {
            checkedMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * This returns the live map, so the caller sees later taps without asking again.
     */
    public SparseArray<Boolean> getCheckedMap() {
        return checkedMap;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_list_item, null);
        }
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.groupbuy_item_check);
        check.setVisibility(editting ? View.VISIBLE : View.GONE);
        // A missing entry counts as unchecked, and outside edit mode the box is always unchecked.
        // This keeps a recycled row from carrying over an old tick.
        check.setChecked(editting && checkedMap.get(position, false));
        // The box is not clickable, so taps reach the row's listener. The listener keeps
        // checkedMap as the one source of truth and mirrors it into the box.
        check.setClickable(false);
        bind(convertView, items.get(position));
        // A new listener is set on every bind so a recycled row acts on its current position, not
        // the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editting) {
                    // This flips the entry, treating a missing one as false. The get on the next
                    // line therefore always finds a value.
                    checkedMap.put(position, !checkedMap.get(position, false));
                    check.setChecked(checkedMap.get(position));
                } else {
                    open(items.get(position));
                }
            }
        });
        return convertView;
    }

    /** Fills the row (item_img, item_title, item_brief, groupbuy_item_price, groupbuy_item_org_price). */
    protected void bind(View row, Object item) {
        GoodsBean bean = (GoodsBean) item;
        IndexPicBean pic = bean.getIndexpic();
        // When the goods have no index picture, a bare picurl is wrapped in an IndexPicBean. If
        // both are missing, pic stays null for loadImage.
        if (pic == null && !Util.isEmpty(bean.getPicurl())) {
            pic = new IndexPicBean();
            pic.setUrl(bean.getPicurl());
        }
        // The image is loaded at 100 by 75 dp.
        GroupBuyApi.loadImage(mContext, pic, (ImageView) row.findViewById(R.id.item_img), Util.toDip(100), Util.toDip(75), 0);
        Util.setText((TextView) row.findViewById(R.id.item_title), bean.getTitle());
        Util.setText((TextView) row.findViewById(R.id.item_brief), bean.getDesc());
        Util.setText((TextView) row.findViewById(R.id.groupbuy_item_price), "¥ " + bean.getPromote_price());
        TextView org = (TextView) row.findViewById(R.id.groupbuy_item_org_price);
        // setFlags replaces all paint flags, so anti-aliasing is listed again next to
        // strike-through.
        org.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // An empty original price leaves the struck-out text blank instead of showing a lone "¥ ".
        Util.setText(org, Util.isEmpty(bean.getOriginal_price()) ? "" : "¥ " + bean.getOriginal_price());
    }

    /** Opens the goods of the row; a browsing-history row's id is "id,sign". */
    protected void open(Object item) {
        // Only the part before the first comma is kept as the goods id. For example, "12,abc"
        // gives "12", and a plain "12" stays "12".
        GroupBuyApi.goGoodsDetail(mContext, sign, ((GoodsBean) item).getId().split(",")[0]);
    }
}
