package com.zenbefen.android.factory.adapter;

import android.content.Context;

import java.util.Map;

/**
 * The rows of the user's own comments, as a goods item's.
 */
public class GroupBuyMyCommentAdapter extends GroupBuyCommentAdapter {

    public GroupBuyMyCommentAdapter(Context context, Map<String, String> module_data) {
        // Passes null as the third argument, where a goods item's comments would give theirs.
        super(context, module_data, null);
    }
}
