/*
 * Receives one page of films with the request code.
 */
package com.garvavia.intface;

import com.garvavia.bean.MovieBean;

import java.util.List;

/**
 * 电影列表的回调
 */
public interface OnMovieListener {
	public void movieDetail(List<MovieBean> list, int code);
}
