/*
 * Implements PlanDao by hand-binding SQL against a RoomDatabase. The insert and delete statements
 * are set up once per instance, through one EntityInsertionAdapter and two SharedSQLiteStatements.
 * Each write runs in its own transaction. queryByUserCode maps cursor rows back into WeekPlan
 * objects column by column. All thirteen columns are written and read as strings, and a null field
 * is bound as SQL NULL.
 */
package com.elbevik.app.child.modules.plan.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.plan.model.WeekPlan;

import java.util.ArrayList;
import java.util.List;

public class PlanDaoImpl implements PlanDao {
    private final RoomDatabase __db;

    /**
     * Builds and reuses the insert statement and binds one WeekPlan into it per row.
     */
    private final EntityInsertionAdapter<WeekPlan> __insertionAdapterOfWeekPlan;

    private final SharedSQLiteStatement __deletePlanById;

    private final SharedSQLiteStatement __deletePlanByUserCode;

    public PlanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWeekPlan = new EntityInsertionAdapter<WeekPlan>(__db) {
            @Override
            public String createQuery() {
                // The placeholder positions must match the bind indices below: id is 1, school is
                // 2, and user_code is 13. INSERT OR REPLACE matches the REPLACE conflict strategy
                // declared on the interface.
                return "INSERT OR REPLACE INTO `week_plan`(`id`,`school`,`user_id`,`true_name`,`state`,`class_code`,`class_name`,`title`,`wcontext`,`file_url`,`create_date`,`update_date`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WeekPlan value) {
                // Each nullable getter is checked first because bindString does not accept null; a
                // null field is stored as NULL instead.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getSchool() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSchool());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
                if (value.getTruename() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTruename());
                }
                if (value.getState() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getState());
                }
                if (value.getClassCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getClassCode());
                }
                if (value.getClassName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getClassName());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                // The WContext value is stored in the wcontext column.
                if (value.getWContext() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWContext());
                }
                if (value.getFileUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFileUrl());
                }
                if (value.getCreateDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCreateDate());
                }
                if (value.getUpdateDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUpdateDate());
                }
                if (value.getUserCode() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserCode());
                }
            }
        };
        // A SharedSQLiteStatement compiles its query once and hands the statement out through
        // acquire and release, so it is reused across calls.
        this.__deletePlanById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM week_plan WHERE id = ?";
                return _query;
            }
        };
        this.__deletePlanByUserCode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM week_plan WHERE user_code = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<WeekPlan> plans) {
        // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole list, so no partial batch is saved.
        __db.beginTransaction();
        try {
            __insertionAdapterOfWeekPlan.insert(plans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String targetId) {
        // The statement is acquired before the transaction and released in finally, so it returns
        // for reuse even when the delete fails.
        final SupportSQLiteStatement _stmt = __deletePlanById.acquire();
        __db.beginTransaction();
        try {
            // A null id binds NULL, and in SQL "id = NULL" is never true, so passing null deletes
            // nothing.
            if (targetId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, targetId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deletePlanById.release(_stmt);
        }
    }

    @Override
    public void deleteByUserCode(String userCode) {
        final SupportSQLiteStatement _stmt = __deletePlanByUserCode.acquire();
        __db.beginTransaction();
        try {
            // As with deleteById, a null user code binds NULL and matches no rows.
            if (userCode == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userCode);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deletePlanByUserCode.release(_stmt);
        }
    }

    @Override
    public List<WeekPlan> queryByUserCode(String userCode) {
        final String _sql = "SELECT * FROM week_plan WHERE user_code = ?";
        // Takes a pooled query object sized for one argument; it is released in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        // The read runs outside any transaction, so it sees whatever has been committed when it
        // runs.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the table lacks a column, for example after a schema change that renames
            // one.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfTruename = _cursor.getColumnIndexOrThrow("true_name");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
            final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfWContext = _cursor.getColumnIndexOrThrow("wcontext");
            final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            // Sized from the row count. No matching rows gives an empty list, never null.
            final List<WeekPlan> _result = new ArrayList<WeekPlan>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WeekPlan _item;
                _item = new WeekPlan();
                final String _tmpId;
                // getString returns null for a NULL column, so fields stored as null by the insert
                // come back as null.
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpSchoolCode;
                _tmpSchoolCode = _cursor.getString(_cursorIndexOfSchool);
                _item.setSchool(_tmpSchoolCode);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpTruename;
                _tmpTruename = _cursor.getString(_cursorIndexOfTruename);
                _item.setTruename(_tmpTruename);
                final String _tmpState;
                _tmpState = _cursor.getString(_cursorIndexOfState);
                _item.setState(_tmpState);
                final String _tmpClassCode;
                _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
                _item.setClassCode(_tmpClassCode);
                final String _tmpClassName;
                _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                _item.setClassName(_tmpClassName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpWContext;
                _tmpWContext = _cursor.getString(_cursorIndexOfWContext);
                _item.setWContext(_tmpWContext);
                final String _tmpFileUrl;
                _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
                _item.setFileUrl(_tmpFileUrl);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmpUpdateDate);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, on both the
            // normal and the exception path.
            _cursor.close();
            _statement.release();
        }
    }
}
