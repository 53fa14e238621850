/*
 * Persists NetTraceDetail rows via an ORMLite Dao keyed by Integer. Rows can be reached two ways:
 * by the integer primary key or by the trackId string column, which also drives deletion. Any
 * SQLException is printed and results in null or no change.
 */
package com.talrorio.talrorio.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.talrorio.talrorio.db.DatabaseHelper;
import com.talrorio.talrorio.module.account.bean.NetTraceDetail;

import java.sql.SQLException;
import java.util.List;

public class TraceDetailDao {

    private Dao<NetTraceDetail, Integer> dao;

    @SuppressWarnings("unchecked")
    public TraceDetailDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            // On failure dao remains null.
            dao = helper.getDao(NetTraceDetail.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(NetTraceDetail entity) {
        try {

            // Inserts only if the entity's id is not already stored; otherwise the existing row is
            // kept as is.
            dao.createIfNotExists(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public NetTraceDetail getNetTraceById(String trackId) {
        NetTraceDetail entity = null;
        try {
            // String match on trackId; the first row returned wins, and null comes back when none
            // match or on error.
            entity = dao.queryBuilder().where().eq("trackId", trackId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public NetTraceDetail getTraceById(Integer traceId) {
        NetTraceDetail entity = null;
        try {
            // Uses the Integer primary key rather than trackId; null for an unknown id.
            entity = dao.queryForId(traceId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entity;
    }


    public List<NetTraceDetail> getAllList() {
        List<NetTraceDetail> entities = null;
        try {
            // Null on failure; empty list if there are no rows.
            entities = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entities;
    }


    public void delete(String trackId) {
        DeleteBuilder<NetTraceDetail, Integer> db;
        try {
            db = dao.deleteBuilder();
            // Although the Dao's key type is Integer, this builder filters on the string trackId
            // column and deletes all rows carrying it.
            db.where().eq("trackId", trackId);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
