package com.garvavia.intface;

import com.garvavia.bean.MainJsonBean;

import java.util.List;

/**
 * Implementations return the bean chosen from the recommendation list by its index.
 */
public interface DateDealDemendRecommInterFace {
	
	 /**
	  * 
	  * @param list 返回的需求推荐list集合
	  * @param position  选中的第position个
	  */
	public MainJsonBean setDemendRecommBean(List<MainJsonBean> list, int position);

}
