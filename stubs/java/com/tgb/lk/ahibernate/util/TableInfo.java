// Replacement for the ahibernate ORM (com.tgb.lk.ahibernate): what the annotations of an entity
// class say (table, columns, id), with the SQL that creates its table and the copying of values
// between entities, ContentValues and cursors.
package com.tgb.lk.ahibernate.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TableInfo {

	public final String table;
	public final List<Field> fields = new ArrayList<Field>();
	public final Field id;

	public TableInfo(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		if (t == null) {
			throw new IllegalArgumentException(type.getName() + " has no @Table");
		}
		table = t.name();
		Field idField = null;
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					fields.add(f);
					if (f.isAnnotationPresent(Id.class)) {
						idField = f;
					}
				}
			}
		}
		id = idField;
	}

	public static String column(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	public String idColumn() {
		if (id == null) {
			throw new IllegalStateException(table + " has no @Id column");
		}
		return column(id);
	}

	private boolean generatedId(Field f) {
		Class<?> c = f.getType();
		return f == id && (c == int.class || c == Integer.class || c == long.class || c == Long.class);
	}

	public String createSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Column col = f.getAnnotation(Column.class);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(col.name()).append(' ');
			if (generatedId(f)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
				continue;
			}
			sql.append(col.type().length() > 0 ? col.type() : sqlType(f.getType()));
			if (col.length() > 0) {
				sql.append('(').append(col.length()).append(')');
			}
			if (f == id) {
				sql.append(" PRIMARY KEY");
			}
		}
		return sql.append(')').toString();
	}

	private static String sqlType(Class<?> c) {
		if (c == int.class || c == Integer.class || c == long.class || c == Long.class || c == short.class
				|| c == Short.class || c == boolean.class || c == Boolean.class) {
			return "INTEGER";
		}
		if (c == float.class || c == Float.class || c == double.class || c == Double.class) {
			return "REAL";
		}
		if (c == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}

	/** The entity's columns; a generated id is left out while it is still 0. */
	public ContentValues values(Object entity, boolean withId) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : fields) {
				if (f == id && (!withId || (generatedId(f) && ((Number) valueOr0(f.get(entity))).longValue() == 0))) {
					continue;
				}
				put(cv, column(f), f.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return cv;
	}

	private static Object valueOr0(Object v) {
		return v == null ? Integer.valueOf(0) : v;
	}

	private static void put(ContentValues cv, String key, Object v) {
		if (v == null) {
			cv.putNull(key);
		} else if (v instanceof Boolean) {
			cv.put(key, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Integer || v instanceof Short) {
			cv.put(key, ((Number) v).intValue());
		} else if (v instanceof Long) {
			cv.put(key, (Long) v);
		} else if (v instanceof Float || v instanceof Double) {
			cv.put(key, ((Number) v).doubleValue());
		} else if (v instanceof byte[]) {
			cv.put(key, (byte[]) v);
		} else {
			cv.put(key, v.toString());
		}
	}

	public void setId(Object entity, long rowId) {
		if (id == null || !generatedId(id)) {
			return;
		}
		try {
			Class<?> c = id.getType();
			id.set(entity, c == int.class || c == Integer.class ? (Object) (int) rowId : (Object) rowId);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One entity per row; columns the cursor lacks keep the field's default. */
	public <T> List<T> read(Cursor cursor, Class<T> type) {
		List<T> list = new ArrayList<T>();
		try {
			java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(column(f));
					if (i >= 0 && !cursor.isNull(i)) {
						f.set(entity, get(cursor, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	private static Object get(Cursor cursor, int i, Class<?> c) {
		if (c == int.class || c == Integer.class) return cursor.getInt(i);
		if (c == long.class || c == Long.class) return cursor.getLong(i);
		if (c == short.class || c == Short.class) return cursor.getShort(i);
		if (c == boolean.class || c == Boolean.class) return cursor.getInt(i) != 0;
		if (c == float.class || c == Float.class) return cursor.getFloat(i);
		if (c == double.class || c == Double.class) return cursor.getDouble(i);
		if (c == byte[].class) return cursor.getBlob(i);
		return cursor.getString(i);
	}
}
