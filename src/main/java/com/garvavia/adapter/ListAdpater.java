/*
 * Lists MainJsonBean news items in three row styles chosen from each item's newsAttr code:
 * picture-text and video rows share one layout with a type label, and gallery rows use a layout
 * with a title and three image slots. getView first calls getItemViewType, which both picks the
 * style and stores the current item in the bean field that the binding step then reads, so that
 * field holds the right item only just after that call for the same position. Recycled rows are
 * looked up through a per-style holder and blanked before being filled.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.bean.MainJsonBean;
import com.garvavia.dytv.R;
import com.garvavia.utils.ImageLoader_2;

import java.util.ArrayList;
import java.util.List;

public class ListAdpater extends BaseAdapter{
	private Context context;
	private MainJsonBean bean;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list object itself, so clearList empties the list the caller passed in.
	 */
	private List<MainJsonBean> list=new ArrayList<MainJsonBean>();
	private ImageLoader_2 loader;

	/**
	 * Row style indexes reported to the ListView; they must stay within 0 to getViewTypeCount() -
	 * 1.
	 */
	final int TYPE_1 = 0;				//图文
	final int TYPE_2 = 1;				//视频
    final int TYPE_3 = 2;				//图集
	
	public ListAdpater(Context context,List<MainJsonBean> list ) {
		this.inflater=LayoutInflater.from(context);
		this.list=list;
		loader=new ImageLoader_2(context);
		this.context=context;
	}
	public void setList(List<MainJsonBean> list){
		if(list!=null){
			this.list=list;
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Empties the held list in place, which is the same object given to the constructor or
	 * setList, then redraws.
	 */
	public void clearList(){
		if(list!=null){
			list.clear();
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Parses newsAttr after trimming, so " 2 " yields the gallery style; a non-numeric value
	 * throws NumberFormatException, and any other number falls back to the picture-text style. As
	 * a side effect the item is stored in bean for getView.
	 */
	@Override
	public int getItemViewType(int position) {
		bean = list.get(position);
			int type=Integer.valueOf(bean.getNewsAttr().trim());
			switch (type) 
			{

			case 0: //"图文"
			return TYPE_1;
			
			case 1: //"视频"
			return TYPE_2;
			
			case 2: //"图集"
			return TYPE_3;
			
			default:
				return TYPE_1;
			}
			
		}
		
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With getViewTypeCount reporting three styles, the ListView hands back only a convertView of
	 * the same type as this position, so casting getTag() to that type's holder matches what was
	 * stored when the row was created.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
		int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
            case TYPE_1:
            	holder1 = new ViewHolder1();
            	convertView = inflater.inflate(R.layout.news_content_list, null);
               
                holder1.contenttype=(TextView) convertView.findViewById(R.id.contenttype);
    			holder1.iv_content_image=(ImageView) convertView.findViewById(R.id.iv_content_image);
    			holder1.tv_content_content_list=(TextView) convertView.findViewById(R.id.tv_content_content_list);
                convertView.setTag(holder1);
                
                break;
            case TYPE_2: 
            	holder2 = new ViewHolder2();
                convertView = inflater.inflate(R.layout.news_content_list, null);
               
                holder2.contenttype=(TextView) convertView.findViewById(R.id.contenttype);
                holder2.iv_content_image=(ImageView) convertView.findViewById(R.id.iv_content_image);
                holder2.tv_content_content_list=(TextView) convertView.findViewById(R.id.tv_content_content_list);
                convertView.setTag(holder2);
                
                break;
            case TYPE_3: 
            	holder3 = new ViewHolder3();
                convertView = inflater.inflate(R.layout.news_content_list_tuji, null);
                
                holder3.tv_content_content_list_tuji=(TextView) convertView.findViewById(R.id.tv_content_content_list_tuji);
                holder3.iv_content_image1=(ImageView) convertView.findViewById(R.id.iv_content_image1);
                holder3.iv_content_image2=(ImageView) convertView.findViewById(R.id.iv_content_image2);
                holder3.iv_content_image3=(ImageView) convertView.findViewById(R.id.iv_content_image3);
                convertView.setTag(holder3);
               
                break;
            }
            
        } else {
            // Text and images are blanked before binding so that nothing from the row's previous
            // item remains, including image slots that are not filled below.
            switch (type) {
            case TYPE_1:

                holder1 = (ViewHolder1) convertView.getTag();

                holder1.iv_content_image.setImageBitmap(null);
				holder1.tv_content_content_list.setText(null);
				holder1.contenttype.setText(null);

                break;
            case TYPE_2: 
                holder2 = (ViewHolder2) convertView.getTag();

                holder2.iv_content_image.setImageBitmap(null);
				holder2.tv_content_content_list.setText(null);
				holder2.contenttype.setText(null);
             
                break;
            case TYPE_3:
                holder3 = (ViewHolder3) convertView.getTag();

                holder3.tv_content_content_list_tuji.setText(null);
                holder3.iv_content_image1.setImageBitmap(null);
                holder3.iv_content_image2.setImageBitmap(null);
                holder3.iv_content_image3.setImageBitmap(null);
                break;
            }
        }
        // bean was set by the getItemViewType call at the top of this method for this same
        // position.
        switch (type) {
        case TYPE_1:
        	if(bean != null){
        		
        		holder1.tv_content_content_list.setText(bean.getName().trim());
        		holder1.contenttype.setText("图文");
			}
            break;
        case TYPE_2:
        	if(bean != null){
        		holder2.tv_content_content_list.setText(bean.getName().trim());
        		holder2.contenttype.setText("视频");
			}
            break;
        // Gallery rows get only their title; the three image slots are not filled here.
        case TYPE_3:
        	if(bean != null){
        		holder3.tv_content_content_list_tuji.setText(bean.getName().trim());
        		
        	}
            break;
        }

		 return convertView;
	}
	private class ViewHolder1
	{
		private ImageView iv_content_image;
		private TextView tv_content_content_list;
		private TextView contenttype;
	}
	private class ViewHolder2
	{
		private ImageView iv_content_image;
		private TextView tv_content_content_list;
		private TextView contenttype;
	}
	private class ViewHolder3
	{
		private TextView tv_content_content_list_tuji;
		private ImageView iv_content_image1;
		private ImageView iv_content_image2;
		private ImageView iv_content_image3;

	}
}
