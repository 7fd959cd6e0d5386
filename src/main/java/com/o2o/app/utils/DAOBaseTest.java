/*
 * Gives any entity class a generic SQLite DAO that maps annotated fields to table columns by
 * reflection. The constructor reads the entity type from the subclass's generic superclass (e.g. a
 * subclass declared as extending DAOBaseTest<User>), then takes the table name from its Table
 * annotation and the key column from its Id field. Reads go through one of the query methods into
 * getListFromCursor, which builds entities from rows; inserts and updates go through
 * setContentValues, which turns entity fields into string column values. Every method except
 * getAllUseCursor opens the database, stores it in the shared mSQLiteDatabase field and closes it
 * before returning.
 */
package com.o2o.app.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class DAOBaseTest<T> {
	protected static final String TAG = "DAOBase";
	protected static final String CREATE = "create";
	protected static final String UPDATE = "update";
	protected static final String DELETE = "delete";
	protected static final String QUERY = "select";
	
	/**
	 * Supplies the database; getDatabase asks it for a writable one on every call.
	 */
	protected SQLiteOpenHelper mSQLiteOpenHelper;
	/**
	 * Resolved only when the runtime class directly extends a parameterized DAOBaseTest, so the
	 * DAO must be used through such a subclass.
	 */
	protected Class<T> mClass;
	protected String mTableName;
	/**
	 * Taken from the Column annotation of the field marked Id, so that field must carry Column as
	 * well; if several fields carry Id, the last one found wins.
	 */
	protected String mIdColumn;
	
	/**
	 * Overwritten by each public method, so one instance should not run two calls at the same
	 * time.
	 */
	protected SQLiteDatabase mSQLiteDatabase;
	
	public DAOBaseTest(SQLiteOpenHelper pSQLiteOpenHelper) {
		mSQLiteOpenHelper = pSQLiteOpenHelper;
		
		mClass = null;
		Class<?> _class = getClass();
		Type _genType = _class.getGenericSuperclass();
		if (_genType instanceof ParameterizedType) {
			Type[] _types = ((ParameterizedType) _genType).getActualTypeArguments();
			mClass = (Class<T>)_types[0];
		}
		
		if (mClass.isAnnotationPresent(Table.class)) {
			Table _table = mClass.getAnnotation(Table.class);
			mTableName = _table.name();
		}
		
		Field[] _fields = mClass.getDeclaredFields();
		for (Field field : _fields) {
			// An Id field without a Column annotation would fail here with a NullPointerException.
			if	(field.isAnnotationPresent(Id.class)) {
				Column _column = field.getAnnotation(Column.class);
				mIdColumn = _column.name();
			}
		}
	}

	protected SQLiteDatabase getDatabase() {
		return mSQLiteOpenHelper.getWritableDatabase();
	}
	
	/**
	 * Looks a row up by its key and returns the first match, or null if no row matches or the
	 * query fails.
	 */
	public T get(String pId) {
		String _selection = mIdColumn + " = ?";
		String[] _selectionArgs = new String[] {
			pId
		};
		
		List<T> _list = query(null, _selection, _selectionArgs, null, null, null, null);
		return (_list != null && _list.size() > 0) ? _list.get(0) : null;
	}
	
	/**
	 * Returns the open cursor of rows whose user_id equals userId, or null on error. Neither the
	 * cursor nor the database is closed here, so the caller must close the cursor.
	 */
	public Cursor getAllUseCursor(String userId){
		Cursor _cursor = null;
		try {
			mSQLiteDatabase = getDatabase();
			_cursor = mSQLiteDatabase.query(mTableName, null, "user_id = ?", new String[]{userId}, null, null, null);
		} catch(Exception e) {
			Log.e(TAG, "getAllUseCursor Exception: " + e.toString());
		} 
		return _cursor;
	}
	
	public List<T> getAll() {
		return query(null, null, null, null, null, null, null);
	}
	
	/**
	 * Returns rows mapped to entities. On error it logs and returns what was read so far, which
	 * may be an empty list or only part of the rows.
	 */
	public List<T> query(String[] pColumns, String pSelection, String[] pSelectionArgs, String pGroupBy, String pHaving, String pOrderBy, String pLimit) {
		List<T> _list = new ArrayList<T>();
		
		Cursor _cursor = null;
		try {
			mSQLiteDatabase = getDatabase();
			_cursor = mSQLiteDatabase.query(mTableName, pColumns, pSelection, pSelectionArgs, pGroupBy, pHaving, pOrderBy, pLimit);
			getListFromCursor(_list, _cursor);
		} catch(Exception e) {
			Log.e(TAG, "Query Exception: " + e.toString());
		} finally {
			if (_cursor != null) _cursor.close();
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
		return _list;
	}
	
	/**
	 * Builds "select * from <table> " plus pSql, so pSql must begin with a clause such as "where"
	 * or "order by".
	 */
	public List<T> query(String pSql, String[] pSelectionArgs) {
		List<T> _list = new ArrayList<T>();
		
		Cursor _cursor = null;
		try {
			mSQLiteDatabase = getDatabase();
			_cursor = mSQLiteDatabase.rawQuery(QUERY + " * from " + mTableName + " " + pSql, pSelectionArgs);
			getListFromCursor(_list, _cursor);
		} catch(Exception e) {
			Log.e(TAG, "Query Exception: " + e.toString());
		} finally {
			if (_cursor != null) _cursor.close();
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
		return _list;
	}
	
	/**
	 * Runs pSql unchanged, so its result columns are matched to fields by name, and columns with
	 * no matching field are ignored.
	 */
	public List<T> rawQuery(String pSql, String[] pSelectionArgs) {
		List<T> _list = new ArrayList<T>();
		
		Cursor _cursor = null;
		try {
			mSQLiteDatabase = getDatabase();
			_cursor = mSQLiteDatabase.rawQuery(pSql, pSelectionArgs);
			getListFromCursor(_list, _cursor);
		} catch(Exception e) {
			Log.e(TAG, "RawQuery Exception: " + e.toString());
		} finally {
			if (_cursor != null) _cursor.close();
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
		return _list;
	}
	
	/**
	 * Creates one entity per row with the no-argument constructor, which the entity class
	 * therefore needs. Only fields declared on mClass itself are filled, not inherited ones.
	 */
	protected void getListFromCursor(List<T> pList, Cursor pCursor) throws IllegalAccessException, InstantiationException {
		while (pCursor.moveToNext()) {
			T _entity = mClass.newInstance();
			
			Field[] _fields = mClass.getDeclaredFields();
			for (Field field : _fields) {
				if (field.isAnnotationPresent(Column.class)) {
					Column _column = field.getAnnotation(Column.class);
					field.setAccessible(true);
					
					Class<?> _fieldType = field.getType();
					int _columnIndex = pCursor.getColumnIndex(_column.name());
					// A column missing from the result leaves the field at its default value.
					if (_columnIndex == -1) continue;
					
					if (int.class == _fieldType || Integer.class == _fieldType) {
						int _fieldValue = pCursor.getInt(_columnIndex);
						field.set(_entity, _fieldValue);
					}
					else if (short.class == _fieldType || Short.class == _fieldType) {
						short _fieldValue = pCursor.getShort(_columnIndex);
						field.set(_entity, _fieldValue);
					}
					else if (long.class == _fieldType || Long.class == _fieldType) {
						long _fieldValue = pCursor.getLong(_columnIndex);
						field.set(_entity, _fieldValue);
					}
					else if (float.class == _fieldType || Float.class == _fieldType) {
						float _fieldValue = pCursor.getFloat(_columnIndex);
						field.set(_entity, _fieldValue);
					}
					else if (double.class == _fieldType || Double.class == _fieldType) {
						double _fieldValue = pCursor.getDouble(_columnIndex);
						
						field.set(_entity, _fieldValue);
					}
					else if (String.class == _fieldType) {
						String _fieldValue = pCursor.getString(_columnIndex);
						field.set(_entity, _fieldValue);
					}
					else if (Blob.class == _fieldType) {
						byte[] _fieldValue = pCursor.getBlob(_columnIndex);
						field.set(_entity, _fieldValue);
					}
					else if (char.class == _fieldType) {
						// A null or empty string leaves the char field unchanged; otherwise only
						// the first character is kept.
						String _fieldValue = pCursor.getString(_columnIndex);
						if (_fieldValue != null && _fieldValue.length() > 0)
							field.set(_entity, _fieldValue.charAt(0));
					}
				}
			}
			
			pList.add(_entity);
		}
	}
	
	/**
	 * Returns the number of rows deleted, or -1 if an exception was logged.
	 */
	public int delete(String pId) {
		try {
			mSQLiteDatabase = getDatabase();
			String _where = mIdColumn + " = ?";
			String[] _whereValue = new String[]{pId};
			return mSQLiteDatabase.delete(mTableName, _where, _whereValue);
		} catch(Exception e) {
			Log.e(TAG, "Delete Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
		return -1;
	}
	
	public void delete(String pSql, String[] pSelectionArgs) {
		try {
			mSQLiteDatabase = getDatabase();
			// Builds "delete from <table> " plus pSql, so pSql is expected to start with "where".
			mSQLiteDatabase.execSQL(DELETE + " from " + mTableName + " " + pSql, pSelectionArgs);
		} catch(Exception e) {
			Log.e(TAG, "Delete Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
	}
	
	public void deleteAll() {
		try {
			mSQLiteDatabase = getDatabase();
			mSQLiteDatabase.execSQL(DELETE + " from " + mTableName);
		} catch(Exception e) {
			Log.e(TAG, "Delete Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
	}
	
	/**
	 * The key value is taken out of the values and used as the where argument. For example, id 5
	 * and name "a" become the update "set name='a' where id = ?" with "5" as the argument. It
	 * returns the number of rows changed, or -1 on error.
	 */
	public int update(T pEntity) {
		try {
			mSQLiteDatabase = getDatabase();
			ContentValues _cv = new ContentValues();
			setContentValues(pEntity, _cv, UPDATE);
			
			String _where = mIdColumn + " = ?";
			Object _id = _cv.get(mIdColumn);
			_cv.remove(mIdColumn);
			
			String[] _whereValue = new String[]{_id.toString()};
			return mSQLiteDatabase.update(mTableName, _cv, _where, _whereValue);
		} catch(Exception e) {
			Log.e(TAG, "Update Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
		return -1;
	}
	
	public int update(ContentValues pCV, String pWhereClause, String[] pWhereArgs) {
		try {
			mSQLiteDatabase = getDatabase();
			return mSQLiteDatabase.update(mTableName, pCV, pWhereClause, pWhereArgs);
		} catch(Exception e) {
			Log.e(TAG, "Update Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
		return -1;
	}
	
	public void update(String pSql, String[] pSelectionArgs) {
		try {
			mSQLiteDatabase = getDatabase();
			// Builds "update <table> " plus pSql, so pSql must begin with "set".
			mSQLiteDatabase.execSQL(UPDATE + " " + mTableName + " " + pSql, pSelectionArgs);
		} catch(Exception e) {
			Log.e(TAG, "Update Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; -1 is
	 * also returned after a logged exception.
	 */
	public long insert(T pEntity) {
		try {
			mSQLiteDatabase = getDatabase();
			ContentValues _cv = new ContentValues();
			setContentValues(pEntity, _cv, CREATE);
			
			return mSQLiteDatabase.insert(mTableName, null, _cv);
		} catch(Exception e) {
			Log.e(TAG, "Insert Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) mSQLiteDatabase.close();
		}
		return -1;
	}
	
	/**
	 * Every non-null annotated field is stored as its toString() text, so null fields are left out
	 * rather than written as NULL, and SQLite column affinity converts numbers back.
	 */
	protected void setContentValues(T pEntity, ContentValues pContentValues, String pType) throws IllegalAccessException {
		Field[] _fields = mClass.getDeclaredFields();
		for (Field field : _fields) {
			if (field.isAnnotationPresent(Column.class)) {
				Column _column = field.getAnnotation(Column.class);
				field.setAccessible(true);
				
				Object _fieldValue = field.get(pEntity);
				// On update this means a null field keeps its old database value instead of being
				// cleared.
				if (_fieldValue == null) continue;
				
				// integer ids are left to the database on insert
				if (CREATE.equals(pType) && field.isAnnotationPresent(Id.class) && (field.getType() == int.class || field.getType() == Integer.class)) continue;
				
				pContentValues.put(_column.name(), _fieldValue.toString());
			}
		}
	}
	
}
