package com.garvavia.intface;

import com.garvavia.bean.LeftMenuBean;

import java.util.List;

/**
 * Implementations receive the whole left menu list and the index of the selected entry.
 */
public interface LeftdealInterface {
   /**
    * 
    * @param list  返回的左侧展示集合
    * @param position 选中的第position个
    */
	public void setLeftDetail (List<LeftMenuBean> list,int position);

}
