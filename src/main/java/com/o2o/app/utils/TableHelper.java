/*
 * Builds SQLite DDL by reflection over annotated model classes. Each class needs Table for its
 * table name, and each persisted field needs Column. The column type is the annotation's own type
 * when it is non-empty, otherwise it is mapped from the Java field type. Drop and create take the
 * same class array, so a schema upgrade can run one and then the other.
 */
package com.o2o.app.utils;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/**
 * Creates and drops the tables of the model classes OpenHelperBase is given: a class marked
 * {@link Table} gets one column per {@link Column} field, the {@link Id} field as primary key.
 */
public class TableHelper {

	/**
	 * Example: a class with Table(name="user"), an Id and Column(name="id") int field, and a
	 * Column(name="name") String field gives "CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY
	 * KEY, name TEXT)". Because of IF NOT EXISTS, an existing table is left as it is and newly
	 * added fields do not become columns.
	 */
	public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> c : classes) {
			if (!c.isAnnotationPresent(Table.class)) {
				continue;
			}
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(c.getAnnotation(Table.class).name()).append(" (");
			String separator = "";
			// Only fields declared on the class itself are read, not inherited ones. Column order
			// follows getDeclaredFields, whose order Java does not specify.
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					Column column = field.getAnnotation(Column.class);
					sql.append(separator).append(column.name()).append(' ').append(column.type().length() > 0 ? column.type() : sqlType(field.getType()));
					if (field.isAnnotationPresent(Id.class)) {
						sql.append(" PRIMARY KEY");
					}
					// The separator is set only after the first column is written, so no comma
					// comes before the first column.
					separator = ", ";
				}
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	public static void dropTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> c : classes) {
			if (c.isAnnotationPresent(Table.class)) {
				db.execSQL("DROP TABLE IF EXISTS " + c.getAnnotation(Table.class).name());
			}
		}
	}

	/**
	 * Primitive int, long and boolean and the boxed Integer and Long map to INTEGER, and float or
	 * double to REAL. A boxed Boolean or any other type falls through to the last line.
	 */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class || type == boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return type == byte[].class || type == java.sql.Blob.class ? "BLOB" : "TEXT";
	}
}
