/*
 * Wraps an ORMLite Dao for TraceRecord rows keyed by Integer, covering insert, update, lookup and
 * delete by primary key, and listing all records. SQL errors are printed and swallowed, leaving
 * null results or unchanged rows.
 */
package com.talrorio.talrorio.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.talrorio.talrorio.db.DatabaseHelper;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;

import java.sql.SQLException;
import java.util.List;

public class TraceRecordDao {

	private Dao<TraceRecord, Integer> dao;

	@SuppressWarnings("unchecked")
	public TraceRecordDao(Context context) {
		DatabaseHelper helper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		try {
			// On failure dao is left null.
			dao = helper.getDao(TraceRecord.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void save(TraceRecord entity) {
		try {
			// No insert happens when a row with this id already exists; update is the way to
			// change it.
			dao.createIfNotExists(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(TraceRecord traceRecord) {
		try {
			dao.update(traceRecord);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public TraceRecord getById(int traceId) {
		TraceRecord entity = null;
		try {
			// Looks up by primary key; null when absent.
			entity = dao.queryForId(traceId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public void delete(int id) {
		try {
			// Deletes by primary key; an unknown id removes nothing.
			dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<TraceRecord> getList() {
		List<TraceRecord> entity = null;
		try {
			// Null on failure, empty list when there are no records.
			entity = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return entity;
	}
}
