/*
 * Stand-in for com.external.activeandroid.Model, the app's renamed copy of ActiveAndroid's Model:
 * an object whose @Column fields are stored as one row of its @Table. Rows live in an in-memory
 * SQLite database kept for the life of the process (the app never names a database file for it).
 * Columns of type String, int, double and boolean are stored; fields of other types are not.
 */
package com.external.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
	private static final String ID = "Id";

	private static SQLiteDatabase database;

	/** Row id once saved or loaded; null for an object not stored yet. */
	private Long mId;

	/**
	 * Stores the columns of this object: a new row the first time, its own row after that. A row
	 * with the same value in a unique column is replaced.
	 */
	public final void save() {
		Class<? extends Model> type = getClass();
		SQLiteDatabase db = openTable(type);
		ContentValues values = new ContentValues();
		for (Field field : columnFields(type)) {
			String name = field.getAnnotation(Column.class).name();
			Object value = read(field, this);
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Integer) {
				values.put(name, (Integer) value);
			} else if (value instanceof Double) {
				values.put(name, (Double) value);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value);
			} else {
				values.put(name, (String) value);
			}
		}
		if (mId == null) {
			mId = db.insertWithOnConflict(quoted(tableName(type)), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} else {
			db.update(quoted(tableName(type)), values, ID + " = ?", new String[] { String.valueOf(mId) });
		}
	}

	/**
	 * The first row of type's table matching where (with ? for each of args), as a new instance
	 * of type; null when no row matches. Used by Select.
	 */
	public static Model selectFirst(Class<? extends Model> type, String where, Object[] args) {
		SQLiteDatabase db = openTable(type);
		String[] selectionArgs = null;
		if (args != null) {
			selectionArgs = new String[args.length];
			for (int i = 0; i < args.length; i++) {
				selectionArgs[i] = String.valueOf(args[i]);
			}
		}
		Cursor cursor = db.query(quoted(tableName(type)), null, where, selectionArgs, null, null, null, "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Model model = type.getDeclaredConstructor().newInstance();
			model.load(cursor);
			return model;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Cannot create " + type.getName(), e);
		} finally {
			cursor.close();
		}
	}

	private void load(Cursor cursor) {
		mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
		for (Field field : columnFields(getClass())) {
			int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
			Class<?> fieldType = field.getType();
			Object value;
			if (cursor.isNull(index)) {
				// A primitive field keeps its default.
				if (fieldType.isPrimitive()) {
					continue;
				}
				value = null;
			} else if (fieldType == int.class || fieldType == Integer.class) {
				value = cursor.getInt(index);
			} else if (fieldType == double.class || fieldType == Double.class) {
				value = cursor.getDouble(index);
			} else if (fieldType == boolean.class || fieldType == Boolean.class) {
				value = cursor.getInt(index) != 0;
			} else {
				value = cursor.getString(index);
			}
			try {
				field.set(this, value);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static synchronized SQLiteDatabase openTable(Class<? extends Model> type) {
		if (database == null) {
			database = SQLiteDatabase.create(null);
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quoted(tableName(type)))
				.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columnFields(type)) {
			Column column = field.getAnnotation(Column.class);
			sql.append(", ").append(quoted(column.name())).append(' ').append(sqlType(field.getType()));
			if (column.unique()) {
				sql.append(" UNIQUE ON CONFLICT REPLACE");
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());
		return database;
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	/** The @Column fields of type and its superclasses whose type can be stored. */
	private static List<Field> columnFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class) && sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class) {
			return "TEXT";
		}
		return null;
	}

	private static Object read(Field field, Object owner) {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static String quoted(String name) {
		return '"' + name + '"';
	}
}
