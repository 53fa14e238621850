/*
 * Wraps an ORMLite Dao for LifeLocal rows keyed by Integer, offering insert, list-all and
 * delete-by-lifeId. Every SQL failure is printed and swallowed, so callers see only a null result
 * or no effect.
 */
package com.talrorio.talrorio.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.talrorio.talrorio.db.DatabaseHelper;
import com.talrorio.talrorio.module.life.dao.LifeLocal;

import java.sql.SQLException;
import java.util.List;

public class LifeLocalDao {

	private Dao<LifeLocal, Integer> dao;

	@SuppressWarnings("unchecked")
	public LifeLocalDao(Context context) {
		DatabaseHelper helper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		try {
			// If this throws, dao stays null.
			dao = helper.getDao(LifeLocal.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void save(LifeLocal entity) {
		try {

			// Inserts only when no row has the entity's id; an entity whose id is already stored
			// leaves that row untouched.
			dao.createIfNotExists(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<LifeLocal> getLifeLocalList() {
		List<LifeLocal> entities = null;
		try {
			entities = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return entities;
	}


	public void delete(int lifeId) {
		DeleteBuilder<LifeLocal, Integer> db;
		try {
			db = dao.deleteBuilder();
			// Matches the lifeId column, not the primary key, so every row with that lifeId is
			// removed; zero matches is not an error.
			db.where().eq("lifeId", lifeId);
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
