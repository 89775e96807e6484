/*
 * Stores SingleClassPersonal objects in the single_class_personal table of a Room database and
 * reads the whole table back as a list. The constructor builds one insertion adapter that binds
 * twelve properties to the placeholders of an INSERT OR REPLACE statement. insertAll runs that
 * adapter over a list inside one transaction. getAll maps each cursor row back to a new object by
 * column name. The select flag is stored as the integer 1 or 0 and read back as true for any
 * nonzero value.
 */
package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.elbevik.app.child.modules.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

public class SingleClassPersonalDaoImpl implements SingleClassPersonalDao {
    /**
     * Supplied by the caller and shared by both methods, for the transaction in insertAll and the
     * query in getAll.
     */
    private final android.arch.persistence.room.RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insertAll call; it owns the INSERT text
     * and the rules for binding one object.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfSingleClassPersonal;

    public SingleClassPersonalDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSingleClassPersonal = new android.arch.persistence.room.EntityInsertionAdapter<SingleClassPersonal>(database) {
            @Override
            public String createQuery() {
                // On a unique-key conflict, OR REPLACE deletes the existing row and inserts the
                // new one, so inserting the same key again overwrites instead of failing. Column
                // order here fixes the bind indices 1 to 12 used below.
                return "INSERT OR REPLACE INTO `single_class_personal`(`user_code`,`class_name`,`true_name`,`avatar`,`mail_number`,`jz_tel`,`grow_state`,`comment_state`,`is_bind_token`,`class_code`,`school`,`is_select`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, SingleClassPersonal value) {
                // Each string property takes the same null check, so a null property is written as
                // SQL NULL through bindNull rather than passed to bindString.
                if (value.getUserCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserCode());
                }
                if (value.getClassName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getClassName());
                }
                if (value.getTrueName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTrueName());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAvatar());
                }
                if (value.getMailNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMailNumber());
                }
                if (value.getJzTel() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getJzTel());
                }
                if (value.getGrowState() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGrowState());
                }
                // Column comment_state is fed from getCommmentState; the spelling differs and must
                // stay as it is.
                if (value.getCommmentState() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCommmentState());
                }
                if (value.getIsBindToken() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIsBindToken());
                }
                if (value.getClassCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getClassCode());
                }
                if (value.getSchool() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSchool());
                }
                final int _tmp;
                // SQLite has no boolean type, so the flag goes in as an integer: true binds 1 and
                // false binds 0.
                _tmp = value.isSelect() ? 1 : 0;
                stmt.bindLong(12, _tmp);
            }
        };
    }

    @Override
    public void insertAll(List<SingleClassPersonal> singleClassPersonals) {
        // The whole list is written in one transaction. If insert throws part way,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
        // batch. An empty list opens and commits a transaction that writes nothing.
        this.__db.beginTransaction();
        try {
            __insertionAdapterOfSingleClassPersonal.insert(singleClassPersonals);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<SingleClassPersonal> getAll() {
        final String _sql = "SELECT * FROM single_class_personal";
        // Zero is the argument count, since this SQL has no placeholders. The statement is
        // returned to its pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if any of the twelve columns is missing from the
            // result.
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
            final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfMailNumber = _cursor.getColumnIndexOrThrow("mail_number");
            final int _cursorIndexOfJzTel = _cursor.getColumnIndexOrThrow("jz_tel");
            final int _cursorIndexOfGrowState = _cursor.getColumnIndexOrThrow("grow_state");
            final int _cursorIndexOfCommmentState = _cursor.getColumnIndexOrThrow("comment_state");
            final int _cursorIndexOfIsBindToken = _cursor.getColumnIndexOrThrow("is_bind_token");
            final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
            final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
            final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("is_select");
            // Sized from the row count, so an empty table yields an empty list, not null.
            final List<SingleClassPersonal> _result = new ArrayList<SingleClassPersonal>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SingleClassPersonal _item;
                _item = new SingleClassPersonal();
                final String _tmpUserCode;
                // Null columns come back from getString as null and are set as such, mirroring the
                // bindNull calls on insert.
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final String _tmpClassName;
                _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                _item.setClassName(_tmpClassName);
                final String _tmpTrueName;
                _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
                _item.setTrueName(_tmpTrueName);
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                _item.setAvatar(_tmpAvatar);
                final String _tmpMailNumber;
                _tmpMailNumber = _cursor.getString(_cursorIndexOfMailNumber);
                _item.setMailNumber(_tmpMailNumber);
                final String _tmpJzTel;
                _tmpJzTel = _cursor.getString(_cursorIndexOfJzTel);
                _item.setJzTel(_tmpJzTel);
                final String _tmpGrowState;
                _tmpGrowState = _cursor.getString(_cursorIndexOfGrowState);
                _item.setGrowState(_tmpGrowState);
                final String _tmpCommmentState;
                _tmpCommmentState = _cursor.getString(_cursorIndexOfCommmentState);
                _item.setCommmentState(_tmpCommmentState);
                final String _tmpIsBindToken;
                _tmpIsBindToken = _cursor.getString(_cursorIndexOfIsBindToken);
                _item.setIsBindToken(_tmpIsBindToken);
                final String _tmpClassCode;
                _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
                _item.setClassCode(_tmpClassCode);
                final String _tmpSchool;
                _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
                _item.setSchool(_tmpSchool);
                final boolean _tmpSelect;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSelect);
                // Any nonzero integer counts as selected; for example, a stored 1 gives true and 0
                // gives false.
                _tmpSelect = _tmp != 0;
                _item.setSelect(_tmpSelect);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping a row throws, so the cursor is closed and the statement
            // released on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
