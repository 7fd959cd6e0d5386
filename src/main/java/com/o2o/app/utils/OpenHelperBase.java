/*
 * Creates and rebuilds the SQLite tables for the model classes passed to the constructor, handing
 * both table creation and dropping to TableHelper.
 */
package com.o2o.app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenHelperBase extends SQLiteOpenHelper {
	private Class<?>[] mModelClasses;
	public OpenHelperBase(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, Class<?>[] pModelClasses) {
		super(context, name, factory, version);
		this.mModelClasses = pModelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 按模型类上注解的表名建表
		try {
			TableHelper.createTablesByClasses(db, mModelClasses);
		} catch (Exception e) {
			// onCreate cannot declare checked exceptions, so any creation failure is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) {
			try {
				TableHelper.dropTablesByClasses(db, mModelClasses);
			} catch (Exception e) {
			}
		} else {
			try {
				TableHelper.dropTablesByClasses(db, mModelClasses);
			} catch (Exception e) {
			}
		}
		// Both version branches drop the tables first, so this call recreates them from scratch.
		onCreate(db);
	}

}
