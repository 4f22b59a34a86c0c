package com.garvavia.bean;

/**
 * 评论：只作 All_CommentInterface.InComment 的列表类型
 */
public class CommentsBean {
}
