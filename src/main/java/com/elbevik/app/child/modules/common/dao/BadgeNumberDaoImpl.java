/*
 * Hand-written Room implementation of BadgeNumberDao over the badge_number table. Writes go
 * through one insertion adapter and two reusable statements. Each write runs in its own
 * transaction that commits only if the statement completes. Reads bind a pooled query and read the
 * first column of the first row, returning 0 when there is none. Increment and delete reuse the
 * statements built in the constructor, so their SQL and placeholder order must stay in step with
 * the bind calls.
 */
package com.elbevik.app.child.modules.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.common.model.BadgeNumber;

import java.util.List;

public class BadgeNumberDaoImpl implements BadgeNumberDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfBadgeNumber;
    private final SharedSQLiteStatement __updateStatement;
    private final SharedSQLiteStatement __deleteStatement;

    public BadgeNumberDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfBadgeNumber = new EntityInsertionAdapter<BadgeNumber>(database) {
            @Override
            public String createQuery() {
                // Every column is supplied, so OR REPLACE swaps any row conflicting on a key or
                // unique constraint for this one, including its count.
                return "INSERT OR REPLACE INTO `badge_number`(`type`,`count`,`display_mode`,`module`,`user_code`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BadgeNumber number) {
                statement.bindLong(1, number.getType());
                statement.bindLong(2, number.getCount());
                statement.bindLong(3, number.getDisplayMode());
                statement.bindLong(4, number.getModule());
                if (number.getUserCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, number.getUserCode());
                }

            }
        };
        this.__updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders: 1 the amount added, 2 type, 3 user code; updateCount binds them in
                // that order.
                return "UPDATE badge_number SET count=(? + count) WHERE type=? AND user_code=? ";
            }
        };
        this.__deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches on type alone, so rows for every user code with that type are removed.
                return "DELETE FROM badge_number WHERE type=? ";
            }
        };
    }

    /**
     * One transaction for the batch: any failing row rolls back the whole list.
     */
    @Override
    public long[] insertAll(List<BadgeNumber> data) {
        this.__db.beginTransaction();

        long[] ids;
        try {
            ids = this.__insertionAdapterOfBadgeNumber.insertAndReturnIdsArray(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return ids;
    }

    @Override
    public long insert(BadgeNumber data) {
        this.__db.beginTransaction();
        
        long id;
        try {
            id = this.__insertionAdapterOfBadgeNumber.insertAndReturnId(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        
        return id;
    }

    @Override
    public int updateCount(long type, String userCode, long addCount) {
        SupportSQLiteStatement statement = this.__updateStatement.acquire();
        this.__db.beginTransaction();
        
        int updatedRows;
        try {
            // Binding order follows the SQL, not the parameter list: addCount first, then type,
            // then user code.
            statement.bindLong(1, addCount);
            statement.bindLong(2, type);
            if (userCode == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, userCode);
            }

            // Number of rows matched; with no row for this type and user, the update creates
            // nothing and returns 0.
            updatedRows = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__updateStatement.release(statement);
        }
        
        return updatedRows;
    }

    @Override
    public void deleteByType(int type) {
        SupportSQLiteStatement statement = this.__deleteStatement.acquire();
        this.__db.beginTransaction();
        
        // The int type is widened because the statement binds integers as long values.
        long typeValue = (long)type;
        try {
            statement.bindLong(1, typeValue);
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteStatement.release(statement);
        }
        
    }

    @Override
    public int getTotalCount(long typeMin, long typeMax, int displayMode, String userCode) {
        // Example: rows with the same display mode and user, counts 2 and 3, types 5 and 9, give 5
        // for the range 5 to 9 but 2 for the range 5 to 8.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT TOTAL(count) as totalCount FROM badge_number WHERE display_mode=? AND user_code=? AND type>=? AND type<=? ", 4);
        query.bindLong(1, displayMode);
        if (userCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, userCode);
        }

        query.bindLong(3, typeMin);
        query.bindLong(4, typeMax);
        Cursor cursor = this.__db.query(query);
        
        try {
            if (cursor.moveToFirst()) {
                // TOTAL returns a floating value, which getInt reads back as an integer.
                return cursor.getInt(0);
            }

            // Reached only if the aggregate produced no row.
            return 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int getCount(long type, String userCode) {
        // If several rows share this user code and type, only the first row's count is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count FROM badge_number WHERE user_code=? AND type=? ", 2);
        if (userCode == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userCode);
        }

        query.bindLong(2, type);
        Cursor cursor = this.__db.query(query);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }

            // No matching row gives 0, the same result as a stored count of 0.
            return 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
