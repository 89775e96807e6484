/*
 * Implements VisitorDao on a RoomDatabase by binding each Visitors field to an SQL parameter and
 * mapping cursor rows back into Visitors objects. The insert and delete statements are built once
 * in the constructor and reused, while the select takes a statement from RoomSQLiteQuery's pool on
 * each call. Inserts and deletes run inside a transaction that commits only if
 * setTransactionSuccessful is reached; the select runs without one. All three operations store or
 * filter on user_code and check_type, which tie a set of cached rows to one user and one check
 * type.
 */
package com.elbevik.app.child.modules.visitor.repository;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.visitor.model.Visitors;

import java.util.ArrayList;
import java.util.List;

public class VisitorDao_Impl implements VisitorDao {

    /**
     * Shared by all three methods for transactions and queries.
     */
    private final RoomDatabase database;

    /**
     * Holds one INSERT OR REPLACE statement that is rebound for every entity in a list.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * One reusable DELETE statement; each use must acquire it and release it afterwards, as
     * deleteVisitors does.
     */
    private final SharedSQLiteStatement deleteStatement;

    public VisitorDao_Impl(RoomDatabase __db) {
        database = __db;
        insertionAdapter = new EntityInsertionAdapter<Visitors>(__db) {
            @Override
            public String createQuery() {
                // The 22 columns and 22 placeholders follow the same order as the bind indexes
                // below; a new column needs a name here, another placeholder and a bind at the
                // matching index.
                return "INSERT OR REPLACE INTO `visitors`(`pk_id`,`id`,`school`,`number`,`xm`" +
                        ",`man_n`,`woman_n`,`unit`,`card_id`,`type`,`place`,`tel`,`reason`," +
                        "`who`,`link_who`,`e_time`,`sign`,`if_leave`,`l_time`,`remark`," +
                        "`user_code`,`check_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                        ",?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Visitors value) {
                // Absent strings are bound as SQL NULL because bindString does not accept null;
                // int fields go straight to bindLong.
                if (value.getPk_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPk_id());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getSchool() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSchool());
                }
                if (value.getNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNumber());
                }
                if (value.getXM() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getXM());
                }
                // Index 6 is man_n and 7 is woman_n, the sixth and seventh names in the column
                // list; ints cannot be null, so no check comes first.
                stmt.bindLong(6, value.getManN());
                stmt.bindLong(7, value.getWomanN());
                if (value.getUnit() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUnit());
                }
                if (value.getCardId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCardId());
                }
                stmt.bindLong(10, value.getType());
                if (value.getPlace() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPlace());
                }
                if (value.getTel() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTel());
                }
                stmt.bindLong(13, value.getReason());
                if (value.getWho() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getWho());
                }
                if (value.getLinkWho() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getLinkWho());
                }
                if (value.getETime() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getETime());
                }
                if (value.getSign() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSign());
                }
                stmt.bindLong(18, value.getIfLeave());
                if (value.getLTime() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getLTime());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getRemark());
                }
                if (value.getUserCode() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getUserCode());
                }
                // Index 22 is check_type, matching the last placeholder.
                stmt.bindLong(22, value.getCheckType());
            }
        };
        deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM visitors WHERE user_code = ? AND check_type = ?";
            }
        };
    }

    @Override
    public void insertVisitors(List<Visitors> datas) {
        // All rows go in one transaction: if any row throws, setTransactionSuccessful is skipped
        // and endTransaction rolls everything back, so a list of 5 never leaves 3 stored.
        database.beginTransaction();
        try {
            insertionAdapter.insert((Iterable<Visitors>) datas);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteVisitors(String userCode, int checkType) {
        // The statement is acquired before the transaction and released in finally, so it is
        // handed back for reuse even when the delete throws.
        SupportSQLiteStatement stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            // A null userCode binds NULL, and user_code = NULL is never true in SQL, so no rows
            // are deleted.
            if (userCode == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, userCode);
            }
            stmt.bindLong(2, checkType);
            // The number of deleted rows that this returns is not used.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(stmt);
        }
    }

    @Override
    public List<Visitors> queryVisitors(String userCode, int checkType) {
        final String _sql = "SELECT * FROM visitors WHERE user_code = ? AND check_type = ?";
        // Pooled query sized for 2 arguments; it is released in finally so the pool gets it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // As in deleteVisitors, a null userCode matches no row, and the method returns an empty
        // list.
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, checkType);
        // Runs outside any transaction, unlike insert and delete.
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing, so mapping stops instead of
            // reading the wrong column.
            final int _cursorIndexOfPkId = _cursor.getColumnIndexOrThrow("pk_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
            final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
            final int _cursorIndexOfXM = _cursor.getColumnIndexOrThrow("xm");
            final int _cursorIndexOfManN = _cursor.getColumnIndexOrThrow("man_n");
            final int _cursorIndexOfWomanN = _cursor.getColumnIndexOrThrow("woman_n");
            final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
            final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("card_id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfPlace = _cursor.getColumnIndexOrThrow("place");
            final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfWho = _cursor.getColumnIndexOrThrow("who");
            final int _cursorIndexOfLinkWho = _cursor.getColumnIndexOrThrow("link_who");
            final int _cursorIndexOfETime = _cursor.getColumnIndexOrThrow("e_time");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfIfLeave = _cursor.getColumnIndexOrThrow("if_leave");
            final int _cursorIndexOfLTime = _cursor.getColumnIndexOrThrow("l_time");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            final int _cursorIndexOfCheckType = _cursor.getColumnIndexOrThrow("check_type");
            // Sized to the row count; when no rows match, an empty list is returned, never null.
            final List<Visitors> _result = new ArrayList<Visitors>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row fills a new Visitors with all 22 fields through its setters, using
                // getString for text columns and getInt for integer ones.
                final Visitors _item;
                _item = new Visitors();
                final String _tmpPk_id;
                _tmpPk_id = _cursor.getString(_cursorIndexOfPkId);
                _item.setPk_id(_tmpPk_id);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpSchool;
                _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
                _item.setSchool(_tmpSchool);
                final String _tmpNumber;
                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                _item.setNumber(_tmpNumber);
                final String _tmpXM;
                _tmpXM = _cursor.getString(_cursorIndexOfXM);
                _item.setXM(_tmpXM);
                final int _tmpManN;
                _tmpManN = _cursor.getInt(_cursorIndexOfManN);
                _item.setManN(_tmpManN);
                final int _tmpWomanN;
                _tmpWomanN = _cursor.getInt(_cursorIndexOfWomanN);
                _item.setWomanN(_tmpWomanN);
                final String _tmpUnit;
                _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
                _item.setUnit(_tmpUnit);
                final String _tmpCardId;
                _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                _item.setCardId(_tmpCardId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpPlace;
                _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
                _item.setPlace(_tmpPlace);
                final String _tmpTel;
                _tmpTel = _cursor.getString(_cursorIndexOfTel);
                _item.setTel(_tmpTel);
                final int _tmpReason;
                _tmpReason = _cursor.getInt(_cursorIndexOfReason);
                _item.setReason(_tmpReason);
                final String _tmpWho;
                _tmpWho = _cursor.getString(_cursorIndexOfWho);
                _item.setWho(_tmpWho);
                final String _tmpLinkWho;
                _tmpLinkWho = _cursor.getString(_cursorIndexOfLinkWho);
                _item.setLinkWho(_tmpLinkWho);
                final String _tmpETime;
                _tmpETime = _cursor.getString(_cursorIndexOfETime);
                _item.setETime(_tmpETime);
                final String _tmpSign;
                _tmpSign = _cursor.getString(_cursorIndexOfSign);
                _item.setSign(_tmpSign);
                final int _tmpIfLeave;
                _tmpIfLeave = _cursor.getInt(_cursorIndexOfIfLeave);
                _item.setIfLeave(_tmpIfLeave);
                final String _tmpLTime;
                _tmpLTime = _cursor.getString(_cursorIndexOfLTime);
                _item.setLTime(_tmpLTime);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item.setRemark(_tmpRemark);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final int _tmpCheckType;
                _tmpCheckType = _cursor.getInt(_cursorIndexOfCheckType);
                _item.setCheckType(_tmpCheckType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
