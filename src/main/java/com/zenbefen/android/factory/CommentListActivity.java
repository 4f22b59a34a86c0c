/*
 * Lists the comments of one content item and lets the user post a new one from a bar pinned to the
 * bottom. contentParams copies the item's identifying keys from the launching bundle, and both the
 * page requests and the post carry them, so both address the same item. onLoadMore pages the list
 * through ListViewLayout. send checks the text and the login, then posts. On success it clears the
 * input, reloads from the top and posts COMMENT_ACTION with "success" through EventUtil under this
 * page's sign.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The comment page of a content (Go2Util.goToComment): lists its comments from the configuration's
 * api comment/comment_url page by page, and posts a new one to comment/comment_create once the
 * user is logged in; then the list reloads and EventBean(sign, "comment_action_comment", "success")
 * is posted.
 */
public class CommentListActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * This is the action name of the event posted after a comment is accepted.
     */
    public static final String COMMENT_ACTION = "comment_action_comment";
    /**
     * Only these bundle keys are forwarded; a key the bundle lacks is left out of the request
     * rather than sent empty.
     */
    private static final String[] CONTENT_KEYS = {"content_id", "app_uniqueid", "mod_uniqueid", "cmid", "cid"};

    private ListViewLayout listViewLayout;
    private CommentAdapter adapter;
    /**
     * The input is read by send, and cleared only after the server accepts the comment.
     */
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout content = new RelativeLayout(this);
        LinearLayout bar = new LinearLayout(this);
        // The generated id lets the list be laid out ABOVE this bar in the RelativeLayout.
        bar.setId(View.generateViewId());
        bar.setBackgroundColor(0xfff2f2f2);
        input = new EditText(this);
        input.setHint("写评论…");
        // Zero width with weight 1 makes the input take all the width the send button leaves.
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发表");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.addView(bar, lp);

        listViewLayout = new ListViewLayout(this, null, 0, 0);
        adapter = new CommentAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setEmptyText("暂无评论");
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list fills the space above the bar, so its last rows are never hidden behind the
        // input.
        lp.addRule(RelativeLayout.ABOVE, bar.getId());
        content.addView(listViewLayout, lp);
        setContentView(content);
        listViewLayout.firstLoad();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("评论");
    }

    /** The content's keys (content_id, app_uniqueid, mod_uniqueid, cmid, cid) that the bundle holds. */
    private Map<String, String> contentParams() {
        // A new map is built on each call, so adding offset, count or content for one request does
        // not leak into another.
        Map<String, String> params = new HashMap<String, String>();
        for (String key : CONTENT_KEYS) {
            // Only null is filtered out; an empty string in the bundle is still sent.
            if (bundle.getString(key) != null) {
                params.put(key, bundle.getString(key));
            }
        }
        return params;
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        Map<String, String> params = contentParams();
        // On refresh the offset is 0; otherwise it is the number of comments already held. With 10
        // held, for example, the next page starts at offset=10.
        params.put("offset", String.valueOf(isRefresh ? 0 : adapter.getSize()));
        params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A response the validator rejects shows the failure state and stops, so
                        // nothing is appended.
                        if (!ValidateHelper.isValidData(mActivity, response)) {
                            listView.showFailure();
                            return;
                        }
                        ArrayList<CommentBean> comments = JsonUtil.getCommentBeanList(response);
                        if (isRefresh) {
                            adapter.clearData();
                            // The refresh time is updated only on a reload from the top, not on
                            // pull-up pages.
                            listView.updateRefreshTime();
                        }
                        adapter.appendData(comments);
                        // A page shorter than DEFAULT_COUNT disables pull-up loading, because no
                        // further page is expected.
                        listView.setPullLoadEnable(comments.size() >= Variable.DEFAULT_COUNT);
                        listView.showData(true);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String message) {
                        listView.showFailure();
                        ValidateHelper.showFailureError(mActivity, message);
                    }
                });
    }

    private void send() {
        // An empty comment only shows a toast, and no request is made.
        if (Util.isEmpty(input.getText().toString())) {
            showToast("请输入评论内容");
            return;
        }
        // With no token the user is sent to log in. On login success send runs again and re-reads
        // the input, so the text typed before logging in is what gets posted.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(android.content.Context context) {
                    send();
                }
            });
            return;
        }
        Map<String, String> params = contentParams();
        params.put("content", input.getText().toString());
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("member_name", Variable.SETTING_USER_NAME);
        // The post reuses the content keys and adds the text, token and member name; the params go
        // in as the last argument of post.
        mDataRequestUtil.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_create"),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // When the validator rejects the answer, the input keeps its text so the
                        // user can send again.
                        if (!ValidateHelper.isHogeValidData(mActivity, response)) {
                            return;
                        }
                        showToast("评论成功");
                        input.setText("");
                        // The list reloads from offset 0 so the new comment appears, and then the
                        // success event is posted for other listeners.
                        onLoadMore(listViewLayout, true);
                        EventUtil.getInstance().post(sign, COMMENT_ACTION, "success");
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String message) {
                        // On a network error only a message is shown; the typed text stays in the
                        // input.
                        ValidateHelper.showFailureError(mActivity, message);
                    }
                }, params);
    }

    private class CommentAdapter extends DataListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call and convertView is not reused, because the row
            // holds two separate TextViews.
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
            CommentBean comment = (CommentBean) items.get(position);
            TextView who = Util.getNewTextView(mContext);
            who.setTextColor(0xff999999);
            // An empty username shows as "网友", and the time is appended only when present. An
            // empty name with time "10:30", for example, gives "网友  10:30".
            who.setText((Util.isEmpty(comment.getUsername()) ? "网友" : comment.getUsername())
                    + (Util.isEmpty(comment.getCreate_time()) ? "" : "  " + comment.getCreate_time()));
            row.addView(who);
            TextView text = Util.getNewTextView(mContext);
            text.setText(comment.getContent());
            row.addView(text);
            return row;
        }
    }
}
