/*
 * Maps OpenClassroom objects to and from rows of the video_class_open_classroom table through
 * Room's runtime helpers. The constructor builds an INSERT OR REPLACE adapter and a shared DELETE
 * statement, and both are bound to the given database. insert and deleteByClassAndUser each run
 * inside their own transaction. queryByClassAndUser takes a pooled query, copies every matching
 * row into a new list, and then closes the cursor and releases the query. Both the delete and the
 * query select rows by class_code and user_code together, so stored rows are replaced and read
 * back per class and user.
 */
package com.elbevik.app.child.modules.videoclass.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class OpenClassroomDaoImpl implements VisualDao {
    private final RoomDatabase database;
    /**
     * The insert helper is reused for every call. Its bind method and the column list in
     * createQuery must match position for position.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * The single delete statement is shared across calls. Each use must acquire it and then
     * release it, so that the compiled statement can be handed out again.
     */
    private final SharedSQLiteStatement deleteStatement;

    public OpenClassroomDaoImpl(RoomDatabase database) {
        this.database = database;
        // bind fills 17 positional parameters in the same order as the column list in createQuery.
        // If a column is added or reordered, both places must change together, or values will land
        // in the wrong columns.
        this.insertAdapter = new EntityInsertionAdapter<OpenClassroom>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, OpenClassroom entity) {
                // Each String field goes through the same null branch. A null value binds SQL
                // NULL, so bindString is only ever given a non-null value.
                if (entity.getPk_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPk_id());
                }
                if (entity.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getId());
                }
                if (entity.getSchool() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSchool());
                }
                if (entity.getAddUserId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAddUserId());
                }
                if (entity.getClassCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getClassCode());
                }
                if (entity.getClassName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getClassName());
                }
                if (entity.getVideoName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getVideoName());
                }
                if (entity.getStartDate() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getStartDate());
                }
                if (entity.getEndDate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getEndDate());
                }
                // The five flag values are bound with bindLong and have no null branch, so they
                // are always written as numbers. For example, an ifPublic of 1 is stored as 1.
                statement.bindLong(10, entity.getIfPlayvoice());
                statement.bindLong(11, entity.getIfRecord());
                statement.bindLong(12, entity.getIfPublic());
                statement.bindLong(13, entity.getIfAudit());
                statement.bindLong(14, entity.getIsbefore());
                if (entity.getCreateDate() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getCreateDate());
                }
                if (entity.getNextPlayString() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getNextPlayString());
                }
                if (entity.getUserCode() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getUserCode());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts with an existing one on a key or unique
                // constraint replaces that row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `video_class_open_classroom`(`pk_id`,`id`,`school`,`add_user_id`,`class_code`,`class_name`,`video_name`,`start_date`,`end_date`,`if_play_voice`,`if_record`,`if_public`,`if_audit`,`is_before`,`create_date`,`next_play_string`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The placeholders are bound in deleteByClassAndUser: position 1 is the class code and
        // position 2 is the user code.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM video_class_open_classroom WHERE class_code = ? AND user_code = ?";
            }
        };
    }

    /**
     * The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
     * never reached, so endTransaction rolls back every row of the batch. An empty list commits
     * with nothing written.
     */
    @Override
    public void insert(List<OpenClassroom> items) {
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByClassAndUser(String classCode, String userCode) {
        // The statement is acquired before the transaction starts. The finally block releases it
        // after endTransaction, so it returns to the shared slot even when binding or execution
        // throws.
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            // A null code binds NULL. In SQL, "class_code = NULL" is never true, so a null class
            // or user code deletes no rows.
            if (classCode == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, classCode);
            }
            if (userCode == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, userCode);
            }
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(stmt);
        }
    }

    @Override
    public List<OpenClassroom> queryByClassAndUser(String classCode, String userCode) {
        // The query object comes from Room's pool with two argument slots. query.release in the
        // finally block returns it to the pool after the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_class_open_classroom WHERE class_code = ? AND user_code = ?", 2);
        // This uses the same null handling as the delete. A null code matches no row, so the
        // method returns an empty list.
        if (classCode == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, classCode);
        }
        if (userCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, userCode);
        }
        Cursor cursor = this.database.query(query);
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the table has no column with that name.
            int pkIdColumn = cursor.getColumnIndexOrThrow("pk_id");
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int schoolColumn = cursor.getColumnIndexOrThrow("school");
            int addUserIdColumn = cursor.getColumnIndexOrThrow("add_user_id");
            int classCodeColumn = cursor.getColumnIndexOrThrow("class_code");
            int classNameColumn = cursor.getColumnIndexOrThrow("class_name");
            int videoNameColumn = cursor.getColumnIndexOrThrow("video_name");
            int startDateColumn = cursor.getColumnIndexOrThrow("start_date");
            int endDateColumn = cursor.getColumnIndexOrThrow("end_date");
            int ifPlayVoiceColumn = cursor.getColumnIndexOrThrow("if_play_voice");
            int ifRecordColumn = cursor.getColumnIndexOrThrow("if_record");
            int ifPublicColumn = cursor.getColumnIndexOrThrow("if_public");
            int ifAuditColumn = cursor.getColumnIndexOrThrow("if_audit");
            int isBeforeColumn = cursor.getColumnIndexOrThrow("is_before");
            int createDateColumn = cursor.getColumnIndexOrThrow("create_date");
            int nextPlayStringColumn = cursor.getColumnIndexOrThrow("next_play_string");
            int userCodeColumn = cursor.getColumnIndexOrThrow("user_code");
            // The list is presized to the row count. A query with no matches returns an empty
            // list, never null.
            List<OpenClassroom> result = new ArrayList<OpenClassroom>(cursor.getCount());
            while (cursor.moveToNext()) {
                OpenClassroom item = new OpenClassroom();
                item.setPk_id(cursor.getString(pkIdColumn));
                item.setId(cursor.getString(idColumn));
                item.setSchool(cursor.getString(schoolColumn));
                item.setAddUserId(cursor.getString(addUserIdColumn));
                item.setClassCode(cursor.getString(classCodeColumn));
                item.setClassName(cursor.getString(classNameColumn));
                item.setVideoName(cursor.getString(videoNameColumn));
                item.setStartDate(cursor.getString(startDateColumn));
                item.setEndDate(cursor.getString(endDateColumn));
                // The five flag columns are read with getInt to match the bindLong writes. The
                // other columns are read back as strings.
                item.setIfPlayvoice(cursor.getInt(ifPlayVoiceColumn));
                item.setIfRecord(cursor.getInt(ifRecordColumn));
                item.setIfPublic(cursor.getInt(ifPublicColumn));
                item.setIfAudit(cursor.getInt(ifAuditColumn));
                item.setIsbefore(cursor.getInt(isBeforeColumn));
                item.setCreateDate(cursor.getString(createDateColumn));
                item.setNextPlayString(cursor.getString(nextPlayStringColumn));
                item.setUserCode(cursor.getString(userCodeColumn));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
