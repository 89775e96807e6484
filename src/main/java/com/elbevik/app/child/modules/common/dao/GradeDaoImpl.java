/*
 * Hand-written Room implementation of GradeDao over bxh_school_class. insert and updateGradeJson
 * each run in a transaction that commits only when the statement completes; the update reuses a
 * statement prepared in the constructor. getGradeJson binds a pooled query and returns the first
 * row's grade_json. Null string arguments are bound as SQL NULL.
 */
package com.elbevik.app.child.modules.common.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.timeline.model.Grade;

public class GradeDaoImpl implements GradeDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfGrade;
    private final SharedSQLiteStatement __updateStatement;

    public GradeDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfGrade = new EntityInsertionAdapter<Grade>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE swaps out any row conflicting on a key or unique constraint, so
                // calling insert again for the same key rewrites every column.
                return "INSERT OR REPLACE INTO `bxh_school_class`(`_id`,`user_id`,`school_id`,`grade_json`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Grade grade) {
                // The id is a boxed Long, so null is checked before unboxing and bound as NULL.
                if (grade.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, grade.getId().longValue());
                }

                if (grade.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, grade.getUserId());
                }

                if (grade.getSchoolId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, grade.getSchoolId());
                }

                if (grade.getGradeJson() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, grade.getGradeJson());
                }

            }
        };
        this.__updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE bxh_school_class SET grade_json = ? WHERE user_id = ? AND school_id = ?";
            }
        };
    }

    @Override
    public void insert(Grade grade) {
        this.__db.beginTransaction();

        try {
            // Uses insert rather than insertAndReturnId, so the new row id is not reported.
            this.__insertionAdapterOfGrade.insert(grade);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void updateGradeJson(String gradeJson, String userCode, String schoolCode) {
        // Acquired before the transaction starts and released in finally, so the shared statement
        // is given back even if binding or execution throws.
        SupportSQLiteStatement statement = this.__updateStatement.acquire();
        this.__db.beginTransaction();

        try {
            if (gradeJson == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, gradeJson);
            }

            // A null user or school code compares to NULL and matches no row, so the update then
            // changes nothing.
            if (userCode == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, userCode);
            }

            if (schoolCode == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, schoolCode);
            }

            // The count of changed rows is dropped, so a missing row goes unnoticed by callers.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__updateStatement.release(statement);
        }

    }

    @Override
    public String getGradeJson(String schoolId, String userId) {
        // Binding order follows the SQL: user id at 1, school id at 2, though the method takes
        // school first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT grade_json FROM bxh_school_class WHERE user_id = ? AND school_id = ?", 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }

        if (schoolId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, schoolId);
        }

        Cursor cursor = this.__db.query(query);

        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }

            // No row for this user and school; a row whose grade_json is NULL also yields null,
            // from the line above.
            return null;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
