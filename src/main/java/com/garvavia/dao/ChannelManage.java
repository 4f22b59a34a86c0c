/*
 * Reads and writes news columns in DBHelper's channel table, where selected marks user columns
 * with 1 and other columns with 0, and orderId keeps their order. Saving only inserts rows.
 * Rewriting everything therefore means deleteAllChannel followed by both save calls, as
 * ChannelActivity does. The getters return new lists sorted by orderId.
 */
package com.garvavia.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvavia.bean.ChannelItem;
import com.garvavia.dbuntls.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目管理：用户的栏目（导航标签）和其他栏目，存在 DBHelper 的 channel 表
 */
public class ChannelManage {

	private static ChannelManage channelManage;
	private final DBHelper helper;

	private ChannelManage(DBHelper helper) {
		this.helper = helper;
	}

	/**
	 * Keeps one instance for the current helper; passing a different helper replaces it.
	 * synchronized, so two threads cannot each create one.
	 */
	public static synchronized ChannelManage getManage(DBHelper dbHelper) {
		if (channelManage == null || channelManage.helper != dbHelper) {
			channelManage = new ChannelManage(dbHelper);
		}
		return channelManage;
	}

	/** 用户的栏目，按顺序 */
	public List<ChannelItem> getUserChannel() {
		return query(1);
	}

	/** 其他栏目，按顺序 */
	public List<ChannelItem> getOtherChannel() {
		return query(0);
	}

	public void deleteAllChannel() {
		helper.getWritableDatabase().delete(DBHelper.TABLE_CHANNEL, null, null);
	}

	public void saveUserChannel(List<ChannelItem> list) {
		save(list, 1);
	}

	public void saveOtherChannel(List<ChannelItem> list) {
		save(list, 0);
	}

	/**
	 * A null list saves nothing. Each item gets its index as orderId, so items A, B and C get 0, 1
	 * and 2. Existing rows are not cleared, so saving the same list twice stores every column
	 * twice.
	 */
	private void save(List<ChannelItem> list, int selected) {
		if (list == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("id", list.get(i).getId());
			values.put("name", list.get(i).getName());
			values.put("nodePics", list.get(i).getNodePics());
			values.put("orderId", i);
			values.put("selected", selected);
			db.insert(DBHelper.TABLE_CHANNEL, null, values);
		}
	}

	private ArrayList<ChannelItem> query(int selected) {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		// The selection uses a bound argument. The columns are then read by index 0 to 2, in the
		// order listed here.
		Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_CHANNEL,
				new String[] { "id", "name", "nodePics" }, "selected = ?",
				new String[] { String.valueOf(selected) }, null, null, "orderId");
		// The finally block closes the cursor even if reading a row throws.
		try {
			while (cursor.moveToNext()) {
				ChannelItem item = new ChannelItem();
				item.setId(cursor.getInt(0));
				item.setName(cursor.getString(1));
				item.setNodePics(cursor.getString(2));
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
