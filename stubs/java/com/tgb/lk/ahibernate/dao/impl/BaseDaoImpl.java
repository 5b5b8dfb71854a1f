// Replacement for the ahibernate ORM (com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl): BaseDao on
// Android SQLite through the given helper. Each call opens the database and closes it after.
package com.tgb.lk.ahibernate.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.dao.BaseDao;
import com.tgb.lk.ahibernate.util.TableInfo;

import java.util.List;

public class BaseDaoImpl<T> implements BaseDao<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final TableInfo info;

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.info = new TableInfo(clazz);
	}

	@Override
	public synchronized long insert(T entity) {
		try {
			long row = dbHelper.getWritableDatabase().insertOrThrow(info.table, null, info.values(entity, true));
			info.setId(entity, row);
			return row;
		} finally {
			dbHelper.close();
		}
	}

	@Override
	public synchronized void update(T entity) {
		try {
			String id = String.valueOf(idValue(entity));
			dbHelper.getWritableDatabase().update(info.table, info.values(entity, false), info.idColumn() + " = ?",
					new String[] { id });
		} finally {
			dbHelper.close();
		}
	}

	@Override
	public synchronized void delete(int id) {
		try {
			dbHelper.getWritableDatabase().delete(info.table, info.idColumn() + " = ?",
					new String[] { String.valueOf(id) });
		} finally {
			dbHelper.close();
		}
	}

	@Override
	public List<T> find() {
		return rawQuery("SELECT * FROM " + info.table, null);
	}

	@Override
	public synchronized List<T> rawQuery(String sql, String[] selectionArgs) {
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			try {
				return info.read(cursor, clazz);
			} finally {
				cursor.close();
			}
		} finally {
			dbHelper.close();
		}
	}

	private Object idValue(T entity) {
		info.idColumn();
		try {
			return info.id.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
