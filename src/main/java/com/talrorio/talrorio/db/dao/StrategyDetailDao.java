/*
 * Reads and writes StrategyDetail rows through an ORMLite Dao whose key type is String. Lookups
 * come in two forms: getStrategyById goes by primary key, getByStrategyId by the strategyId
 * column, and deletion also targets that column. SQL failures are printed and turn into a null
 * return or no effect.
 */
package com.talrorio.talrorio.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.talrorio.talrorio.db.DatabaseHelper;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;

import java.sql.SQLException;
import java.util.List;

public class StrategyDetailDao {

    private Dao<StrategyDetail, String> dao;

    @SuppressWarnings("unchecked")
    public StrategyDetailDao(Context context) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
        try {
            // On failure dao is left null.
            dao = helper.getDao(StrategyDetail.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(StrategyDetail entity) {
        try {

            // Skips the insert when the entity's id is already present, so re-saving a changed
            // detail with the same id keeps the old row.
            dao.createIfNotExists(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public StrategyDetail getByStrategyId(String strategyId) {
        StrategyDetail entity = null;
        try {
            // Returns the first matching row, or null when none match or the query fails; with
            // duplicate strategyId values the pick is whichever row the database returns first.
            entity = dao.queryBuilder().where().eq("strategyId", strategyId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public StrategyDetail getStrategyById(String strategyId) {
        StrategyDetail entity = null;
        try {
            // Primary-key lookup; null when no row has that key.
            entity = dao.queryForId(strategyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entity;
    }


    public List<StrategyDetail> getAllList() {
        List<StrategyDetail> entities = null;
        try {
            // Null on failure, an empty list on an empty table.
            entities = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entities;
    }


    public void delete(String strategyId) {
        DeleteBuilder<StrategyDetail, String> db;
        try {
            db = dao.deleteBuilder();
            // Removes every row whose strategyId column equals the argument.
            db.where().eq("strategyId", strategyId);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
