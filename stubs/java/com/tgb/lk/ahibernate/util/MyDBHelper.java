// Replacement for the ahibernate ORM (com.tgb.lk.ahibernate.util.MyDBHelper): an SQLite open
// helper that creates one table per entity class from its annotations (an upgrade drops and
// recreates them).
package com.tgb.lk.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

	private final Class<?>[] modelClasses;

	public MyDBHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion,
			Class<?>[] modelClasses) {
		super(context, databaseName, factory, databaseVersion);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> c : modelClasses) {
			db.execSQL(new TableInfo(c).createSql());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> c : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + new TableInfo(c).table);
		}
		onCreate(db);
	}
}
