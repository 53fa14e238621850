/*
 * Manages TraceImage rows through an ORMLite Dao keyed by Integer: inserting, updating, fetching
 * by primary key, by traceId or by exact coordinates, and deleting either one image by key or all
 * images of a trace. updateTraceImage and update issue the same update call. All SQL errors are
 * printed and swallowed.
 */
package com.talrorio.talrorio.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.talrorio.talrorio.db.DatabaseHelper;
import com.talrorio.talrorio.module.trace.dao.TraceImage;

import java.sql.SQLException;
import java.util.List;

public class TraceImageDao {

    private Dao<TraceImage, Integer> dao;

    @SuppressWarnings("unchecked")
    public TraceImageDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            // On failure dao is left null.
            dao = helper.getDao(TraceImage.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveTraceImage(TraceImage traceImage) {
        try {
            // A row whose id already exists is left alone, so edits to a saved image need
            // updateTraceImage or update instead.
            dao.createIfNotExists(traceImage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateTraceImage(TraceImage traceImage) {
        try {
            // Updates the row matching the entity's id; an id not in the table changes nothing.
            dao.update(traceImage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public TraceImage getTraceImageById(int tid) {
        TraceImage traceImage = null;
        try {
            // Primary-key lookup; null when absent.
            traceImage = dao.queryForId(tid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return traceImage;
    }

    public List<TraceImage> getListByTraceId(int traceId) {
        List<TraceImage> traceImageList = null;
        try {
            // All images tied to one trace; null on failure, empty when the trace has none.
            traceImageList = dao.queryBuilder().where().eq("traceId", traceId)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return traceImageList;
    }

    public TraceImage getTraceImageByPosition(double latitude,double longitude) {
        List<TraceImage> traceImageList = null;
        try {
            // Coordinates are compared for exact double equality, so 30.5 matches only a stored
            // 30.5, not 30.50001.
            traceImageList = dao.queryBuilder().where().eq("longitude", longitude).and().eq("latitude", latitude)
                    .query();
			// Several images at the same point yield the first one returned; no match or an error
			// gives null.
			if (null != traceImageList && traceImageList.size() > 0) {
				return traceImageList.get(0);
			}
        } catch (SQLException e) {
            e.printStackTrace();
        }
	    return null;
    }

    public void delete(int tid) {
        try {
            // Removes one image by primary key; deleteByTraceId below removes every image of a
            // trace.
            dao.deleteById(tid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByTraceId(int traceId) {
        DeleteBuilder<TraceImage, Integer> db;
        try {
            db = dao.deleteBuilder();
            db.where().eq("traceId", traceId);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	public void update(TraceImage traceImage) {
        try {
            // Same effect as updateTraceImage.
            dao.update(traceImage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
