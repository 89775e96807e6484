/*
 * Stores timeline items in the bxh_timeline_item table and reads them back, as a TimeLineDao built
 * on Room's low-level statement helpers. Writes go through one insert adapter that maps each
 * TimeLineItem onto 60 columns, and through two reusable delete statements. Each write runs in its
 * own transaction on the RoomDatabase given to the constructor. The single query filters by owner
 * and timeline source and rebuilds each row into a TimeLineItem by column name. The insert's
 * column list, the bind indices and the names read from the cursor must stay in step.
 */
package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.timeline.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method reaches the table through the one RoomDatabase passed to the constructor; the three
 * statement helpers are created once per instance and reused on every call.
 */
public class TimeLineDao2 implements TimeLineDao{
    /**
     * Runs the transactions and the query for every method; the three statement helpers are also
     * built on it, so they work against the same database.
     */
    private final RoomDatabase database;

    /**
     * Writes whole TimeLineItem rows; its SQL and bind order define the column layout that
     * getByOwnerAndTimeLineSrc reads back by name.
     */
    private final EntityInsertionAdapter<TimeLineItem> insertionAdapter;

    /**
     * Reusable delete keyed on id and user_id; acquire and release in deleteByIdAndUserCode
     * bracket each use.
     */
    private final SharedSQLiteStatement deleteByIdAndUserIdStatement;

    /**
     * Reusable delete of every row whose timeLine_src equals the bound number, used by
     * deleteByTimeLineSrc.
     */
    private final SharedSQLiteStatement deleteBySrcStatement;

    /**
     * Only wires up the helpers; no SQL runs here. Each anonymous subclass supplies its SQL text
     * through createQuery, which Room's helpers call when they need a compiled statement.
     */
    public TimeLineDao2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TimeLineItem>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that collides with an existing one on a uniqueness
                // constraint overwrite it instead of failing. The 60 column names and 60
                // placeholders pair by position with the indices in bind: position 9 is db_id, 10
                // is id, 56 is timeLine_src and 60 is owner_user_code. Adding a column therefore
                // means adding its name here, one more placeholder, and a bind call at the
                // matching index.
                return "INSERT OR REPLACE INTO `bxh_timeline_item`(`is_zan`,`category_name`,`share_url`,`is_teacher_daifa`,`come_from`,`is_can_delete`,`is_can_audit`,`is_can_hidden`,`db_id`,`id`,`school_id`,`user_id`,`true_name`,`avatar`,`user_type`,`title`,`context`,`state`,`is_my`,`share`,`sort`,`group_Id`,`category`,`class_code`,`class_name`,`book_name`,`photo_url`,`video_url`,`sound_url`,`view_count`,`good_count`,`object_count`,`target_id`,`target_user_id`,`target_true_name`,`record_date`,`create_date`,`update_date`,`send_date`,`albumn_name`,`albumn_cover`,`is_uploaded`,`show_state`,`publish_user_id`,`rewards_start_count`,`upload_file_count`,`user_account_type`,`family_user_id`,`target_user_account_type`,`target_family_user_id`,`XV_base_category`,`category_background_color`,`url`,`video_cover_url`,`resend_type`,`timeLine_src`,`is_send_sms`,`sms_title`,`sms_content`,`owner_user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the item's fields to the insert placeholders in column order
            @Override
            public void bind(SupportSQLiteStatement stmt, TimeLineItem value) {
                // Primitive getters go through bindLong with no null branch, since a primitive
                // can't be null.
                stmt.bindLong(1, value.getIsZan());
                // Each String getter is checked first, so a null field is written explicitly as
                // SQL NULL instead of being passed to bindString; the query later reads such a
                // column back as null.
                if (value.getCategoryName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCategoryName());
                }
                if (value.getShareUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getShareUrl());
                }
                stmt.bindLong(4, value.getIsTeacherDaiFa());
                if (value.getFrom() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFrom());
                }
                stmt.bindLong(6, value.getIsCanDelete());
                stmt.bindLong(7, value.getIsCanAudit());
                stmt.bindLong(8, value.getIsCanHidden());
                // db_id is a boxed Long, so it gets the same null handling as the strings; a
                // non-null value is unboxed with longValue before binding.
                if (value.getDbId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getDbId().longValue());
                }
                if (value.getId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getId());
                }
                if (value.getSchoolId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSchoolId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserId());
                }
                if (value.getTruename() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getTruename());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getAvatar());
                }
                stmt.bindLong(15, value.getUserType());
                if (value.getTitle() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTitle());
                }
                if (value.getContext() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getContext());
                }
                stmt.bindLong(18, value.getState());
                stmt.bindLong(19, value.getIsMy());
                stmt.bindLong(20, value.getShare());
                stmt.bindLong(21, value.getSort());
                if (value.getGroupId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getGroupId());
                }
                stmt.bindLong(23, value.getCategory());
                if (value.getClassCode() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getClassCode());
                }
                if (value.getClassName() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getClassName());
                }
                if (value.getBookName() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getBookName());
                }
                if (value.getPhotoUrl() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getPhotoUrl());
                }
                if (value.getVideoUrl() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getVideoUrl());
                }
                if (value.getSoundUrl() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getSoundUrl());
                }
                // The view, good and object counts go in through bindLong and are read back with
                // getLong in the query method.
                stmt.bindLong(30, value.getViewCount());
                stmt.bindLong(31, value.getGoodCount());
                stmt.bindLong(32, value.getObjectCount());
                if (value.getTargetId() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getTargetId());
                }
                if (value.getTargetUserId() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getTargetUserId());
                }
                if (value.getTargetTrueName() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getTargetTrueName());
                }
                if (value.getRecordDate() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getRecordDate());
                }
                if (value.getCreateDate() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getCreateDate());
                }
                if (value.getUpdateDate() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getUpdateDate());
                }
                if (value.getSendDate() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getSendDate());
                }
                if (value.getAlbumnName() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getAlbumnName());
                }
                if (value.getAlbumnCover() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getAlbumnCover());
                }
                stmt.bindLong(42, value.getIsUploaded());
                stmt.bindLong(43, value.getShowState());
                if (value.getPublishUserId() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getPublishUserId());
                }
                stmt.bindLong(45, value.getRewardsStartCount());
                stmt.bindLong(46, value.getUploadFileCount());
                stmt.bindLong(47, value.getUserAccountType());
                if (value.getFamilyUserId() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.getFamilyUserId());
                }
                stmt.bindLong(49, value.getTargetUserAccountType());
                if (value.getTargetFamilyUserId() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getTargetFamilyUserId());
                }
                stmt.bindLong(51, value.getXVBaseCategory());
                if (value.getCategoryBackgroundColor() == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, value.getCategoryBackgroundColor());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(53);
                } else {
                    stmt.bindString(53, value.getUrl());
                }
                if (value.getVideoCoverUrl() == null) {
                    stmt.bindNull(54);
                } else {
                    stmt.bindString(54, value.getVideoCoverUrl());
                }
                stmt.bindLong(55, value.getResendType());
                // Index 56 holds timeLine_src, the value that deleteByTimeLineSrc and
                // getByOwnerAndTimeLineSrc filter on.
                stmt.bindLong(56, value.getTimeLineSrc());
                stmt.bindLong(57, value.getIsSendSMS());
                if (value.getSmsTitle() == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindString(58, value.getSmsTitle());
                }
                if (value.getSmsContent() == null) {
                    stmt.bindNull(59);
                } else {
                    stmt.bindString(59, value.getSmsContent());
                }
                // owner_user_code, the last placeholder, is the other filter of
                // getByOwnerAndTimeLineSrc. An item saved with a null owner is never returned by
                // that query, because owner_user_code = ? does not match NULL.
                if (value.getOwnerUserCode() == null) {
                    stmt.bindNull(60);
                } else {
                    stmt.bindString(60, value.getOwnerUserCode());
                }
            }
        };
        // Placeholder 1 is compared with id and placeholder 2 with user_id; deleteByIdAndUserCode
        // binds them in that order.
        this.deleteByIdAndUserIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM bxh_timeline_item WHERE id = ? AND user_id = ? ";
            }
        };
        this.deleteBySrcStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM bxh_timeline_item WHERE timeLine_src = ?";
            }
        };
    }

    @Override
    public void insert(List<TimeLineItem> bxhTimelineItems) {
        this.database.beginTransaction();
        try {
            insertionAdapter.insert(bxhTimelineItems);
            // Kept as the last step inside try, so that a call is marked for commit only after
            // every insert got through.
            database.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is always closed; it commits or rolls back depending
            // on whether setTransactionSuccessful was reached.
            database.endTransaction();
        }
    }

    @Override
    public int deleteByIdAndUserCode(String userCode, String id) {
        // acquire hands out the helper's statement and the release in finally hands it back, so
        // the pair stays balanced on every path, including failures.
        SupportSQLiteStatement stmt = deleteByIdAndUserIdStatement.acquire();
        database.beginTransaction();
        int _result;
        try {
            // Placeholder 1 in the SQL is id, so id is bound first even though it is the method's
            // second argument.
            if (id == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, id);
            }
            if (userCode == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, userCode);
            }
            // executeUpdateDelete yields the count of rows this delete removed, which becomes the
            // method's return value once the transaction is marked successful.
            _result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released only after endTransaction, and also when binding or execution threw.
            deleteByIdAndUserIdStatement.release(stmt);
        }
        // Reached only when the try completed normally, so _result is always assigned here; a
        // failure leaves the method with its exception instead.
        return _result;
    }

    @Override
    public void deleteByTimeLineSrc(int timeLineSrc) {
        SupportSQLiteStatement stmt = deleteBySrcStatement.acquire();
        database.beginTransaction();
        try {
            // The int is widened to a long and compared with the value stored at bind index 56 by
            // insert.
            stmt.bindLong(1, timeLineSrc);
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBySrcStatement.release(stmt);
        }
    }

    @Override
    public List<TimeLineItem> getByOwnerAndTimeLineSrc(int timeLineSrc, String ownerUserCode) {
        TimeLineItem _item;
        // The 2 tells RoomSQLiteQuery how many arguments to reserve, matching the two
        // placeholders; the object is given back through release in finally. The ORDER BY sorts on
        // the send_date values as stored, and insert writes them with bindString.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bxh_timeline_item WHERE owner_user_code = ? AND timeLine_src = ? ORDER BY send_date DESC", 2);
        // A null owner binds NULL, and owner_user_code = NULL matches no row, so the result is
        // then an empty list.
        if (ownerUserCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, ownerUserCode);
        }
        _statement.bindLong(2, timeLineSrc);
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws if a name is absent from the result, so renaming a column in the table or in
            // the insert SQL must be mirrored in this list.
            final int _cursorIndexOfIsZan = _cursor.getColumnIndexOrThrow("is_zan");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfShareUrl = _cursor.getColumnIndexOrThrow("share_url");
            final int _cursorIndexOfIsTeacherDaiFa = _cursor.getColumnIndexOrThrow("is_teacher_daifa");
            final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("come_from");
            final int _cursorIndexOfIsCanDelete = _cursor.getColumnIndexOrThrow("is_can_delete");
            final int _cursorIndexOfIsCanAudit = _cursor.getColumnIndexOrThrow("is_can_audit");
            final int _cursorIndexOfIsCanHidden = _cursor.getColumnIndexOrThrow("is_can_hidden");
            final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("db_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfTruename = _cursor.getColumnIndexOrThrow("true_name");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("context");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfIsMy = _cursor.getColumnIndexOrThrow("is_my");
            final int _cursorIndexOfShare = _cursor.getColumnIndexOrThrow("share");
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_Id");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
            final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photo_url");
            final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
            final int _cursorIndexOfSoundUrl = _cursor.getColumnIndexOrThrow("sound_url");
            final int _cursorIndexOfViewCount = _cursor.getColumnIndexOrThrow("view_count");
            final int _cursorIndexOfGoodCount = _cursor.getColumnIndexOrThrow("good_count");
            final int _cursorIndexOfObjectCount = _cursor.getColumnIndexOrThrow("object_count");
            final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
            final int _cursorIndexOfTargetUserId = _cursor.getColumnIndexOrThrow("target_user_id");
            final int _cursorIndexOfTargetTrueName = _cursor.getColumnIndexOrThrow("target_true_name");
            final int _cursorIndexOfRecordDate = _cursor.getColumnIndexOrThrow("record_date");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            final int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
            final int _cursorIndexOfAlbumnName = _cursor.getColumnIndexOrThrow("albumn_name");
            final int _cursorIndexOfAlbumnCover = _cursor.getColumnIndexOrThrow("albumn_cover");
            final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("is_uploaded");
            final int _cursorIndexOfShowState = _cursor.getColumnIndexOrThrow("show_state");
            final int _cursorIndexOfPublishUserId = _cursor.getColumnIndexOrThrow("publish_user_id");
            final int _cursorIndexOfRewardsStartCount = _cursor.getColumnIndexOrThrow("rewards_start_count");
            final int _cursorIndexOfUploadFileCount = _cursor.getColumnIndexOrThrow("upload_file_count");
            final int _cursorIndexOfUserAccountType = _cursor.getColumnIndexOrThrow("user_account_type");
            final int _cursorIndexOfFamilyUserId = _cursor.getColumnIndexOrThrow("family_user_id");
            final int _cursorIndexOfTargetUserAccountType = _cursor.getColumnIndexOrThrow("target_user_account_type");
            final int _cursorIndexOfTargetFamilyUserId = _cursor.getColumnIndexOrThrow("target_family_user_id");
            final int _cursorIndexOfXVBaseCategory = _cursor.getColumnIndexOrThrow("XV_base_category");
            final int _cursorIndexOfCategoryBackgroundColor = _cursor.getColumnIndexOrThrow("category_background_color");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfVideoCoverUrl = _cursor.getColumnIndexOrThrow("video_cover_url");
            final int _cursorIndexOfResendType = _cursor.getColumnIndexOrThrow("resend_type");
            final int _cursorIndexOfTimeLineSrc = _cursor.getColumnIndexOrThrow("timeLine_src");
            final int _cursorIndexOfIsSendSMS = _cursor.getColumnIndexOrThrow("is_send_sms");
            final int _cursorIndexOfSmsTitle = _cursor.getColumnIndexOrThrow("sms_title");
            final int _cursorIndexOfSmsContent = _cursor.getColumnIndexOrThrow("sms_content");
            final int _cursorIndexOfOwnerUserCode = _cursor.getColumnIndexOrThrow("owner_user_code");
            // Sized to the cursor's row count so the list does not need to grow while rows are
            // added.
            final List<TimeLineItem> _result = new ArrayList<TimeLineItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A fresh TimeLineItem for each row, so every list entry is a distinct object even
                // though _item is declared outside the loop.
                _item = new TimeLineItem();
                _item.setIsZan(_cursor.getInt(_cursorIndexOfIsZan));
                _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
                _item.setShareUrl(_cursor.getString(_cursorIndexOfShareUrl));
                _item.setIsTeacherDaiFa(_cursor.getInt(_cursorIndexOfIsTeacherDaiFa));
                _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
                _item.setIsCanDelete(_cursor.getInt(_cursorIndexOfIsCanDelete));
                _item.setIsCanAudit(_cursor.getInt(_cursorIndexOfIsCanAudit));
                _item.setIsCanHidden(_cursor.getInt(_cursorIndexOfIsCanHidden));
                // db_id is the only nullable numeric field. isNull is checked first so that a NULL
                // stays null instead of being read as a number, matching the null branch used when
                // binding it.
                Long _tmpDbId;
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setSchoolId(_cursor.getString(_cursorIndexOfSchoolId));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _item.setTruename(_cursor.getString(_cursorIndexOfTruename));
                _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                _item.setUserType(_cursor.getInt(_cursorIndexOfUserType));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setContext(_cursor.getString(_cursorIndexOfContext));
                _item.setState(_cursor.getInt(_cursorIndexOfState));
                _item.setIsMy(_cursor.getInt(_cursorIndexOfIsMy));
                _item.setShare(_cursor.getInt(_cursorIndexOfShare));
                _item.setSort(_cursor.getInt(_cursorIndexOfSort));
                _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
                _item.setClassCode(_cursor.getString(_cursorIndexOfClassCode));
                _item.setClassName(_cursor.getString(_cursorIndexOfClassName));
                _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _item.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
                _item.setVideoUrl(_cursor.getString(_cursorIndexOfVideoUrl));
                _item.setSoundUrl(_cursor.getString(_cursorIndexOfSoundUrl));
                _item.setViewCount(_cursor.getLong(_cursorIndexOfViewCount));
                _item.setGoodCount(_cursor.getLong(_cursorIndexOfGoodCount));
                _item.setObjectCount(_cursor.getLong(_cursorIndexOfObjectCount));
                _item.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
                _item.setTargetUserId(_cursor.getString(_cursorIndexOfTargetUserId));
                _item.setTargetTrueName(_cursor.getString(_cursorIndexOfTargetTrueName));
                _item.setRecordDate(_cursor.getString(_cursorIndexOfRecordDate));
                _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                _item.setUpdateDate(_cursor.getString(_cursorIndexOfUpdateDate));
                _item.setSendDate(_cursor.getString(_cursorIndexOfSendDate));
                _item.setAlbumnName(_cursor.getString(_cursorIndexOfAlbumnName));
                _item.setAlbumnCover(_cursor.getString(_cursorIndexOfAlbumnCover));
                _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
                _item.setShowState(_cursor.getInt(_cursorIndexOfShowState));
                _item.setPublishUserId(_cursor.getString(_cursorIndexOfPublishUserId));
                _item.setRewardsStartCount(_cursor.getInt(_cursorIndexOfRewardsStartCount));
                // upload_file_count is read with getLong, like the three counts above, while the
                // other numeric columns use getInt.
                _item.setUploadFileCount(_cursor.getLong(_cursorIndexOfUploadFileCount));
                _item.setUserAccountType(_cursor.getInt(_cursorIndexOfUserAccountType));
                _item.setFamilyUserId(_cursor.getString(_cursorIndexOfFamilyUserId));
                _item.setTargetUserAccountType(_cursor.getInt(_cursorIndexOfTargetUserAccountType));
                _item.setTargetFamilyUserId(_cursor.getString(_cursorIndexOfTargetFamilyUserId));
                _item.setXVBaseCategory(_cursor.getInt(_cursorIndexOfXVBaseCategory));
                _item.setCategoryBackgroundColor(_cursor.getString(_cursorIndexOfCategoryBackgroundColor));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _item.setVideoCoverUrl(_cursor.getString(_cursorIndexOfVideoCoverUrl));
                _item.setResendType(_cursor.getInt(_cursorIndexOfResendType));
                // timeLine_src is read back even though every returned row has the value that was
                // filtered on.
                _item.setTimeLineSrc(_cursor.getInt(_cursorIndexOfTimeLineSrc));
                _item.setIsSendSMS(_cursor.getInt(_cursorIndexOfIsSendSMS));
                _item.setSmsTitle(_cursor.getString(_cursorIndexOfSmsTitle));
                _item.setSmsContent(_cursor.getString(_cursorIndexOfSmsContent));
                _item.setOwnerUserCode(_cursor.getString(_cursorIndexOfOwnerUserCode));
                _result.add(_item);
            }
            // The list keeps cursor order, which is the send_date descending order from the query.
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both whether mapping
            // finished or a column lookup threw; the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }
}
