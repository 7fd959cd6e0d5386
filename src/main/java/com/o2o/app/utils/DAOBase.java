/*
 * Generic reflective SQLite access for one entity type T, fixed by a subclass's type argument. The
 * constructor reads the table name from T's @Table and the key column from the @Column on its @Id
 * field. Reads map each cursor row onto a new T through its @Column fields. Writes build
 * ContentValues from those same fields. Each operation opens the database from the helper and
 * closes it, and any cursor, in finally. Exceptions are logged and swallowed, so a failed read
 * yields an empty list, a failed insert -1, and other failed writes nothing.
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

public class DAOBase<T> {
	
	private static final String TAG = "DAOBase";
	private static final String CREATE = "create";
	private static final String UPDATE = "update";
	@SuppressWarnings("unused")
	private static final String DELETE = "delete";
	@SuppressWarnings("unused")
	private static final String QUERY = "select";
	
	private SQLiteOpenHelper mSQLiteOpenHelper;
	/**
	 * Reassigned by every operation and closed at its end; it does not stay open between calls.
	 */
	private SQLiteDatabase mSQLiteDatabase;
	
	private Class<T> mClass;
	private String mTableName;
	private String mIdColumn;
	
	@SuppressWarnings("unchecked")
	public DAOBase( SQLiteOpenHelper pSQLiteOpenHelper ) {
		mSQLiteOpenHelper = pSQLiteOpenHelper;
		mClass = null;
		
		// getClass() is the runtime subclass, so T is found only when that subclass directly
		// extends DAOBase with a concrete argument, e.g. UserDao extends DAOBase<User>.
		Class<?> _class = getClass();
		Type _genType =_class.getGenericSuperclass();
		//取得泛型类型
		if (_genType instanceof ParameterizedType) { 
            //返回表示此类型实际类型参数的 Type 对象的数组。 
            Type[] _types = ((ParameterizedType) _genType).getActualTypeArguments();
            mClass = (Class<T>) _types[0];
		} 
		//获得表名
		if (mClass.isAnnotationPresent(Table.class)) {
			Table _table = mClass.getAnnotation(Table.class);
			mTableName = _table.name();
		}
		//获得主表字段
		Field[] _fields = mClass.getDeclaredFields();
		// If several fields carry @Id, the last one seen wins; each such field must also carry
		// @Column, whose name becomes the key column.
		for (Field field : _fields) {
			if (field.isAnnotationPresent(Id.class)) {
				Column _column = field.getAnnotation(Column.class);
				mIdColumn = _column.name();
			}
		}
	}
	
	/**
	 * A writable handle is used even for reads, and each caller closes it.
	 */
	private SQLiteDatabase getDatabase() {
		return mSQLiteOpenHelper.getWritableDatabase();
	}
	
	/**
	 * Returns the first row whose key column equals pId, or null when there is none or the query
	 * failed.
	 */
	public T get( String pId ) {
		String _selection = mIdColumn + " = ?";
		String[] _selectionArgs = { pId };
		List<T> _list = query( null, _selection, _selectionArgs, null, null, null, null );
		if ((_list != null) && (_list.size() > 0)) {
			return _list.get(0);
		}
		return null;
	}
	
	public List<T> getAll() {
		return query( null, null, null, null, null, null, null );
	}
	
	/**
	 * A null pColumns selects every column; selection arguments replace the "?" marks in
	 * pSelection.
	 */
	public List<T> query( String[] pColumns, String pSelection, String[] pSelectionArgs, String pGroupBy, String pHaving, String pOrderBy, String pLimit ) {
		List<T> _list = new ArrayList<T>();
		Cursor _cursor = null;
		try {
			mSQLiteDatabase = getDatabase();
			_cursor = mSQLiteDatabase.query(mTableName, pColumns, pSelection, pSelectionArgs, pGroupBy, pHaving, pOrderBy);
			getListFromCursor(_list, _cursor);
		} catch (Exception e) {
			Log.e(TAG, "Query Exception: " + e.toString());
		} finally {
			if (_cursor != null)
				_cursor.close();
			if (mSQLiteDatabase != null)
				mSQLiteDatabase.close();
		}
		return _list;
	}
	
	/**
	 * pSql follows "select * from <table> ", e.g. "where age > ?" gives "select * from t_user
	 * where age > ?".
	 */
	public List<T> query(String pSql, String[] pSelectionArgs) {
		List<T> _list = new ArrayList<T>();
		Cursor _cursor = null;
		try {
			mSQLiteDatabase = getDatabase();
			_cursor = mSQLiteDatabase.rawQuery("select * from " + mTableName + " " + pSql, pSelectionArgs);
			getListFromCursor(_list, _cursor);
		} catch (Exception e) {
			Log.e(TAG, "Query Exception: " + e.toString());
		} finally {
			if (_cursor != null) {
				_cursor.close();
			}
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.close();
			}
		}
		return _list;
	}
	 
	/**
	 * pSql is the whole statement; whatever rows it returns are mapped onto T by column name.
	 */
	public List<T> rawQuery( String pSql, String[] pSelectionArgs ) {
		List<T> _list = new ArrayList<T>();
		Cursor _cursor = null;
				
		try {
			mSQLiteDatabase = getDatabase();
			_cursor = mSQLiteDatabase.rawQuery( pSql, pSelectionArgs );
			getListFromCursor(_list, _cursor);
		} catch( Exception e ) {
			Log.e(TAG, "RawQuery Exception: " + e.toString());
		} finally {
			if (_cursor != null) {
				_cursor.close();
			}
			if (mSQLiteDatabase != null)
				mSQLiteDatabase.close();
		}
		return _list;
	}
	
	@SuppressWarnings("unchecked")
	private void getListFromCursor(List<T> pList, Cursor pCursor) throws IllegalAccessException, InstantiationException {
		//设值
		while (pCursor.moveToNext()) {
			T _entity = mClass.newInstance();
			Field[] _fields = mClass.getDeclaredFields();
			for (Field field : _fields) {
				if (field.isAnnotationPresent(Column.class)) {
					Column _column = field.getAnnotation(Column.class);
					field.setAccessible(true);
					Class<?> _fieldType = field.getType();
					int _columnIndex = pCursor.getColumnIndex(_column.name());
					// A column missing from the result leaves the field at the value set by the
					// constructor.
					if (_columnIndex == -1) continue;
					//设值
					if ((int.class == _fieldType) || (Integer.class == _fieldType)) {
						int _fieldValue = pCursor.getInt(_columnIndex);
						field.set(_entity, _fieldValue);
					} else if ((short.class == _fieldType) || (Short.class == _fieldType)) {
						short _fieldValue = pCursor.getShort(_columnIndex);
						field.set(_entity, _fieldValue);
					} else if ((long.class == _fieldType) || (Long.class == _fieldType)) {
						long _fieldValue = pCursor.getLong(_columnIndex);
						field.set(_entity, _fieldValue);
					} else if ((float.class == _fieldType) || (Float.class == _fieldType)) {
						float _fieldValue = pCursor.getFloat(_columnIndex);
						field.set(_entity, _fieldValue);
					} else if ((double.class == _fieldType) || (Double.class == _fieldType)) {
						double _fieldValue = pCursor.getDouble(_columnIndex);
						field.set(_entity, _fieldValue);
					} else if (String.class == _fieldType) {
						String _fieldValue = pCursor.getString(_columnIndex);
						field.set(_entity, _fieldValue);
					} else if (Blob.class == _fieldType) {
						byte[] _fieldValue = pCursor.getBlob(_columnIndex);
						field.set(_entity, _fieldValue);
					} else if (char.class == _fieldType) {
						String _fieldValue = pCursor.getString(_columnIndex);
						if ((_fieldValue != null) && (_fieldValue.length() > 0)) {
							field.set(_entity, Character.valueOf(_fieldValue.charAt(0)));
						}
					}
				}
			}
			pList.add(_entity);
		}
	}
	
	/**
	 * Deletes the rows whose key column equals pId in this DAO's table.
	 */
	public void delete( String pId ) {
		try {
			mSQLiteDatabase = getDatabase();
			String _where = mIdColumn + " = ?";
			String[] _whereValue = { pId };
			mSQLiteDatabase.delete(mTableName, _where, _whereValue);
		} catch (Exception e) {
			Log.e(TAG, "Delete Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null)
				mSQLiteDatabase.close();
		}
	}
	
	/**
	 * 删除新本地培训数表中的数据
	 * 
	 * @param pId
	 */
	public void deleteExercise(String pId) {
		// Uses a fixed table name but this DAO's key column name in the where clause.
		String table_name = "t_newexercisebean";
		try {
			mSQLiteDatabase = getDatabase();
			String _where = mIdColumn + " = ?";
			String[] _whereValue = { pId };
			mSQLiteDatabase.delete(table_name, _where, _whereValue);
		} catch (Exception e) {
			Log.e(TAG, "Delete Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null)
				mSQLiteDatabase.close();
		}
	}
	
	
	/**
	 * pSql follows "delete from <table> ", e.g. "where id = ?".
	 */
	public void delete(String pSql,	String[] pSelectionArgs) {
		try {
			mSQLiteDatabase = getDatabase();
			mSQLiteDatabase.execSQL("delete from " + mTableName + " " + pSql,pSelectionArgs);
		} catch (Exception e) {
			Log.e(TAG, "Delete Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null)
				mSQLiteDatabase.close();
		}
	}
	 
	public void deleteAll() {
		try {
			mSQLiteDatabase = getDatabase();
			mSQLiteDatabase.execSQL("delete from " + mTableName);
		} catch (Exception e) {
			Log.e(TAG, "Delete Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null)
				mSQLiteDatabase.close();
		}
	}
	
	public void update( T pEntity ) {
		try {
			mSQLiteDatabase = getDatabase();
			ContentValues _cv = new ContentValues();
			
			setContentValues(pEntity, _cv, UPDATE);
			
			//默认主键列
			String _where = mIdColumn + " = ?";
			// If the key field is null it is missing from the values, so toString() throws here
			// and the exception is only logged.
			Object _id = _cv.get(mIdColumn);
			_cv.remove(mIdColumn);
			String[] _whereValue = { _id.toString() };
			mSQLiteDatabase.update(mTableName, _cv, _where, _whereValue);
		} catch (Exception e) {
			Log.e(TAG, "Update Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.close();
			}
		}
	}
	
	/**
	 * pSql follows "update <table> ", e.g. "set name = ? where id = ?".
	 */
	public void update( String pSql, String[] pSelectionArgs ) {
		try {
			mSQLiteDatabase = getDatabase();
			mSQLiteDatabase.execSQL("update " + mTableName + " " + pSql, pSelectionArgs);
		} catch (Exception e) {
			Log.e(TAG, "Update Exception: " + e.toString());
		} finally {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.close();
			}
		}
	}
	
	/**
	 * Returns the new row id, or -1 if SQLite rejects the row or an exception is caught.
	 */
	public long insert(T pEntity) {
		long _row = -1;
		try {
			mSQLiteDatabase = getDatabase();
			ContentValues _cv = new ContentValues();
			setContentValues(pEntity, _cv, CREATE);
			
			_row = mSQLiteDatabase.insert(mTableName, null, _cv);
			System.out.println("itchen_row" + _row +"=="+_cv);
		} catch (Exception e) {
			Log.e(TAG, "Insert Exception: " + e.toString());
			return -1;
		} finally {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.close();
			}
		}
		return _row;
	}
	
	/**
	 * Every value is stored as its toString() text, and null fields are left out, so an update
	 * never sets a column to null.
	 */
	private void setContentValues(T pEntity, ContentValues pContentValues, String pType) throws IllegalAccessException {
		Field[] _fields = mClass.getDeclaredFields();
		for (Field field : _fields) {
			if (field.isAnnotationPresent(Column.class)) {
				Column _column = field.getAnnotation(Column.class);
				field.setAccessible(true);
				Object _fieldValue = field.get( pEntity );
				if (_fieldValue != null) {
					// 新建时跳过整型主键（由数据库自增）
					if (!CREATE.equals(pType) || !field.isAnnotationPresent(Id.class) || ((field.getType() != int.class) && (field.getType() != Integer.class))) {
						pContentValues.put(_column.name(), _fieldValue.toString());
					}
				}
			}
		}
	}
}
