/*
 * Opens the app's SQLite database at schema version 1 and passes User as its one mapped entity
 * class to MyDBHelper.
 */
package com.talrono.swm.sqlite.dbhelper;

import android.content.Context;

import com.tgb.lk.ahibernate.util.MyDBHelper;
import com.talrono.swm.sqlite.bean.User;

public class DBHelper extends MyDBHelper {

	
	private static final String DBNAME = "swmtnt.db";
	private static final int DBVERSION = 1;
	/**
	 * Only the classes listed here are passed to MyDBHelper as mapped entities.
	 */
	private static final Class<?>[] clazz = { User.class };

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

}
