/*
 * Stores GroupInfo records in the group_info table of a Room database and reads them back. The
 * constructor builds one insertion adapter and five reusable update and delete statements, all
 * tied to the same database. Each write method acquires its statement, binds positional arguments,
 * runs it inside its own transaction, then releases it. Each read method acquires a pooled
 * RoomSQLiteQuery and binds the user code and other filters. It then maps cursor rows onto new
 * GroupInfo objects or reads a single count, and always closes the cursor and releases the query
 * in a finally block. Every call runs synchronously on the caller's thread.
 */
package com.elbevik.app.child.modules.queue.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.queue.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoDao2 implements GroupInfoDao {
    /**
     * Every statement, query and transaction below runs against this one database.
     */
    private final RoomDatabase database;
    /**
     * Writes whole rows, sixteen bound values each, using REPLACE conflict handling.
     */
    private final EntityInsertionAdapter<GroupInfo> insertAdapter;
    /**
     * Each SharedSQLiteStatement holds one SQL string and hands out a compiled statement through
     * acquire. Callers must release it after use so the next call can reuse it.
     */
    private final SharedSQLiteStatement updateStateStatement;
    private final SharedSQLiteStatement updateCompressedStatement;
    private final SharedSQLiteStatement updateCoverStatement;
    private final SharedSQLiteStatement updateCoverAndCompressedStatement;
    private final SharedSQLiteStatement deleteStatement;

    public GroupInfoDao2(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<GroupInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, GroupInfo value) {
                // The db id is a boxed Long, so it is the only numeric field that can be null and
                // needs this check. The int fields further down are bound directly as longs.
                if (value.getDbId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getDbId().longValue());
                }

                // Strings get bindNull when absent, because bindString does not accept a null
                // value.
                if (value.getGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getGroupId());
                }

                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }

                if (value.getDesc() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDesc());
                }

                if (value.getCreateDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCreateDate());
                }

                if (value.getUpdateDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUpdateDate());
                }

                if (value.getCover() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getCover());
                }

                statement.bindLong(8, (long) value.getCoverType());
                statement.bindLong(9, (long) value.getState());
                statement.bindLong(10, (long) value.getTarget());
                if (value.getUserCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getUserCode());
                }

                statement.bindLong(12, (long) value.getCompressed());
                statement.bindLong(13, (long) value.getDest());
                statement.bindLong(14, (long) value.getCategory());
                if (value.getExtra() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getExtra());
                }

                statement.bindLong(16, (long) value.getPriority());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that collides with an existing row on a unique key
                // replaces the old row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `group_info`(`db_id`,`group_id`,`name`,`desx`,`create_date`,`update_date`,`cover`,`cover_type`,`state`,`target`,`user_code`,`compressed`,`dest`,`category`,`extra`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new state and parameter 2 is db_id; updateState binds them in
                // that order.
                return "UPDATE group_info SET state = ? WHERE db_id = ?";
            }
        };
        this.updateCompressedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE group_info SET compressed = ? WHERE db_id = ?";
            }
        };
        this.updateCoverStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // A null cover passed to updateCover is written as NULL in this column.
                return "UPDATE group_info SET cover = ? WHERE db_id = ?";
            }
        };
        this.updateCoverAndCompressedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Takes three parameters: cover at 1, compressed at 2 and db_id at 3.
                // updateCoverCompressed must bind them in exactly that order.
                return "UPDATE group_info SET cover = ?, compressed = ? WHERE db_id = ?";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes at most the rows whose db_id matches; any other rows are untouched.
                return "DELETE FROM group_info WHERE db_id = ?";
            }
        };
    }

    @Override
    public long insert(GroupInfo groupInfo) {
        // Runs the single insert inside a transaction. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        this.database.beginTransaction();

        long id;
        try {
            // Returns the rowid SQLite assigned to the written row, which the caller receives as
            // the result.
            id = this.insertAdapter.insertAndReturnId(groupInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return id;
    }

    @Override
    public void updateState(long dbId, int state) {
        // The statement is acquired before the transaction opens and released only after the
        // transaction ends, so no other caller gets it while it is still bound.
        SupportSQLiteStatement statement = this.updateStateStatement.acquire();
        this.database.beginTransaction();

        try {
            statement.bindLong(1, (long) state);
            statement.bindLong(2, dbId);
            // If dbId matches no row, nothing changes and no error is raised; the affected-row
            // count is ignored.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStateStatement.release(statement);
        }

    }

    @Override
    public void updateCompressed(long dbId, int compressed) {
        SupportSQLiteStatement statement = this.updateCompressedStatement.acquire();
        this.database.beginTransaction();

        try {
            statement.bindLong(1, (long) compressed);
            statement.bindLong(2, dbId);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateCompressedStatement.release(statement);
        }

    }

    @Override
    public void updateCover(long dbId, String cover) {
        SupportSQLiteStatement statement = this.updateCoverStatement.acquire();
        this.database.beginTransaction();

        try {
            // A null cover clears the column to NULL instead of calling bindString with null.
            if (cover == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, cover);
            }

            statement.bindLong(2, dbId);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateCoverStatement.release(statement);
        }

    }

    @Override
    public void updateCoverCompressed(long dbId, String cover, int compressed) {
        // Sets cover and compressed together in one statement and one transaction, so a reader
        // never sees one updated without the other.
        SupportSQLiteStatement statement = this.updateCoverAndCompressedStatement.acquire();
        this.database.beginTransaction();

        try {
            if (cover == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, cover);
            }

            // compressed goes to position 2, between cover and db_id, to match the SQL.
            statement.bindLong(2, (long) compressed);
            statement.bindLong(3, dbId);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateCoverAndCompressedStatement.release(statement);
        }

    }

    @Override
    public void deleteById(long dbId) {
        // Same acquire, transaction, release pattern as the update methods. Deleting a missing id
        // is a silent no-op.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        this.database.beginTransaction();

        try {
            statement.bindLong(1, dbId);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }

    }

    @Override
    public List<GroupInfo> queryByUserCodeAndState(String userCode, int state) {
        // Pooled query object sized for two arguments. It must be released once the cursor is
        // finished, which the finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM group_info WHERE user_code = ? AND state = ?", 2);
        // Binding NULL makes `user_code = ?` never true under SQL comparison rules, so a null
        // userCode yields an empty list.
        if (userCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userCode);
        }

        _statement.bindLong(2, (long) state);
        Cursor _cursor = this.database.query(_statement);

        List<GroupInfo> groups;
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result lacks a column such as desx, so a renamed column fails here and
            // not during mapping.
            int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desx");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            int _cursorIndexOfCoverType = _cursor.getColumnIndexOrThrow("cover_type");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
            int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            int _cursorIndexOfCompressed = _cursor.getColumnIndexOrThrow("compressed");
            int _cursorIndexOfDest = _cursor.getColumnIndexOrThrow("dest");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
            // Sized to the row count so the list does not grow while it is filled.
            ArrayList<GroupInfo> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                GroupInfo _item = new GroupInfo();
                Long _tmpDbId;
                // getLong yields 0 for a NULL value, so this check keeps a null key distinct from
                // a real id of 0.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }

                _item.setDbId(_tmpDbId);
                _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                _item.setUpdateDate(_cursor.getString(_cursorIndexOfUpdateDate));
                _item.setCover(_cursor.getString(_cursorIndexOfCover));
                // The int columns are read without a null check, unlike db_id.
                _item.setCoverType(_cursor.getInt(_cursorIndexOfCoverType));
                _item.setState(_cursor.getInt(_cursorIndexOfState));
                _item.setTarget(_cursor.getInt(_cursorIndexOfTarget));
                _item.setUserCode(_cursor.getString(_cursorIndexOfUserCode));
                _item.setCompressed(_cursor.getInt(_cursorIndexOfCompressed));
                _item.setDest(_cursor.getInt(_cursorIndexOfDest));
                _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                _result.add(_item);
            }

            groups = _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, on both normal return
            // and exception.
            _cursor.close();
            _statement.release();
        }

        return groups;
    }

    @Override
    public List<GroupInfo> queryActiveByUserCode(String userCode) {
        // Rows whose state equals 5 are excluded and every other state is returned. A null
        // userCode again matches nothing.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM group_info WHERE user_code = ? AND state != 5", 1);
        if (userCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userCode);
        }

        Cursor _cursor = this.database.query(_statement);

        List<GroupInfo> groups;
        try {
            int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desx");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            int _cursorIndexOfCoverType = _cursor.getColumnIndexOrThrow("cover_type");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
            int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            int _cursorIndexOfCompressed = _cursor.getColumnIndexOrThrow("compressed");
            int _cursorIndexOfDest = _cursor.getColumnIndexOrThrow("dest");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
            ArrayList<GroupInfo> _result = new ArrayList<>(_cursor.getCount());

            // Uses the same row mapping as queryByUserCodeAndState; a change to the columns must
            // be made in both loops.
            while (_cursor.moveToNext()) {
                GroupInfo _item = new GroupInfo();
                Long _tmpDbId;
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }

                _item.setDbId(_tmpDbId);
                _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                _item.setUpdateDate(_cursor.getString(_cursorIndexOfUpdateDate));
                _item.setCover(_cursor.getString(_cursorIndexOfCover));
                _item.setCoverType(_cursor.getInt(_cursorIndexOfCoverType));
                _item.setState(_cursor.getInt(_cursorIndexOfState));
                _item.setTarget(_cursor.getInt(_cursorIndexOfTarget));
                _item.setUserCode(_cursor.getString(_cursorIndexOfUserCode));
                _item.setCompressed(_cursor.getInt(_cursorIndexOfCompressed));
                _item.setDest(_cursor.getInt(_cursorIndexOfDest));
                _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                _result.add(_item);
            }

            groups = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return groups;
    }

    @Override
    public long countActiveByUserCode(String userCode) {
        // Counts the same rows queryActiveByUserCode would return, without building objects.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM group_info WHERE user_code = ? AND state != 5", 1);
        if (userCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userCode);
        }

        Cursor _cursor = this.database.query(_statement);

        long count;
        try {
            long _result;
            // count(*) yields one row, so moveToFirst normally succeeds. For example, three
            // matching rows give getLong(0) = 3. The 0L fallback only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }

            count = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return count;
    }

    @Override
    public long countByIdAndUserCode(long id, String userCode) {
        // The id is bound at position 1 and userCode at 2. A nonzero result means at least one row
        // with this db_id has this user code. A null userCode always gives 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM group_info WHERE db_id = ? AND user_code = ?", 2);
        _statement.bindLong(1, id);
        if (userCode == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userCode);
        }

        Cursor _cursor = this.database.query(_statement);

        long count;
        try {
            long _result;
            // Reads the single count value, or falls back to 0 on an empty cursor, the same way
            // countActiveByUserCode does.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }

            count = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return count;
    }
}
