package com.elbevik.app.child.modules.notice.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.notice.model.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NoticeDao by hand-binding each Notice property to a column. Writes go through two
 * prepared statements built once per database, and reads map cursor rows back into new Notice
 * objects.
 */
public class NoticeDaoImpl implements NoticeDao {
    /**
     * All transactions and queries run against this database.
     */
    private final RoomDatabase __db;
    /**
     * Reused for every insert call; its SQL and bind order define the notice column layout for
     * writes.
     */
    private final EntityInsertionAdapter __insertionAdapterOfNotice;
    /**
     * Holds the single delete-by-user statement, which is acquired and released per call so it can
     * be reused.
     */
    private final SharedSQLiteStatement __deletionAdapterOfNotice;

    public NoticeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfNotice = new EntityInsertionAdapter<Notice>(__db) {
            @Override
            public String createQuery() {
                // The 25 columns here are bound by position in bind() below. For example,
                // send_date is the 17th name and is filled by bindString(17, ...), so reordering
                // this list without renumbering bind() would write values into the wrong columns.
                return "INSERT OR REPLACE INTO `notice`(`_id`,`is_view_note`,`group_id`,`group_name`,`img_url`,`total_user_count`,`total_view_user_count`,`new_notice_id`,`notice_id`,`s_id`,`sender_usermail`,`send_truename`,`accept_mails`,`accept_names`,`title`,`content`,`send_date`,`end_date`,`is_our`,`file_url`,`user_must_sign`,`user_code`,`send_avater`,`growing_category`,`xvbase_category`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notice value) {
                // Nullable object properties bind SQL NULL when unset; primitive int properties
                // such as the next one are bound directly with no null branch.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                stmt.bindLong(2, value.getIsViewNote());
                if (value.getGroupId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGroupId());
                }
                if (value.getGroupName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGroupName());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImgUrl());
                }
                stmt.bindLong(6, value.getTotalUserCount());
                stmt.bindLong(7, value.getTotalViewUserCount());
                // The getter name differs from the column: getNewNoteId writes new_notice_id, and
                // getNoteID writes notice_id just below.
                if (value.getNewNoteId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNewNoteId());
                }
                if (value.getNoteID() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getNoteID());
                }
                if (value.getSID() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSID());
                }
                if (value.getSenderUserMail() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSenderUserMail());
                }
                if (value.getSendTrueName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSendTrueName());
                }
                if (value.getAcceptMailS() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAcceptMailS());
                }
                if (value.getAcceptNames() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getAcceptNames());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTitle());
                }
                // getContext supplies the content column, matching the _cursorIndexOfContext read
                // in getByUserCode.
                if (value.getContext() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getContext());
                }
                if (value.getSendDate() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSendDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getEndDate());
                }
                stmt.bindLong(19, value.getIsOur());
                if (value.getFileUrl() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFileUrl());
                }
                stmt.bindLong(21, value.getUserMustSign());
                if (value.getUserCode() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getUserCode());
                }
                if (value.getSendAvater() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getSendAvater());
                }
                // The last two columns are primitive ints, so they are always written as integers.
                stmt.bindLong(24, value.getGrowingCategory());
                stmt.bindLong(25, value.getXVBaseCategory());
            }
        };
        // A single compiled DELETE that deleteByUserCode acquires, binds and releases on each
        // call.
        __deletionAdapterOfNotice = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM notice WHERE user_code = ?";
            }
        };
    }

    @Override
    public void insert(List<Notice> notices) {
        // Wrapping the whole batch in one transaction makes it all-or-nothing. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row already
        // written in this call.
        __db.beginTransaction();
        try {
            // With INSERT OR REPLACE, a notice whose key already exists overwrites the stored row.
            // So inserting the same _id twice in one list leaves the later one.
            __insertionAdapterOfNotice.insert((Iterable) notices);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUserCode(String userCode) {
        // The statement must be released after use; the finally block below returns it even when
        // the delete throws.
        final SupportSQLiteStatement _stmt = __deletionAdapterOfNotice.acquire();
        __db.beginTransaction();
        try {
            // A null user code binds SQL NULL. Because `user_code = NULL` is never true in SQL,
            // that call deletes no rows.
            if (userCode == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userCode);
            }
            // Executes the DELETE; the affected-row count it returns is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after the transaction ends, so the shared statement is free for the
            // next caller.
            __deletionAdapterOfNotice.release(_stmt);
        }
    }

    @Override
    public List<Notice> getByUserCode(String userCode) {
        // Same text as the @Query on the interface; the placeholder replaces :userCode.
        final String _sql = "SELECT * FROM notice WHERE user_code = ? ORDER BY send_date DESC";
        // Takes a pooled query object sized for one argument; it is released in the finally block
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As with the delete, a null user code binds NULL and so matches no rows, giving an empty
        // list.
        if (userCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userCode);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are resolved once by name before the loop. getColumnIndexOrThrow
            // fails if the table lacks any of these columns, rather than returning -1.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfIsViewNote = _cursor.getColumnIndexOrThrow("is_view_note");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
            final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
            final int _cursorIndexOfTotalUserCount = _cursor.getColumnIndexOrThrow("total_user_count");
            final int _cursorIndexOfTotalViewUserCount = _cursor.getColumnIndexOrThrow("total_view_user_count");
            final int _cursorIndexOfNewNoteId = _cursor.getColumnIndexOrThrow("new_notice_id");
            final int _cursorIndexOfNoteID = _cursor.getColumnIndexOrThrow("notice_id");
            final int _cursorIndexOfSID = _cursor.getColumnIndexOrThrow("s_id");
            final int _cursorIndexOfSenderUserMail = _cursor.getColumnIndexOrThrow("sender_usermail");
            final int _cursorIndexOfSendTrueName = _cursor.getColumnIndexOrThrow("send_truename");
            final int _cursorIndexOfAcceptMailS = _cursor.getColumnIndexOrThrow("accept_mails");
            final int _cursorIndexOfAcceptNames = _cursor.getColumnIndexOrThrow("accept_names");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfIsOur = _cursor.getColumnIndexOrThrow("is_our");
            final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
            final int _cursorIndexOfUserMustSign = _cursor.getColumnIndexOrThrow("user_must_sign");
            final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
            final int _cursorIndexOfSendAvater = _cursor.getColumnIndexOrThrow("send_avater");
            final int _cursorIndexOfGrowingCategory = _cursor.getColumnIndexOrThrow("growing_category");
            final int _cursorIndexOfXVBaseCategory = _cursor.getColumnIndexOrThrow("xvbase_category");
            // Presized to the row count, so the list does not grow while rows are added.
            final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
            // Each row becomes a fresh Notice, filled through its setters in column order.
            while (_cursor.moveToNext()) {
                final Notice _item;
                _item = new Notice();
                final Long _tmpId;
                // _id and notice_id are read as nullable Long, checking isNull first so a NULL
                // column becomes null instead of a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final int _tmpIsViewNote;
                // Int columns are read with getInt and no null check, unlike the Long columns
                // above.
                _tmpIsViewNote = _cursor.getInt(_cursorIndexOfIsViewNote);
                _item.setIsViewNote(_tmpIsViewNote);
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final String _tmpGroupName;
                _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _item.setGroupName(_tmpGroupName);
                final String _tmpImgUrl;
                _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                _item.setImgUrl(_tmpImgUrl);
                final int _tmpTotalUserCount;
                _tmpTotalUserCount = _cursor.getInt(_cursorIndexOfTotalUserCount);
                _item.setTotalUserCount(_tmpTotalUserCount);
                final int _tmpTotalViewUserCount;
                _tmpTotalViewUserCount = _cursor.getInt(_cursorIndexOfTotalViewUserCount);
                _item.setTotalViewUserCount(_tmpTotalViewUserCount);
                final String _tmpNewNoteId;
                _tmpNewNoteId = _cursor.getString(_cursorIndexOfNewNoteId);
                _item.setNewNoteId(_tmpNewNoteId);
                final Long _tmpNoteID;
                if (_cursor.isNull(_cursorIndexOfNoteID)) {
                    _tmpNoteID = null;
                } else {
                    _tmpNoteID = _cursor.getLong(_cursorIndexOfNoteID);
                }
                _item.setNoteID(_tmpNoteID);
                final String _tmpSID;
                _tmpSID = _cursor.getString(_cursorIndexOfSID);
                _item.setSID(_tmpSID);
                final String _tmpSenderUserMail;
                _tmpSenderUserMail = _cursor.getString(_cursorIndexOfSenderUserMail);
                _item.setSenderUserMail(_tmpSenderUserMail);
                final String _tmpSendTrueName;
                _tmpSendTrueName = _cursor.getString(_cursorIndexOfSendTrueName);
                _item.setSendTrueName(_tmpSendTrueName);
                final String _tmpAcceptMailS;
                _tmpAcceptMailS = _cursor.getString(_cursorIndexOfAcceptMailS);
                _item.setAcceptMailS(_tmpAcceptMailS);
                final String _tmpAcceptNames;
                _tmpAcceptNames = _cursor.getString(_cursorIndexOfAcceptNames);
                _item.setAcceptNames(_tmpAcceptNames);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpContext;
                _tmpContext = _cursor.getString(_cursorIndexOfContext);
                _item.setContext(_tmpContext);
                final String _tmpSendDate;
                _tmpSendDate = _cursor.getString(_cursorIndexOfSendDate);
                _item.setSendDate(_tmpSendDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final int _tmpIsOur;
                _tmpIsOur = _cursor.getInt(_cursorIndexOfIsOur);
                _item.setIsOur(_tmpIsOur);
                final String _tmpFileUrl;
                _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
                _item.setFileUrl(_tmpFileUrl);
                final int _tmpUserMustSign;
                _tmpUserMustSign = _cursor.getInt(_cursorIndexOfUserMustSign);
                _item.setUserMustSign(_tmpUserMustSign);
                final String _tmpUserCode;
                _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
                _item.setUserCode(_tmpUserCode);
                final String _tmpSendAvater;
                _tmpSendAvater = _cursor.getString(_cursorIndexOfSendAvater);
                _item.setSendAvater(_tmpSendAvater);
                final int _tmpGrowingCategory;
                _tmpGrowingCategory = _cursor.getInt(_cursorIndexOfGrowingCategory);
                _item.setGrowingCategory(_tmpGrowingCategory);
                final int _tmpXVBaseCategory;
                _tmpXVBaseCategory = _cursor.getInt(_cursorIndexOfXVBaseCategory);
                _item.setXVBaseCategory(_tmpXVBaseCategory);
                // Rows arrive already ordered by send_date descending from the SQL, and are
                // appended in that order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both return and exception: the cursor is closed and the pooled query
            // returned, so neither is leaked when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
