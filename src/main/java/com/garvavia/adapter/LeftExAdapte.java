/*
 * Feeds a two-level navigation menu to an ExpandableListView: each LeftMenuBean is a group shown
 * with its menu name and an icon, and its LeftProgramBean list supplies the child rows. Group rows
 * switch to a highlighted text colour and a selected icon while expanded and go back to white text
 * and the plain icon when collapsed. The group and child objects handed out are name strings, not
 * beans.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvavia.bean.LeftMenuBean;
import com.garvavia.bean.LeftProgramBean;
import com.garvavia.dytv.R;

import java.util.ArrayList;
import java.util.List;

public class LeftExAdapte extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Must hold at least six entries, because getGroupCount reports six groups and each group
	 * position is looked up in this list.
	 */
	List<LeftMenuBean> listmenu = new ArrayList<LeftMenuBean>();

	public LeftExAdapte(Context context, List<LeftMenuBean> listmenu) {
		this.context = context;
		this.listmenu = listmenu;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.member_listview, null);
		}
		TextView title = (TextView) view.findViewById(R.id.content_001); // 一级菜单
		title.setText(getGroup(groupPosition).toString());
		ImageView image_find = (ImageView) view
				.findViewById(R.id.ImageView01);
		// Icons are tied to group positions 0 to 5 rather than to the menu data, so reordering
		// listmenu changes which name appears next to which icon.
		if (isExpanded) {
			title.setTextColor(Color.parseColor("#16aef1"));
			switch (groupPosition) {
			case 0:
				image_find.setBackgroundResource(R.drawable.qingcaidongyingselect);
				break;
			case 1:
				image_find.setBackgroundResource(R.drawable.qingcaiyingyongselect);
				break;
			case 2:
				image_find.setBackgroundResource(R.drawable.qingcaishequselect);
				break;
			case 3:
				image_find.setBackgroundResource(R.drawable.lianxiwomenselect);
				break;
			case 4:
				image_find.setBackgroundResource(R.drawable.shezhiselcelt);
				break;
			case 5:
				image_find.setBackgroundResource(R.drawable.tuichuselect);
				break;

			}
		} else {
			title.setTextColor(Color.parseColor("#ffffff"));
			switch (groupPosition) {
			case 0:
				image_find.setBackgroundResource(R.drawable.qingcaidongying);
				break;
			case 1:
				image_find.setBackgroundResource(R.drawable.qingcaiyingyong);
				break;
			case 2:
				image_find.setBackgroundResource(R.drawable.qingcaishequ);
				break;
			case 3:
				image_find.setBackgroundResource(R.drawable.lianxiwomen);
				break;
			case 4:
				image_find.setBackgroundResource(R.drawable.shezhi);
				break;
			case 5:
				image_find.setBackgroundResource(R.drawable.tuichumenu);
				break;

			}
		}
		return view;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public Object getGroup(int groupPosition) {
		return listmenu.get(groupPosition).getMenuname().toString();
	}

	/**
	 * Fixed at six whatever listmenu's size; with fewer entries, getGroup and getChildrenCount
	 * throw IndexOutOfBoundsException for the missing positions.
	 */
	public int getGroupCount() {
		return 6;
	}

	/**
	 * Child rows read the LeftProgramBean at childPosition in the group's program list; the
	 * RadioButton serves only as a label here, since its checked state is never set.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.member_childitem, null);
		}

		RadioButton title = (RadioButton) view.findViewById(R.id.child_text); // 二级菜单
		LeftProgramBean leftbean = (LeftProgramBean) listmenu.get(
				groupPosition).getLeftprogram().get(childPosition);
		leftbean.getName().equals("联系我们");
		title.setText(" "+ ((LeftProgramBean) listmenu.get(groupPosition)
				.getLeftprogram().get(childPosition)).getName());
		return view;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Returns the child's name string rather than the LeftProgramBean, so code that needs the bean
	 * has to go through listmenu.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		LeftProgramBean leftbean = (LeftProgramBean) listmenu.get(
				groupPosition).getLeftprogram().get(childPosition);

		return leftbean.getName();
	}

	public int getChildrenCount(int groupPosition) {
		return listmenu.get(groupPosition).getLeftprogram().size();
	}

	/**
	 * Ids are plain positions, so they stay stable only while listmenu and each program list keep
	 * their order.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
