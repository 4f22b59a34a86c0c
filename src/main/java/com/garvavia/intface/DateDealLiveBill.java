/*
 * Programme-bill callbacks: a list of bills, or a single bill for the child-bill request code.
 */
package com.garvavia.intface;

import com.garvavia.bean.DateDealBillBean;

import java.util.List;

/**
 * 节目单的回调：每个频道一个，顺序同请求的 id
 */
public interface DateDealLiveBill {
	public void setDealLiveBill(List<DateDealBillBean> list, int code);

	public void setDealLiveChildBill(DateDealBillBean bean, int code);
}
