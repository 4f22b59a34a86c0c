/*
 * Receives the parsed on-demand columns with the request code.
 */
package com.garvavia.intface;

import com.garvavia.bean.DemendAllBean;

import java.util.List;

/**
 * 点播栏目的回调
 */
public interface DatedealDemenInface {
	public void setDateOfDemend(List<DemendAllBean> list, int code);
}
