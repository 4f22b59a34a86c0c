/*
 * Callbacks for comments: InComment receives a news item's comments, and CommitComment receives
 * the result of posting one.
 */
package com.garvavia.intface;

import com.garvavia.bean.CommentsBean;
import com.garvavia.bean.ResultBean;

import java.util.List;

/**
 * 评论的回调，由发起请求的 Context 实现
 */
public interface All_CommentInterface {
	public void InComment(List<CommentsBean> list, int code);

	public void CommitComment(ResultBean bean, int code);
}
