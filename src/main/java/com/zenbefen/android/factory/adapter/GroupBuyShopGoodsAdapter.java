package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The goods rows of a goods or seller page ("the seller's other goods"), as the home list's.
 */
public class GroupBuyShopGoodsAdapter extends GroupBuyHomeAdapter {

    public GroupBuyShopGoodsAdapter(Context context, String sign) {
        // The rows take the configuration of the module this sign names.
        super(context, ConfigureUtils.getModuleData(sign));
    }
}
