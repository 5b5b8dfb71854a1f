// Replacement for the ahibernate ORM (com.tgb.lk.ahibernate.dao.BaseDao): the operations on one
// entity's table.
package com.tgb.lk.ahibernate.dao;

import java.util.List;

public interface BaseDao<T> {

	/** Stores the entity; a generated id is written back to it. Returns the row id. */
	long insert(T entity);

	void update(T entity);

	void delete(int id);

	List<T> find();

	/** Runs a query with ? parameters and maps each row to an entity by column name. */
	List<T> rawQuery(String sql, String[] selectionArgs);
}
