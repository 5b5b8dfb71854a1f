/*
 * Data-access contract for User records, inheriting its operations from BaseDao.
 */
package com.talrono.swm.sqlite.dao;

import com.tgb.lk.ahibernate.dao.BaseDao;
import com.talrono.swm.sqlite.bean.User;

public interface UserDao extends BaseDao<User> {

}
