/*
 * setTitle and setMain both receive subject lists with the request code.
 */
package com.garvavia.intface;

import com.garvavia.bean.SubjectBean;

import java.util.List;

/**
 * 专题的回调
 */
public interface SubjectInterFace {
	public void setTitle(List<SubjectBean> list, int code);

	public void setMain(List<SubjectBean> list, int code);
}
