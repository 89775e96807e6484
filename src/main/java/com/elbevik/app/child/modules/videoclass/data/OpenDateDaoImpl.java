/*
 * Implements the page cache with hand-written Room plumbing. Inserts are handed to a classroom DAO
 * built on the same database, while delete and query run SQL filtered on school, user_code and
 * is_before. Both filtered calls bind the three values through one helper in placeholder order.
 * Both return their pooled statement or query in a finally block, so a failure does not leak it.
 */
package com.elbevik.app.child.modules.videoclass.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;

import java.util.ArrayList;
import java.util.List;

/**
 * OpenDateDao on the video_class_open_classroom table: rows are written as the classroom DAO
 * writes them, and a page is the rows of one school and user with is_before = pageType.
 */
public class OpenDateDaoImpl implements OpenDateDao {

    private final RoomDatabase database;
    private final OpenClassroomDaoImpl classroomDao;
    private final SharedSQLiteStatement deleteStatement;

    public OpenDateDaoImpl(RoomDatabase database) {
        this.database = database;
        // Built on the same database, so inserts and this class's delete and query share one
        // database.
        this.classroomDao = new OpenClassroomDaoImpl(database);
        // Compiled lazily and reused between calls; acquire hands out the statement and release
        // returns it, so each acquire needs a matching release.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM video_class_open_classroom WHERE school = ? AND user_code = ? AND is_before = ?";
            }
        };
    }

    @Override
    public void insert(List<OpenClassroom> items) {
        classroomDao.insert(items);
    }

    @Override
    public void deleteClassrooms(String school, String userCode, int pageType) {
        SupportSQLiteStatement stmt = deleteStatement.acquire();
        // The delete runs in a transaction; setTransactionSuccessful is reached only if
        // executeUpdateDelete returns, so a thrown error rolls it back in endTransaction.
        database.beginTransaction();
        try {
            bind(stmt, school, userCode, pageType);
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction and in finally, so the shared statement goes back even
            // when the delete throws.
            deleteStatement.release(stmt);
        }
    }

    @Override
    public List<OpenClassroom> queryClassrooms(String school, String userCode, int pageType) {
        // The 3 must equal the number of placeholders, which bind fills as 1, 2 and 3.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM video_class_open_classroom WHERE school = ? AND user_code = ? AND is_before = ?", 3);
        bind(query, school, userCode, pageType);
        Cursor cursor = database.query(query);
        try {
            // An empty page gives an empty list, never null.
            List<OpenClassroom> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                OpenClassroom item = new OpenClassroom();
                // Each column is looked up by name, so a renamed column throws
                // IllegalArgumentException here instead of reading the wrong value.
                item.setPk_id(cursor.getString(cursor.getColumnIndexOrThrow("pk_id")));
                item.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                item.setSchool(cursor.getString(cursor.getColumnIndexOrThrow("school")));
                item.setAddUserId(cursor.getString(cursor.getColumnIndexOrThrow("add_user_id")));
                item.setClassCode(cursor.getString(cursor.getColumnIndexOrThrow("class_code")));
                item.setClassName(cursor.getString(cursor.getColumnIndexOrThrow("class_name")));
                item.setVideoName(cursor.getString(cursor.getColumnIndexOrThrow("video_name")));
                item.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("start_date")));
                item.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("end_date")));
                item.setIfPlayvoice(cursor.getInt(cursor.getColumnIndexOrThrow("if_play_voice")));
                item.setIfRecord(cursor.getInt(cursor.getColumnIndexOrThrow("if_record")));
                item.setIfPublic(cursor.getInt(cursor.getColumnIndexOrThrow("if_public")));
                item.setIfAudit(cursor.getInt(cursor.getColumnIndexOrThrow("if_audit")));
                item.setIsbefore(cursor.getInt(cursor.getColumnIndexOrThrow("is_before")));
                item.setCreateDate(cursor.getString(cursor.getColumnIndexOrThrow("create_date")));
                item.setNextPlayString(cursor.getString(cursor.getColumnIndexOrThrow("next_play_string")));
                item.setUserCode(cursor.getString(cursor.getColumnIndexOrThrow("user_code")));
                result.add(item);
            }
            return result;
        } finally {
            // The cursor is closed before the pooled query is released, on success and on error
            // alike.
            cursor.close();
            query.release();
        }
    }

    /**
     * Shared by delete and query. A null school or user code is bound as SQL NULL, and since "=
     * NULL" never matches, such a call deletes nothing and returns an empty list.
     */
    private static void bind(android.arch.persistence.db.SupportSQLiteProgram program, String school, String userCode, int pageType) {
        if (school == null) {
            program.bindNull(1);
        } else {
            program.bindString(1, school);
        }
        if (userCode == null) {
            program.bindNull(2);
        } else {
            program.bindString(2, userCode);
        }
        // Bound as a long; for example deleteClassrooms("S1", "U1", 1) removes only the S1/U1 rows
        // whose is_before is 1.
        program.bindLong(3, pageType);
    }
}
