/*
 * Lists and posts comments for one news item. onCreate resolves the news id, title, source and
 * time from the extras, with a newsbean extra overriding the separate ones. loadComments then asks
 * InteractHttpUntils_3 for the comments, which arrive in InComment and are shown one string per
 * row. commit posts a new comment, and CommitComment reloads the list when the reply says success.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.bean.CommentsBean;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.bean.ResultBean;
import com.garvavia.intface.All_CommentInterface;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.utils.ShowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面：列出一条新闻的评论（Configs.GetComment_url），发表一条（Configs.Comment_url）。
 * 新闻的 id 由调用者放在 "newId"（DisplayGrid2Activity）或 "newid"（LivePlayChildActivity），
 * 列表的评论图标则放整条新闻 "newsbean"。
 */
public class NoCommentActivity extends Activity implements All_CommentInterface {

	private String newsId;// 新闻id
	private String title;// 新闻标题
	private EditText et_comment;
	private ArrayAdapter<String> adapter;
	/**
	 * The adapter wraps this same list, so InComment refills it in place and notifies the adapter
	 * instead of building a new one.
	 */
	private final List<String> comments = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_comment);
		newsId = getIntent().getStringExtra("newId");
		// newId is read first; newid is used only when newId is absent.
		if (newsId == null) {
			newsId = getIntent().getStringExtra("newid");
		}
		title = getIntent().getStringExtra("title");
		String resouce = getIntent().getStringExtra("resouce");
		String time = getIntent().getStringExtra("time");
		MainJsonBean newsbean = (MainJsonBean) getIntent().getSerializableExtra("newsbean");
		// A newsbean replaces all four values, even those also given as separate extras.
		if (newsbean != null) {
			newsId = newsbean.getId();
			title = newsbean.getName();
			resouce = newsbean.getNewsSource();
			time = newsbean.getPubtime();
		}
		((TextView) findViewById(R.id.tv_comment_title)).setText(title);
		((TextView) findViewById(R.id.tv_comment_info)).setText(
				(resouce == null ? "" : resouce) + "  " + (time == null ? "" : time));
		ListView listView = (ListView) findViewById(R.id.lv_comment);
		// tv_no_comment stays visible while the list is empty, including before the first reply
		// arrives.
		listView.setEmptyView(findViewById(R.id.tv_no_comment));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, comments);
		listView.setAdapter(adapter);
		et_comment = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.comment_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
		loadComments();
	}

	private void loadComments() {
		// Configs.Comment selects the comment-list request, and the reply comes back through
		// InComment.
		new InteractHttpUntils_3(this, this, newsId, Configs.Comment).execute();
	}

	// 发表评论：用户名取登录时存的，没有就是匿名用户
	private void commit() {
		String content = et_comment.getText().toString().trim();
		if (content.equals("")) {
			ShowToast.Showtoasts(this, "请输入评论内容");
			return;
		}
		// The username comes from the JWZT_Configuration preferences; an empty value falls back to
		// the anonymous label.
		String username = getSharedPreferences("JWZT_Configuration", MODE_PRIVATE).getString("username", "");
		if (username.equals("")) {
			username = "匿名用户";
		}
		try {
			// The user name and the content are URL-encoded in UTF-8 before they are passed on;
			// the title is passed without encoding.
			String userId = URLEncoder.encode(username, "utf-8");
			content = URLEncoder.encode(content, "utf-8");
			// The reply to this request arrives in CommitComment.
			new InteractHttpUntils_3(this, "1", newsId, "100", "100", userId, title == null ? "" : title, content,
					Configs.Commit).execute();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available, so this rethrow is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void InComment(List<CommentsBean> list, int code) {
		// A null list means the load failed; the rows already shown stay as they are.
		if (list == null) {
			ShowToast.Showtoasts(this, "获取评论失败");
			return;
		}
		comments.clear();
		for (CommentsBean bean : list) {
			// Each row shows the content on one line, with the user id and time on the next.
			comments.add(bean.getContent() + "\n" + bean.getUserId() + "  " + bean.getTime());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void CommitComment(ResultBean bean, int code) {
		// Only a message of exactly "success" counts as sent. A null bean or any other message
		// shows the failure toast and keeps the typed text.
		if (bean != null && "success".equals(bean.getMessage())) {
			ShowToast.Showtoasts(this, "提交成功");
			// Clearing the input and reloading makes the new comment appear as the server returns
			// it.
			et_comment.setText("");
			loadComments();
		} else {
			ShowToast.Showtoasts(this, "提交失败");
		}
	}
}
