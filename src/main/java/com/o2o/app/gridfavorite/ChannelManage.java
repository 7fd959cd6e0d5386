/*
 * Stores each grid's order as the row's orderId, which is the item's index in the list it was
 * saved from, and getParticipate reads the selected-2 rows back sorted by that value.
 * initDefaultChannel rebuilds the whole table from the session's two lists: it deletes every row,
 * then inserts the user's list and the other list.
 */
package com.o2o.app.gridfavorite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.o2o.app.BQApplication;
import com.o2o.app.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the news tag grids in SQLHelper's channel table: the user's tags (selected 1) and the
 * others (selected 2), each in its grid order.
 */
public class ChannelManage {
	/**
	 * Cached instance; getManage replaces it whenever a different helper object is passed, so each
	 * helper gets its own manager.
	 */
	private static ChannelManage manage;
	private final SQLHelper helper;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
	}

	public static ChannelManage getManage(SQLHelper helper) {
		if (manage == null || manage.helper != helper) {
			manage = new ChannelManage(helper);
		}
		return manage;
	}

	/** The tags the user has not chosen, as last saved. */
	public List<ChannelItem> getParticipate() {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		// A null projection returns every column, so the getColumnIndex lookups below find id,
		// name and orderId.
		Cursor c = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null, "selected=?",
				new String[] {"2"}, null, null, "orderId");
		while (c.moveToNext()) {
			ChannelItem item = new ChannelItem();
			item.setId(c.getInt(c.getColumnIndex("id")));
			item.setName(c.getString(c.getColumnIndex("name")));
			item.setOrderId(c.getInt(c.getColumnIndex("orderId")));
			item.setSelected(2);
			list.add(item);
		}
		c.close();
		return list;
	}

	/** Makes the table hold the two lists just fetched from the server into the session. */
	public void initDefaultChannel() {
		Session session = Session.get(BQApplication.getInstance());
		// Deleting first stops a rebuild from doubling rows: inserts never replace existing rows,
		// because the key is the autoincrement _id, not id.
		deleteAllChannel();
		saveUserChannel(session.getGridUserChannels());
		saveParticipate(session.getGridPartChannels());
	}

	public void deleteAllChannel() {
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}

	public void saveUserChannel(List<ChannelItem> channels) {
		save(channels, 1);
	}

	public void saveParticipate(List<ChannelItem> channels) {
		save(channels, 2);
	}

	/** Stores the list in its order, each item marked as selected. */
	private void save(List<ChannelItem> channels, int selected) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			// The passed items are changed too. For a list of three, both the rows and the items
			// get orderId 0, 1 and 2; an empty list inserts nothing.
			item.setOrderId(i);
			item.setSelected(selected);
			ContentValues values = new ContentValues();
			values.put("id", item.getId());
			values.put("name", item.getName());
			values.put("orderId", i);
			values.put("selected", selected);
			db.insert(SQLHelper.TABLE_CHANNEL, null, values);
		}
	}
}
