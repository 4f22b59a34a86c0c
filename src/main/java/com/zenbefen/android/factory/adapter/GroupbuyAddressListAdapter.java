/*
 * Builds one row per GroupBuyAddressBean in the inherited items list: a text column with
 * consignee, phone and full address beside an edit link. The id given to the constructor marks the
 * matching row with a check, and is_default "1" adds the default tag. Both tap handlers cast the
 * context to Activity, so the adapter must be created with one: the row posts the bean under the
 * sign and finishes it, and the edit link opens the address page and adds the activity to
 * GroupBuyAddressListActivity.choicePicsList.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.GroupBuyAddressListActivity;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

/**
 * The rows of the delivery addresses, the one in use marked. A tap on a row takes that address for
 * the order (EventBean RefreshFaver) and closes the list; 编辑 opens it on the address page, which
 * closes the list as well once the address is saved.
 */
public class GroupbuyAddressListAdapter extends DataListAdapter {

    private final Context mContext;
    private final String sign;
    private final String selectedAddressId;

    public GroupbuyAddressListAdapter(Context context, String sign, String selectedAddressId) {
        mContext = context;
        this.sign = sign;
        this.selectedAddressId = selectedAddressId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupBuyAddressBean bean = (GroupBuyAddressBean) items.get(position);
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Example: the selected address that is also the default starts with the check, then the
        // default tag. getId must not return null, since equals is called on it.
        String mark = (bean.getId().equals(selectedAddressId) ? "✓ " : "") + ("1".equals(bean.getIs_default()) ? "[默认] " : "");
        // Two lines: name and phone, then province, city, the area only when not empty, and
        // street, joined with no separator.
        for (String line : new String[]{mark + bean.getConsignee_name() + "  " + bean.getTelephone(),
                bean.getProvince_text() + bean.getCity_text() + (Util.isEmpty(bean.getArea_text()) ? "" : bean.getArea_text()) + bean.getAddress()}) {
            TextView text = Util.getNewTextView(mContext);
            text.setText(line);
            texts.addView(text);
        }
        // Width 0 with weight 1 gives the text column all the width left beside the edit link.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView edit = Util.getNewTextView(mContext);
        edit.setText("编辑");
        edit.setTextColor(0xffff7200);
        edit.setPadding(Util.toDip(15), Util.toDip(8), 0, Util.toDip(8));
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putSerializable("bean", bean);
                extras.putBoolean("isModify", true);
                // addNum carries the number of addresses listed now.
                extras.putInt("addNum", getCount());
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyCreatAddress", null), "", "", extras);
                // The list activity is recorded in that shared list after the address page is
                // started.
                GroupBuyAddressListActivity.choicePicsList.add((Activity) mContext);
            }
        });
        row.addView(edit);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is posted before finish, under this module's sign.
                EventUtil.getInstance().post(sign, "RefreshFaver", bean);
                ((Activity) mContext).finish();
            }
        });
        return row;
    }
}
