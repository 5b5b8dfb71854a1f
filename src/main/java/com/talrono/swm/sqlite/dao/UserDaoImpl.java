/*
 * Implements UserDao by handing BaseDaoImpl a DBHelper for the given context and the User entity
 * class.
 */
package com.talrono.swm.sqlite.dao;

import android.content.Context;

import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;
import com.talrono.swm.sqlite.bean.User;
import com.talrono.swm.sqlite.dbhelper.DBHelper;

public class UserDaoImpl extends BaseDaoImpl<User> implements UserDao {

	public UserDaoImpl(Context context) {
		// A new DBHelper is created for every UserDaoImpl instance.
		super(new DBHelper(context), User.class);
	}
}
