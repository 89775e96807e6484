/*
 * Implements AttachmentInfoDao over a RoomDatabase with explicit SQL and bindings. The constructor
 * builds one insertion adapter and four reusable shared statements. Each write method acquires its
 * statement, binds arguments by 1-based position in the order the placeholders appear in the SQL,
 * runs it inside a transaction and releases it in finally. queryByGroupId reads through a pooled
 * RoomSQLiteQuery and maps every cursor row to a new AttachmentInfo. deleteByGroupIds compiles new
 * SQL on each call because its placeholder count depends on the list size.
 */
package com.elbevik.app.child.modules.queue.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.queue.model.AttachmentInfo;

import java.util.ArrayList;
import java.util.List;

public class AttachmentInfoDaoImpl implements AttachmentInfoDao {
    /**
     * Database that compiles every statement below and supplies the transactions each method
     * opens.
     */
    private final RoomDatabase __db;
    /**
     * Builds the INSERT OR REPLACE statement; only insertAll uses it.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter<AttachmentInfo> __insertionAdapterOfAttachmentInfo;
    /**
     * Each shared statement caches one compiled statement. acquire hands it out and release makes
     * it available to the next call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;
    private final SharedSQLiteStatement __preparedStmtOfUpdateState;
    private final SharedSQLiteStatement __preparedStmtOfUpdatePath;
    private final SharedSQLiteStatement __preparedStmtOfUpdateStateUrlRemoteId;

    /**
     * Only the query text is set up here; Room compiles each statement when it is first acquired.
     */
    public AttachmentInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAttachmentInfo = new android.arch.persistence.room.EntityInsertionAdapter<AttachmentInfo>(__db) {
            @Override
            public String createQuery() {
                // Twelve columns in a fixed order. bind below must fill placeholders 1 to 12 in
                // exactly this order, so adding a column means changing both.
                return "INSERT OR REPLACE INTO `attachment_info`(`db_id`,`group_id`,`type`,`path`,`url`,`total`,`current`,`state`,`create_date`,`update_date`,`remote_id`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AttachmentInfo value) {
                // Nullable object fields are bound as NULL when absent, while type, total, current
                // and state are bound directly as numbers. For example, an AttachmentInfo with
                // dbId null and path "a" binds NULL at 1 and "a" at 4.
                if (value.getDbId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getDbId());
                }
                if (value.getGroupId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGroupId());
                }
                stmt.bindLong(3, value.getType());
                if (value.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPath());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUrl());
                }
                stmt.bindLong(6, value.getTotal());
                stmt.bindLong(7, value.getCurrent());
                stmt.bindLong(8, value.getState());
                if (value.getCreateDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreateDate());
                }
                if (value.getUpdateDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdateDate());
                }
                if (value.getRemoteId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRemoteId());
                }
                if (value.getUserCode() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserCode());
                }
            }
        };
        // The four SQL strings repeat the interface's @Query text with named parameters turned
        // into positional ? marks. The methods below bind in that positional order, so for
        // updateState the state goes to 1 and dbId to 2, even though dbId is the first Java
        // parameter.
        this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM attachment_info WHERE group_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE attachment_info SET state = ? WHERE db_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE attachment_info SET path = ? WHERE db_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStateUrlRemoteId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE attachment_info SET state = ?, url = ?, remote_id = ? WHERE db_id = ?";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insertAll(List<AttachmentInfo> list) {
        // One transaction covers the whole batch. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls every row back.
        this.__db.beginTransaction();
        try {
            // The row ids come back in the same order as the input list.
            List<Long> _result = this.__insertionAdapterOfAttachmentInfo.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByGroupId(String groupId) {
        // The statement is acquired before the transaction begins and released in finally after it
        // ends, so it returns to the pool even when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByGroupId.acquire();
        this.__db.beginTransaction();
        try {
            // A null groupId binds NULL, and group_id = NULL is never true in SQL, so nothing is
            // deleted.
            if (groupId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, groupId);
            }
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByGroupId.release(_stmt);
        }
    }

    @Override
    public void updateState(long dbId, int state) {
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateState.acquire();
        this.__db.beginTransaction();
        try {
            // Placeholder 1 is state and 2 is db_id, matching SET before WHERE; swapping them
            // would write the wrong values. An unknown dbId changes no rows and raises no error.
            _stmt.bindLong(1, state);
            _stmt.bindLong(2, dbId);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateState.release(_stmt);
        }
    }

    @Override
    public void updatePath(long dbId, String path) {
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdatePath.acquire();
        this.__db.beginTransaction();
        try {
            // A null path is bound as NULL, which clears the column.
            if (path == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, path);
            }
            _stmt.bindLong(2, dbId);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdatePath.release(_stmt);
        }
    }

    @Override
    public void updateStateUrlRemoteId(long dbId, int state, String url, String remoteId) {
        // Placeholders run 1 state, 2 url, 3 remote_id, 4 db_id. A null url or remoteId clears
        // that column, and all three columns change in one statement and one transaction.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStateUrlRemoteId.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.bindLong(1, state);
            if (url == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, url);
            }
            if (remoteId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, remoteId);
            }
            _stmt.bindLong(4, dbId);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateStateUrlRemoteId.release(_stmt);
        }
    }

    @Override
    public List<AttachmentInfo> queryByGroupId(String groupId) {
        final String _sql = "SELECT * FROM attachment_info WHERE group_id = ?";
        // Pooled query object sized for one argument; the finally block below releases it once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if any of the twelve columns is missing from the result.
            final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            // Presized to the row count. No matching rows yields an empty list, not null.
            final List<AttachmentInfo> _result = new ArrayList<AttachmentInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AttachmentInfo _item;
                _item = new AttachmentInfo();
                final Long _tmpDbId;
                // Only db_id is checked for NULL so that it can stay a null Long. getString
                // returns null for a NULL string column, while getInt and getLong return 0 for
                // NULL numeric columns.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final long _tmpTotal;
                _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
                _item.setTotal(_tmpTotal);
                final long _tmpCurrent;
                _tmpCurrent = _cursor.getLong(_cursorIndexOfCurrent);
                _item.setCurrent(_tmpCurrent);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmpUpdateDate);
                final String _tmpRemoteId;
                _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                _item.setRemoteId(_tmpRemoteId);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both run even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByGroupIds(List<String> groupIds) {
        // The SQL is rebuilt on every call because the IN list needs one placeholder per id. For
        // example, ["a","b","c"] gives DELETE FROM attachment_info WHERE group_id IN (?,?,?).
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM attachment_info WHERE group_id IN (");
        final int _inputSize = groupIds.size();
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly rather than through a shared statement, because its text varies with
        // the list size.
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        // Binds in list order starting at index 1. A null element binds NULL and matches no row; a
        // duplicate id simply fills another placeholder.
        for (String _item : groupIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Binding happens before the transaction opens; only the execution runs inside it.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
