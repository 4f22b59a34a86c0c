package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.Map;

/**
 * Counts the comments of a content: the length of the list that the configuration's comment api
 * (comment/comment_url) gives for the parameters (content_id, app_uniqueid, mod_uniqueid...).
 */
public class CommentCountProcessor {

    public static final int COMMENT_COUNT = 2000;

    /** Sends the handler message COMMENT_COUNT with the count as arg1. */
    public void getCommentCount(Context context, Map<String, String> params, final Handler handler) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        // A null error listener means a failed request sends no message.
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The count is the length of the parsed list, sent as arg1 from the main thread.
                handler.sendMessage(Message.obtain(handler, COMMENT_COUNT, JsonUtil.getCommentBeanList(response).size(), 0));
            }
        }, null);
    }
}
