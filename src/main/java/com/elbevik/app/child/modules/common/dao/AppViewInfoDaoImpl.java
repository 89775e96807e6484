/*
 * Hand-written Room implementation of AppViewInfoDao over the bxh_view_info table. The constructor
 * prepares one insertion adapter and one reusable delete statement, and all three methods share
 * the RoomDatabase passed in. insertAll and deleteByUserId each run inside a transaction.
 * getViewInfo binds a pooled query, maps the first cursor row to an AppViewInfo, and releases the
 * cursor and query in a finally block.
 */
package com.elbevik.app.child.modules.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.common.model.AppViewInfo;

import java.util.List;

public class AppViewInfoDaoImpl implements AppViewInfoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfAppViewInfo;
    /**
     * Reused across deleteByUserId calls through acquire and release rather than recompiled each
     * time.
     */
    private final SharedSQLiteStatement __deleteStatement;

    public AppViewInfoDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfAppViewInfo = new EntityInsertionAdapter<AppViewInfo>(database) {
            // A db_id of 0 is turned into NULL so that the database assigns the id
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a key or unique constraint is deleted
                // and the new one inserted.
                return "INSERT OR REPLACE INTO `bxh_view_info`(`db_id`,`view_id`,`user_id`,`view_name`,`view_order`,`view_icon_url`,`view_show_type`,`view_modules`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            // Placeholder order must match the column list above: 1 db_id, 2 view_id, 3 user_id,
            // and so on to 8 view_modules; nullable strings are bound as NULL explicitly.
            @Override
            public void bind(SupportSQLiteStatement statement, AppViewInfo info) {
                statement.bindLong(1, info.getDbId());
                statement.bindLong(2, info.getId());
                if (info.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, info.getUserId());
                }

                if (info.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, info.getName());
                }

                statement.bindLong(5, info.getOrder());
                if (info.getIconUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, info.getIconUrl());
                }

                statement.bindLong(7, info.getShowType());
                if (info.getModules() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, info.getModules());
                }

            }
        };
        this.__deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM bxh_view_info WHERE user_id = ? ";
            }
        };
    }

    /**
     * The whole batch shares one transaction, so if any row fails the earlier rows are rolled back
     * too; the returned array holds one row id per list element, in list order.
     */
    @Override
    public long[] insertAll(List<AppViewInfo> data) {
        this.__db.beginTransaction();

        long[] ids;
        try {
            ids = this.__insertionAdapterOfAppViewInfo.insertAndReturnIdsArray(data);
            // Skipped when insertion throws, which makes endTransaction roll back instead of
            // commit.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return ids;
    }

    @Override
    public void deleteByUserId(String userCode) {
        SupportSQLiteStatement statement = this.__deleteStatement.acquire();
        this.__db.beginTransaction();
        try {
            // A null user code compares user_id to NULL, which in SQL matches no row, so nothing
            // is deleted.
            if (userCode == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, userCode);
            }

            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release hands the shared statement back for the next call; it runs even if the
            // delete throws.
            this.__deleteStatement.release(statement);
        }
    }

    @Override
    public AppViewInfo getViewInfo(String userCode, int viewId) {
        // The second argument is the number of placeholders the pooled query must hold.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM bxh_view_info WHERE user_id = ? ANd view_id = ?", 2);
        if (userCode == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userCode);
        }

        query.bindLong(2, viewId);
        Cursor cursor = this.__db.query(query);
        try {
            // Each lookup throws if the column is absent from the result, so a renamed column
            // fails here rather than reading the wrong one.
            int dbIdIndex = cursor.getColumnIndexOrThrow("db_id");
            int viewIdIndex = cursor.getColumnIndexOrThrow("view_id");
            int userIdIndex = cursor.getColumnIndexOrThrow("user_id");
            int nameIndex = cursor.getColumnIndexOrThrow("view_name");
            int orderIndex = cursor.getColumnIndexOrThrow("view_order");
            int iconUrlIndex = cursor.getColumnIndexOrThrow("view_icon_url");
            int showTypeIndex = cursor.getColumnIndexOrThrow("view_show_type");
            int modulesIndex = cursor.getColumnIndexOrThrow("view_modules");
            AppViewInfo info;
            // Only the first row is read; if user code and view id match several rows, the rest
            // are ignored.
            if (cursor.moveToFirst()) {
                info = new AppViewInfo();
                info.setDbId(cursor.getLong(dbIdIndex));
                info.setId(cursor.getInt(viewIdIndex));
                info.setUserId(cursor.getString(userIdIndex));
                info.setName(cursor.getString(nameIndex));
                info.setOrder(cursor.getInt(orderIndex));
                info.setIconUrl(cursor.getString(iconUrlIndex));
                info.setShowType(cursor.getInt(showTypeIndex));
                info.setModules(cursor.getString(modulesIndex));
            } else {
                info = null;
            }

            return info;
        } finally {
            // Closing the cursor and releasing the query back to the pool happen even when mapping
            // throws.
            cursor.close();
            query.release();
        }
    }
}
