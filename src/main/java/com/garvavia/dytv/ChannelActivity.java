/*
 * Both grids' adapters wrap the very list objects that move edits, so a tap changes the list in
 * place and then notifies both adapters. Nothing is written while columns move. On back, if the
 * changed flag is set, the table is emptied, both lists are inserted in their new order, and the
 * result code is set before the activity finishes.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garvavia.bean.ChannelItem;
import com.garvavia.dao.ChannelManage;
import com.garvavia.dbuntls.DBHelper;
import com.garvavia.fragment.NewsFragmentActivity;

import java.util.List;

/**
 * 栏目管理：上面是用户的栏目（新闻页的导航标签），点一个移到下面的其他栏目，点其他栏目加回去；
 * 至少留一个。返回时若有改动，存入数据库并返回 NewsFragmentActivity.CHANNELRESULT，新闻页据此重建标签。
 */
public class ChannelActivity extends Activity {

	private ChannelManage manage;
	private List<ChannelItem> userList;// 用户的栏目
	private List<ChannelItem> otherList;// 其他栏目
	private ChannelAdapter userAdapter;
	private ChannelAdapter otherAdapter;
	private boolean changed = false;// 是否改动过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		// Both managers are shared instances tied to the application's single helper.
		manage = ChannelManage.getManage(DBHelper.getInstance(this));
		userList = manage.getUserChannel();
		otherList = manage.getOtherChannel();
		// The adapters keep these same list objects rather than copies, which is what lets move
		// update them.
		userAdapter = new ChannelAdapter(userList);
		otherAdapter = new ChannelAdapter(otherList);
		GridView userGridView = (GridView) findViewById(R.id.userGridView);
		GridView otherGridView = (GridView) findViewById(R.id.otherGridView);
		userGridView.setAdapter(userAdapter);
		otherGridView.setAdapter(otherAdapter);
		userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With two user columns, a tap leaves one; any further tap on the last one is
				// ignored.
				if (userList.size() > 1) {
					move(userList, otherList, position);
				}
			}
		});
		otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This side has no limit, so every other column can be moved to the user list.
				move(otherList, userList, position);
			}
		});
		findViewById(R.id.channel_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void move(List<ChannelItem> from, List<ChannelItem> to, int position) {
		// remove returns the item, which is appended to the end of the target list: taking index 1
		// from [A, B, C] leaves [A, C] and puts B last.
		to.add(from.remove(position));
		changed = true;
		userAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		if (changed) {
			// The table is cleared first because saving only inserts; without this, every row
			// would be stored twice.
			manage.deleteAllChannel();
			manage.saveUserChannel(userList);
			manage.saveOtherChannel(otherList);
			// The result is set before super.onBackPressed finishes the activity so that it is
			// delivered. With no change, no result is set here.
			setResult(NewsFragmentActivity.CHANNELRESULT);
		}
		super.onBackPressed();
	}

	/** 栏目格子：显示栏目名 */
	private class ChannelAdapter extends BaseAdapter {

		private final List<ChannelItem> list;

		ChannelAdapter(List<ChannelItem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cell is built and styled only once, because every cell looks the same; a bind
			// only changes the text.
			TextView view = (TextView) convertView;
			if (view == null) {
				view = new TextView(ChannelActivity.this);
				view.setGravity(Gravity.CENTER);
				view.setPadding(0, 16, 0, 16);
				view.setBackgroundColor(Color.rgb(0xec, 0xf0, 0xf1));
				view.setTextColor(Color.BLACK);
			}
			view.setText(list.get(position).getName());
			return view;
		}
	}
}
