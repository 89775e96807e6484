/*
 * Implements GrowFootDao over a RoomDatabase with explicit SQL and binding. The constructor
 * prepares an insertion adapter for a ten-column INSERT OR REPLACE and a shared DELETE statement.
 * insertAll and deleteAll run these inside one transaction each, and getAll maps each cursor row
 * back to a GrowFootBean field by field. The insert's column list, the bind positions and the
 * cursor lookups must stay in step with each other and with the table; otherwise values land in
 * the wrong column or getColumnIndexOrThrow fails.
 */
package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.timeline.model.GrowFootBean;

import java.util.ArrayList;
import java.util.List;

public class GrowFootDaoImpl implements GrowFootDao {
  private final RoomDatabase __db;
  /**
   * Turns one GrowFootBean into a bound INSERT OR REPLACE and is reused for every element of a
   * list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGrowFootBean;
  /**
   * Compiled DELETE shared between calls. Each acquire must be paired with a release so it can be
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GrowFootDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGrowFootBean = new EntityInsertionAdapter<GrowFootBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `bxh_grow_foot_manage`(`user_id`,`true_name`,`avatar`,`teacher_count`,`parent_count`,`class_code`,`class_name`,`old_class_code`,`user_account_type`,`family_userid`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GrowFootBean value) {
        // String fields bind SQL NULL when null, because bindString does not accept null.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getTrueName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrueName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        // The counts and account type are ints and bind straight as longs. Example: a teacherCount
        // of 3 binds as 3 at position 4, following the column order in createQuery.
        stmt.bindLong(4, value.getTeacherCount());
        stmt.bindLong(5, value.getParentCount());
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
        if (value.getOldClassCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOldClassCode());
        }
        stmt.bindLong(9, value.getUserAccountType());
        if (value.getFamilyUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFamilyUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bxh_grow_foot_manage";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<GrowFootBean> list) {
    // The whole list goes in one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and every row is rolled back. An empty list commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGrowFootBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction and released in finally after endTransaction,
    // so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<GrowFootBean> getAll() {
    final String _sql = "SELECT * FROM bxh_grow_foot_manage";
    // The query has no bind arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each index is looked up once by name rather than assumed by position, so the order of
      // SELECT * columns does not matter. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfTrueName = _cursor.getColumnIndexOrThrow("true_name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfTeacherCount = _cursor.getColumnIndexOrThrow("teacher_count");
      final int _cursorIndexOfParentCount = _cursor.getColumnIndexOrThrow("parent_count");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("class_name");
      final int _cursorIndexOfOldClassCode = _cursor.getColumnIndexOrThrow("old_class_code");
      final int _cursorIndexOfUserAccountType = _cursor.getColumnIndexOrThrow("user_account_type");
      final int _cursorIndexOfFamilyUserId = _cursor.getColumnIndexOrThrow("family_userid");
      // Sized from the row count. An empty table gives an empty list, not null.
      final List<GrowFootBean> _result = new ArrayList<GrowFootBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GrowFootBean _item;
        _item = new GrowFootBean();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpTrueName;
        _tmpTrueName = _cursor.getString(_cursorIndexOfTrueName);
        _item.setTrueName(_tmpTrueName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpTeacherCount;
        _tmpTeacherCount = _cursor.getInt(_cursorIndexOfTeacherCount);
        _item.setTeacherCount(_tmpTeacherCount);
        final int _tmpParentCount;
        _tmpParentCount = _cursor.getInt(_cursorIndexOfParentCount);
        _item.setParentCount(_tmpParentCount);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _item.setClassCode(_tmpClassCode);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpOldClassCode;
        _tmpOldClassCode = _cursor.getString(_cursorIndexOfOldClassCode);
        _item.setOldClassCode(_tmpOldClassCode);
        final int _tmpUserAccountType;
        _tmpUserAccountType = _cursor.getInt(_cursorIndexOfUserAccountType);
        _item.setUserAccountType(_tmpUserAccountType);
        final String _tmpFamilyUserId;
        _tmpFamilyUserId = _cursor.getString(_cursorIndexOfFamilyUserId);
        _item.setFamilyUserId(_tmpFamilyUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
