/*
 * Implements SelectPublishTypeDao over a RoomDatabase with explicit SQL and binding. The
 * constructor prepares a ten-column INSERT OR REPLACE adapter and a shared DELETE with one
 * school-code parameter. insertAll and deleteBySchoolCode each run inside a transaction, and
 * getBySchoolCode binds the code and maps cursor rows back into SelectPublishType objects.
 * is_select is stored as an integer and turned back into a boolean when read. The insert columns,
 * bind positions and cursor lookups must stay aligned with one another and with the table.
 */
package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.timeline.model.SelectPublishType;

import java.util.ArrayList;
import java.util.List;

public class SelectPublishTypeDaoImpl implements SelectPublishTypeDao {
  private final RoomDatabase __db;
  /**
   * Binds one SelectPublishType per row and is reused across the whole list in insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSelectPublishType;
  /**
   * Shared compiled delete whose ? is bound on each call. Acquire and release must stay paired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySchoolCode;

  public SelectPublishTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSelectPublishType = new EntityInsertionAdapter<SelectPublishType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `select_publish_type`(`id`,`school_code`,`name`,`growing_category`,`xv_base_category`,`background_color`,`number`,`is_can_mobile_add_growing`,`is_select`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelectPublishType value) {
        // Nullable string fields bind SQL NULL, because bindString does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSchoolCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSchoolCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // growing_category, xv_base_category, number and is_can_mobile_add_growing are ints bound
        // directly as longs.
        stmt.bindLong(4, value.getGrowingCategory());
        stmt.bindLong(5, value.getXVBaseCategory());
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBackgroundColor());
        }
        stmt.bindLong(7, value.getNumber());
        stmt.bindLong(8, value.getIsCanMobileAddGrowing());
        final int _tmp;
        // Booleans are stored as integers. Example: true binds as 1 and false as 0, and
        // getBySchoolCode reads any non-zero value back as true.
        _tmp = value.getIsSelect() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getUserCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserCode());
        }
      }
    };
    this.__preparedStmtOfDeleteBySchoolCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM select_publish_type WHERE school_code = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<SelectPublishType> list) {
    // One transaction for the list, so a failure on any row rolls back all of them. An empty list
    // commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSelectPublishType.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySchoolCode(String schoolCode) {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySchoolCode.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null code binds SQL NULL, and school_code = NULL matches no row, so the delete then
      // removes nothing.
      if (schoolCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, schoolCode);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySchoolCode.release(_stmt);
    }
  }

  @Override
  public List<SelectPublishType> getBySchoolCode(String schoolCode) {
    final String _sql = "SELECT * FROM select_publish_type WHERE school_code = ?";
    // One bind slot for school_code. By the same NULL rule, a null code gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (schoolCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are found by name once before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSchoolCode = _cursor.getColumnIndexOrThrow("school_code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGrowingCategory = _cursor.getColumnIndexOrThrow("growing_category");
      final int _cursorIndexOfXVBaseCategory = _cursor.getColumnIndexOrThrow("xv_base_category");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfIsCanMobileAddGrowing = _cursor.getColumnIndexOrThrow("is_can_mobile_add_growing");
      final int _cursorIndexOfIsSelect = _cursor.getColumnIndexOrThrow("is_select");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      // Sized from the row count. No match gives an empty list, not null.
      final List<SelectPublishType> _result = new ArrayList<SelectPublishType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SelectPublishType _item;
        _item = new SelectPublishType();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSchoolCode;
        _tmpSchoolCode = _cursor.getString(_cursorIndexOfSchoolCode);
        _item.setSchoolCode(_tmpSchoolCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpGrowingCategory;
        _tmpGrowingCategory = _cursor.getInt(_cursorIndexOfGrowingCategory);
        _item.setGrowingCategory(_tmpGrowingCategory);
        final int _tmpXVBaseCategory;
        _tmpXVBaseCategory = _cursor.getInt(_cursorIndexOfXVBaseCategory);
        _item.setXVBaseCategory(_tmpXVBaseCategory);
        final String _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        _item.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        final int _tmpIsCanMobileAddGrowing;
        _tmpIsCanMobileAddGrowing = _cursor.getInt(_cursorIndexOfIsCanMobileAddGrowing);
        _item.setIsCanMobileAddGrowing(_tmpIsCanMobileAddGrowing);
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        // Any non-zero value reads as true. Example: a stored 2 gives true, and 0 gives false.
        _tmpIsSelect = _tmp != 0;
        _item.setIsSelect(_tmpIsSelect);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item.setUserCode(_tmpUserCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to Room's pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
