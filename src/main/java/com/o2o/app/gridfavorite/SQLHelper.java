/*
 * Opens channel.db at schema version 1 and creates the single channel table on first use. Rows are
 * keyed by the autoincrement _id. The tag's own id is an ordinary column, and selected and orderId
 * hold the grid and the position that ChannelManage writes.
 */
package com.o2o.app.gridfavorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the news tag grids: one table of channels (ChannelItem's fields).
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String TABLE_CHANNEL = "channel";

	public SQLHelper(Context context) {
		super(context, "channel.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER, selected INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
