/*
 * Api name strings for reader requests: magazine, article list, article detail and issue.
 */
package com.zenbefen.android.factory.constants;

/**
 * 模块api名称
 */
public class ReaderApi {

    public static final  String MAGAZINE = "magazine";//杂志

    public static final  String ARTICLE_LIST = "article_list";  //文章列表

    public static final  String ARTICLE_DETAIL = "article_detail"; //文章详情

    public static final  String ISSUE = "issue";
}
