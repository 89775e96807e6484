/*
 * Implements RecipeDao with Room against the recipe table. The constructor builds one insertion
 * adapter and two reusable delete statements bound to the given RoomDatabase. Each write runs
 * inside its own transaction: it commits only after setTransactionSuccessful and rolls back if an
 * exception escapes first. The reader copies every row of the cursor into a new Recipe through its
 * setters. The column order in the INSERT, the bind indexes 1 to 13 and the column names the
 * reader looks up must all agree with the recipe table.
 */
package com.elbevik.app.child.modules.recipe.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.recipe.model.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeDaoImpl implements RecipeDao {
  /**
   * The database that every statement and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecipe;

  /**
   * Reusable statement for deleteById, taken with acquire and handed back with release on each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reusable statement for deleteByUserCode, shared the same way as the one for deleteById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserCode;

  public RecipeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecipe = new EntityInsertionAdapter<Recipe>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts with an existing one replaces it instead of making
        // the insert fail. The 13 placeholders map one to one onto the listed columns.
        return "INSERT OR REPLACE INTO `recipe`(`id`,`create_date`,`file_url`,`school`,`state`,`title`,`true_name`,`update_date`,`user_id`,`wcontext`,`user_code`,`send_date`,`food_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recipe value) {
        // Bind indexes are 1-based and follow the column list, so index 1 is id and index 13 is
        // food_type. A null field is stored as SQL NULL, never as an empty string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateDate());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileUrl());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSchool());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getTruename() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTruename());
        }
        if (value.getUpdateDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdateDate());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        if (value.getWContext() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWContext());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserCode());
        }
        if (value.getSendDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSendDate());
        }
        if (value.getFoodType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFoodType());
        }
      }
    };
    // Acquired statements are reused across calls, so each call must bind its argument again
    // before executing.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recipe WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recipe WHERE user_code = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Recipe> recipes) {
    // The whole list is inserted in one transaction. If any row throws, none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecipe.insert((Iterable<? extends Recipe>)recipes);
      // Marking success before endTransaction is what commits. If the insert throws first, this
      // line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String targetId) {
    // Acquired before the transaction starts and released in finally, so the shared statement goes
    // back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL. Since id = NULL is never true in SQL, nothing is deleted in that
      // case.
      if (targetId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, targetId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it is handed back whether the
      // transaction committed or rolled back.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByUserCode(String userCode) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserCode.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // As in deleteById, a null userCode deletes no rows because user_code = NULL matches
      // nothing.
      if (userCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userCode);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserCode.release(_stmt);
    }
  }

  @Override
  public List<Recipe> findByUserCode(String userCode) {
    final String _sql = "SELECT * FROM recipe WHERE user_code = ?";
    // Takes a pooled query with room for one argument. It is released in the finally block after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userCode binds NULL, so the query returns an empty list, not null.
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    // The query runs outside a transaction, and each call reads the current rows directly.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("file_url");
      final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTruename = _cursor.getColumnIndexOrThrow("true_name");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfWContext = _cursor.getColumnIndexOrThrow("wcontext");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      final int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
      final int _cursorIndexOfFoodType = _cursor.getColumnIndexOrThrow("food_type");
      // The list is sized to the row count up front, so adding the rows does not grow it.
      final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
      // Each row becomes a new Recipe, and all thirteen columns are read as strings. A NULL column
      // gives a null field.
      while(_cursor.moveToNext()) {
        final Recipe _item;
        _item = new Recipe();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(_tmpCreateDate);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpSchool;
        _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        _item.setSchool(_tmpSchool);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpTruename;
        _tmpTruename = _cursor.getString(_cursorIndexOfTruename);
        _item.setTruename(_tmpTruename);
        final String _tmpUpdateDate;
        _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(_tmpUpdateDate);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpWContext;
        _tmpWContext = _cursor.getString(_cursorIndexOfWContext);
        _item.setWContext(_tmpWContext);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item.setUserCode(_tmpUserCode);
        final String _tmpSendDate;
        _tmpSendDate = _cursor.getString(_cursorIndexOfSendDate);
        _item.setSendDate(_tmpSendDate);
        final String _tmpFoodType;
        _tmpFoodType = _cursor.getString(_cursorIndexOfFoodType);
        _item.setFoodType(_tmpFoodType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
