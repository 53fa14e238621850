/*
 * Supplies the SQLite schema for the app's six ORMLite entity tables, and is the helper that each
 * DAO in this package obtains through OpenHelperManager. On a fresh install onCreate builds each
 * table from its annotated class. When the stored version is lower than DATABASE_VERSION,
 * onUpgrade drops all six tables and rebuilds them, so local rows are discarded on a schema bump
 * rather than migrated. SQL errors in either path are printed and swallowed.
 */
package com.talrorio.talrorio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talrorio.talrorio.module.account.bean.NetTraceDetail;
import com.talrorio.talrorio.module.life.dao.LifeLocal;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.trace.dao.Trace;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Public and non-final; the one-argument constructor reads whatever value it holds at
	 * construction time.
	 */
	public static String DATABASE_NAME = "db_trace";
	// TODO 如果数据库结构进行了修改，请把这个数字增加
	private static final int DATABASE_VERSION = 28;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Lets a caller pick another file name, cursor factory or version; the version passed decides
	 * whether onCreate or onUpgrade runs when the database is first opened.
	 */
	public DatabaseHelper(Context context, String databaseName,
						  SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
						 ConnectionSource connectionSource) {
		// All six creations share one try, so an exception on one table skips every table listed
		// after it.
		try {
			TableUtils.createTable(connectionSource, Trace.class);
			TableUtils.createTable(connectionSource, TraceImage.class);
			TableUtils.createTable(connectionSource, TraceRecord.class);
			TableUtils.createTable(connectionSource, LifeLocal.class);
			TableUtils.createTable(connectionSource, StrategyDetail.class);
			TableUtils.createTable(connectionSource, NetTraceDetail.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
						  ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors for absent tables, so an upgrade still proceeds when
			// one of these tables was never created. Example: a device at version 27 opening this
			// build at 28 loses all stored traces, images, records and details here.
			TableUtils.dropTable(connectionSource, Trace.class, true);
			TableUtils.dropTable(connectionSource, TraceImage.class, true);
			TableUtils.dropTable(connectionSource, TraceRecord.class, true);
			TableUtils.dropTable(connectionSource, LifeLocal.class, true);
			TableUtils.dropTable(connectionSource, StrategyDetail.class, true);
			TableUtils.dropTable(connectionSource, NetTraceDetail.class, true);
			// Recreates the now empty tables from the current class definitions.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
	}

}
