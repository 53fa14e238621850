/*
 * Stores and queries Trace rows through an ORMLite Dao keyed by Integer. Single rows are fetched
 * by primary key, while list retrieval and deletion select on the traceId column, so one traceId
 * groups many rows. Errors are printed and swallowed.
 */
package com.talrorio.talrorio.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.talrorio.talrorio.db.DatabaseHelper;
import com.talrorio.talrorio.module.trace.dao.Trace;

import java.sql.SQLException;
import java.util.List;

public class TraceDao {

	private Dao<Trace, Integer> dao;

	@SuppressWarnings("unchecked")
	public TraceDao(Context context) {
		DatabaseHelper helper = OpenHelperManager.getHelper(context,
				DatabaseHelper.class);
		try {
			// On failure dao is left null.
			dao = helper.getDao(Trace.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void saveTrace(Trace trace) {
		try {

			// An entity whose id already exists is not inserted again.
			dao.createIfNotExists(trace);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Trace getTraceById(int traceId) {
		Trace trace = null;
		try {
			// Primary-key lookup, not the traceId column used by the other methods; null when no
			// row has that id.
			trace = dao.queryForId(traceId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return trace;
	}

	/**
	 * The points whose traceId column equals traceId. Returns null on query failure and an empty
	 * list when nothing matches.
	 */
	public List<Trace> getTraceList(int traceId) {
		List<Trace> traces = null;
		try {
			traces = dao.queryBuilder().where().eq("traceId", traceId)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return traces;
	}


	public void delete(int traceId) {
		DeleteBuilder<Trace, Integer> db;
		try {
			db = dao.deleteBuilder();
			// Clears every row of the given traceId; rows of other traces are untouched.
			db.where().eq("traceId", traceId);
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
