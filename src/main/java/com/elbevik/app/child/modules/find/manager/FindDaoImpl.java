/*
 * Saves, deletes and reads back three record types, XueQuFind, EduList and ChildActivities, each
 * in its own SQLite table through a Room database, with every table filtered by a per-user column
 * (user_code for xuequ_find, user_id for the other two). The constructor builds one batch-insert
 * adapter and one parameterised delete statement per table, all bound to the same RoomDatabase
 * handed in. Inserts and deletes each run inside a transaction on that database, so a batch is
 * committed whole or rolled back whole. Queries take a pooled RoomSQLiteQuery, bind the user
 * value, map each cursor row by column name onto a fresh model object, and close the cursor and
 * release the query in a finally block. Each statement binds its parameters by 1-based position,
 * and those positions must stay in step with the column order written in its SQL text.
 */
package com.elbevik.app.child.modules.find.manager;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.find.model.ChildActivities;
import com.elbevik.app.child.modules.find.model.EduList;
import com.elbevik.app.child.modules.frame.model.XueQuFind;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses warnings because the adapter fields below are declared with raw types and their
 * insert calls pass typed lists, which the compiler flags as unchecked.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class FindDaoImpl implements FindDao {
  // Single database shared by every adapter, statement and query here; all transactions are begun
  // and ended on this instance.
  private final RoomDatabase __db;

  // Raw-typed field holding an adapter created for XueQuFind; only insertXueQuFinds calls it,
  // always with a List<XueQuFind>.
  private final EntityInsertionAdapter __insertionAdapterOfXueQuFind;

  private final EntityInsertionAdapter __insertionAdapterOfEduList;

  private final EntityInsertionAdapter __insertionAdapterOfChildActivities;

  // Reusable delete statement; callers must pair each acquire with a release, as the delete
  // methods below do in their finally blocks.
  private final SharedSQLiteStatement __deleteAdapterOfXueQuFind;

  private final SharedSQLiteStatement __deleteAdapterOfEduList;

  private final SharedSQLiteStatement __deleteAdapterOfChildActivities;

  // Creates the adapters and statements but runs no SQL; each createQuery string is only compiled
  // into a statement once that adapter or statement is used.
  public FindDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXueQuFind = new EntityInsertionAdapter<XueQuFind>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that collides on a unique or primary key overwrite the
        // stored row instead of failing, so re-saving the same records updates them. The twelve
        // placeholders map to bind positions 1 to 12 in the order the columns are listed here.
        return "INSERT OR REPLACE INTO `xuequ_find`(`id`,`title`,`content`,`pic`,`category`,`type`,`add_time`,`name`,`user_pic`,`url`,`is_commend`,`user_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XueQuFind value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getPic() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPic());
        }
        // category and type go in as integers at positions 5 and 6 and are read back with getInt
        // in getXueQuFindList.
        stmt.bindLong(5, value.getCategory());
        stmt.bindLong(6, value.getType());
        if (value.getAddtime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddtime());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getUserpic() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserpic());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        // is_commend is stored as an integer at position 11, between url and user_code, matching
        // its place in the column list.
        stmt.bindLong(11, value.getIscommend());
        // user_code is the last column and the one deleteXueQuFind and getXueQuFindList filter on,
        // so a null here leaves the row unreachable through those methods.
        if (value.getUserCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserCode());
        }
      }
    };
    this.__insertionAdapterOfEduList = new EntityInsertionAdapter<EduList>(__db) {
      @Override
      public String createQuery() {
        // Fifteen columns and placeholders; position 2 holds type, which getEduList filters on
        // together with user_id.
        return "INSERT OR REPLACE INTO `edu_list`(`id`,`type`,`title`,`key_words`,`contents`,`is_commend`,`hits`,`plnum`,`add_time`,`lai_yuan`,`pics`,`uname`,`utx`,`is_coll`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EduList value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // type is bound with bindLong so that the integer comparison in getEduList, which also
        // binds type with bindLong, matches these rows.
        stmt.bindLong(2, value.getType());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getKeywords() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeywords());
        }
        if (value.getContents() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContents());
        }
        // is_commend, hits and plnum occupy positions 6 to 8 as integers.
        stmt.bindLong(6, value.getIscommend());
        stmt.bindLong(7, value.getHits());
        stmt.bindLong(8, value.getPlnum());
        if (value.getAddtime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddtime());
        }
        if (value.getLaiyuan() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLaiyuan());
        }
        if (value.getPics() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPics());
        }
        if (value.getUname() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUname());
        }
        if (value.getUtx() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUtx());
        }
        // is_coll is the only integer among the trailing columns and sits at position 14, just
        // before user_id.
        stmt.bindLong(14, value.getIscoll());
        // user_id at position 15 is the key deleteEduList and getEduList use to find this user's
        // rows.
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
      }
    };
    this.__insertionAdapterOfChildActivities = new EntityInsertionAdapter<ChildActivities>(__db) {
      @Override
      public String createQuery() {
        // Thirty columns and placeholders; avatar leads at position 1 and id only comes fifth, so
        // any change to this column order must shift every bind index below with it.
        return "INSERT OR REPLACE INTO `child_activities`(`avatar`,`complet_num`,`do_status`,`imgurl`,`id`,`title`,`description`,`content`,`promoter_id`,`promoter_name`,`school_code`,`accept_grade`,`accept_class`,`accept_class_name`,`type`,`attachment_type`,`score`,`create_date`,`strat_date`,`end_date`,`status`,`cyl`,`fwl`,`file_path1`,`file_path2`,`file_path3`,`file_path4`,`file_path5`,`file_path6`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChildActivities value) {
        if (value.getAvatar() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAvatar());
        }
        // complet_num and do_status are bound as integers at positions 2 and 3, ahead of the
        // string columns.
        stmt.bindLong(2, value.getCompletNum());
        stmt.bindLong(3, value.getDoStatus());
        if (value.getImgurl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImgurl());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getContent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContent());
        }
        if (value.getPromoterId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPromoterId());
        }
        if (value.getPromoterName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPromoterName());
        }
        if (value.getSchoolCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSchoolCode());
        }
        if (value.getAcceptGrade() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAcceptGrade());
        }
        if (value.getAcceptClass() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAcceptClass());
        }
        if (value.getAcceptClassName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAcceptClassName());
        }
        // type, attachment_type and score are bound as integers at positions 15 to 17.
        stmt.bindLong(15, value.getType());
        stmt.bindLong(16, value.getAttachmenttype());
        stmt.bindLong(17, value.getScore());
        if (value.getCreateDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCreateDate());
        }
        if (value.getStratDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStratDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getEndDate());
        }
        // status, cyl and fwl are bound as integers at positions 21 to 23.
        stmt.bindLong(21, value.getStatus());
        stmt.bindLong(22, value.getCyl());
        stmt.bindLong(23, value.getFwl());
        // The six file path columns take consecutive positions 24 to 29, one per getter Filepath1
        // to Filepath6.
        if (value.getFilepath1() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFilepath1());
        }
        if (value.getFilepath2() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFilepath2());
        }
        if (value.getFilepath3() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFilepath3());
        }
        if (value.getFilepath4() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFilepath4());
        }
        if (value.getFilepath5() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFilepath5());
        }
        if (value.getFilepath6() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getFilepath6());
        }
        // user_id at position 30 is the column deleteActivities and getActivities filter on.
        if (value.getUserId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getUserId());
        }
      }
    };
    this.__deleteAdapterOfXueQuFind = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every xuequ_find row with the given user_code. If null is bound, user_code =
        // NULL is never true in SQL, so no rows are removed.
        final String _query = "DELETE FROM xuequ_find WHERE user_code = ?";
        return _query;
      }
    };
    this.__deleteAdapterOfEduList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same pattern for edu_list keyed on user_id; a null argument deletes nothing.
        final String _query = "DELETE FROM edu_list WHERE user_id = ?";
        return _query;
      }
    };
    this.__deleteAdapterOfChildActivities = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same pattern for child_activities keyed on user_id; a null argument deletes nothing.
        final String _query = "DELETE FROM child_activities WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertXueQuFinds(List<XueQuFind> data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfXueQuFind.insert(data);
      // Marks the transaction for commit; only reached once every row in the list has been
      // inserted.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always closed; it commits only if
      // it was marked successful above.
      __db.endTransaction();
    }
  }

  @Override
  public void insertEduList(List<EduList> data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEduList.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertActivities(List<ChildActivities> data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChildActivities.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteXueQuFind(String uid) {
    // The statement is acquired before the transaction starts and is released only in the finally
    // block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteAdapterOfXueQuFind.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null uid is bound as SQL NULL rather than passed to bindString; because of the =
      // comparison this matches no rows.
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      // The count of deleted rows is returned by executeUpdateDelete but ignored, so callers
      // cannot tell whether anything was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is not reused while its transaction is
      // still open.
      __deleteAdapterOfXueQuFind.release(_stmt);
    }
  }

  @Override
  public void deleteEduList(String uid) {
    final SupportSQLiteStatement _stmt = __deleteAdapterOfEduList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapterOfEduList.release(_stmt);
    }
  }

  @Override
  public void deleteActivities(String uid) {
    final SupportSQLiteStatement _stmt = __deleteAdapterOfChildActivities.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapterOfChildActivities.release(_stmt);
    }
  }

  @Override
  public List<XueQuFind> getXueQuFindList(String uid) {
    final String _sql = "SELECT * FROM xuequ_find WHERE user_code = ?";
    // Takes a pooled query object sized for one argument; it must be released once the cursor is
    // done, which happens in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and user_code = NULL matches nothing, so the result is an empty list.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Runs the query directly on the database without an explicit transaction; the cursor is
    // closed in the finally block even if mapping fails.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the table's column order; getColumnIndexOrThrow throws if a named column is
      // absent from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("add_time");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUserpic = _cursor.getColumnIndexOrThrow("user_pic");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIscommend = _cursor.getColumnIndexOrThrow("is_commend");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      // Sized from the row count; with no matching rows the loop never runs and an empty list, not
      // null, is returned.
      final List<XueQuFind> _result = new ArrayList<XueQuFind>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XueQuFind _item;
        // Each row gets a fresh object filled through setters, so the type needs a no-argument
        // constructor and a setter for every mapped column.
        _item = new XueQuFind();
        final String _tmpId;
        // getString yields null for a NULL column, so string fields that were stored as null come
        // back as null.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpPic;
        _tmpPic = _cursor.getString(_cursorIndexOfPic);
        _item.setPic(_tmpPic);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAddtime;
        _tmpAddtime = _cursor.getString(_cursorIndexOfAddtime);
        _item.setAddtime(_tmpAddtime);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUserpic;
        _tmpUserpic = _cursor.getString(_cursorIndexOfUserpic);
        _item.setUserpic(_tmpUserpic);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpIscommend;
        _tmpIscommend = _cursor.getInt(_cursorIndexOfIscommend);
        _item.setIscommend(_tmpIscommend);
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        _item.setUserCode(_tmpUserCode);
        _result.add(_item);
      }
      // The cursor is closed and the query released in the finally block after this return value
      // is computed.
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is handed back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EduList> getEduList(String uid, int type) {
    final String _sql = "SELECT * FROM edu_list WHERE user_id = ? AND type = ?";
    // Pooled query sized for two arguments, uid at position 1 and type at position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The index is moved to 2 explicitly before type is bound as an integer.
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Fifteen column positions are resolved by name, matching the columns written by the
      // edu_list insert adapter.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("key_words");
      final int _cursorIndexOfContents = _cursor.getColumnIndexOrThrow("contents");
      final int _cursorIndexOfIscommend = _cursor.getColumnIndexOrThrow("is_commend");
      final int _cursorIndexOfHits = _cursor.getColumnIndexOrThrow("hits");
      final int _cursorIndexOfPlnum = _cursor.getColumnIndexOrThrow("plnum");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("add_time");
      final int _cursorIndexOfLaiyuan = _cursor.getColumnIndexOrThrow("lai_yuan");
      final int _cursorIndexOfPics = _cursor.getColumnIndexOrThrow("pics");
      final int _cursorIndexOfUname = _cursor.getColumnIndexOrThrow("uname");
      final int _cursorIndexOfUtx = _cursor.getColumnIndexOrThrow("utx");
      final int _cursorIndexOfIscoll = _cursor.getColumnIndexOrThrow("is_coll");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      // Starts empty when nothing matches, and is returned as is with no further filtering or
      // sorting.
      final List<EduList> _result = new ArrayList<EduList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EduList _item;
        _item = new EduList();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpKeywords;
        _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
        _item.setKeywords(_tmpKeywords);
        final String _tmpContents;
        _tmpContents = _cursor.getString(_cursorIndexOfContents);
        _item.setContents(_tmpContents);
        final int _tmpIscommend;
        _tmpIscommend = _cursor.getInt(_cursorIndexOfIscommend);
        _item.setIscommend(_tmpIscommend);
        final int _tmpHits;
        _tmpHits = _cursor.getInt(_cursorIndexOfHits);
        _item.setHits(_tmpHits);
        final int _tmpPlnum;
        _tmpPlnum = _cursor.getInt(_cursorIndexOfPlnum);
        _item.setPlnum(_tmpPlnum);
        final String _tmpAddtime;
        _tmpAddtime = _cursor.getString(_cursorIndexOfAddtime);
        _item.setAddtime(_tmpAddtime);
        final String _tmpLaiyuan;
        _tmpLaiyuan = _cursor.getString(_cursorIndexOfLaiyuan);
        _item.setLaiyuan(_tmpLaiyuan);
        final String _tmpPics;
        _tmpPics = _cursor.getString(_cursorIndexOfPics);
        _item.setPics(_tmpPics);
        final String _tmpUname;
        _tmpUname = _cursor.getString(_cursorIndexOfUname);
        _item.setUname(_tmpUname);
        final String _tmpUtx;
        _tmpUtx = _cursor.getString(_cursorIndexOfUtx);
        _item.setUtx(_tmpUtx);
        final int _tmpIscoll;
        _tmpIscoll = _cursor.getInt(_cursorIndexOfIscoll);
        _item.setIscoll(_tmpIscoll);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      // Same cleanup order as getXueQuFindList applies in the finally block below.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChildActivities> getActivities(String uid) {
    final String _sql = "SELECT * FROM child_activities WHERE user_id = ?";
    // Pooled query sized for one argument; it is released in the finally block after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Thirty positions are resolved by name before iteration; the names must match those used in
      // the child_activities insert adapter.
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfCompletNum = _cursor.getColumnIndexOrThrow("complet_num");
      final int _cursorIndexOfDoStatus = _cursor.getColumnIndexOrThrow("do_status");
      final int _cursorIndexOfImgurl = _cursor.getColumnIndexOrThrow("imgurl");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfPromoterId = _cursor.getColumnIndexOrThrow("promoter_id");
      final int _cursorIndexOfPromoterName = _cursor.getColumnIndexOrThrow("promoter_name");
      final int _cursorIndexOfSchoolCode = _cursor.getColumnIndexOrThrow("school_code");
      final int _cursorIndexOfAcceptGrade = _cursor.getColumnIndexOrThrow("accept_grade");
      final int _cursorIndexOfAcceptClass = _cursor.getColumnIndexOrThrow("accept_class");
      final int _cursorIndexOfAcceptClassName = _cursor.getColumnIndexOrThrow("accept_class_name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAttachmenttype = _cursor.getColumnIndexOrThrow("attachment_type");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfStratDate = _cursor.getColumnIndexOrThrow("strat_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCyl = _cursor.getColumnIndexOrThrow("cyl");
      final int _cursorIndexOfFwl = _cursor.getColumnIndexOrThrow("fwl");
      final int _cursorIndexOfFilepath1 = _cursor.getColumnIndexOrThrow("file_path1");
      final int _cursorIndexOfFilepath2 = _cursor.getColumnIndexOrThrow("file_path2");
      final int _cursorIndexOfFilepath3 = _cursor.getColumnIndexOrThrow("file_path3");
      final int _cursorIndexOfFilepath4 = _cursor.getColumnIndexOrThrow("file_path4");
      final int _cursorIndexOfFilepath5 = _cursor.getColumnIndexOrThrow("file_path5");
      final int _cursorIndexOfFilepath6 = _cursor.getColumnIndexOrThrow("file_path6");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      // Pre-sized from the cursor count; an empty result gives an empty list.
      final List<ChildActivities> _result = new ArrayList<ChildActivities>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChildActivities _item;
        _item = new ChildActivities();
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpCompletNum;
        // complet_num and do_status are read as ints, mirroring the bindLong calls used when they
        // were stored.
        _tmpCompletNum = _cursor.getInt(_cursorIndexOfCompletNum);
        _item.setCompletNum(_tmpCompletNum);
        final int _tmpDoStatus;
        _tmpDoStatus = _cursor.getInt(_cursorIndexOfDoStatus);
        _item.setDoStatus(_tmpDoStatus);
        final String _tmpImgurl;
        _tmpImgurl = _cursor.getString(_cursorIndexOfImgurl);
        _item.setImgurl(_tmpImgurl);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpPromoterId;
        _tmpPromoterId = _cursor.getString(_cursorIndexOfPromoterId);
        _item.setPromoterId(_tmpPromoterId);
        final String _tmpPromoterName;
        _tmpPromoterName = _cursor.getString(_cursorIndexOfPromoterName);
        _item.setPromoterName(_tmpPromoterName);
        final String _tmpSchoolCode;
        _tmpSchoolCode = _cursor.getString(_cursorIndexOfSchoolCode);
        _item.setSchoolCode(_tmpSchoolCode);
        final String _tmpAcceptGrade;
        _tmpAcceptGrade = _cursor.getString(_cursorIndexOfAcceptGrade);
        _item.setAcceptGrade(_tmpAcceptGrade);
        final String _tmpAcceptClass;
        _tmpAcceptClass = _cursor.getString(_cursorIndexOfAcceptClass);
        _item.setAcceptClass(_tmpAcceptClass);
        final String _tmpAcceptClassName;
        _tmpAcceptClassName = _cursor.getString(_cursorIndexOfAcceptClassName);
        _item.setAcceptClassName(_tmpAcceptClassName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpAttachmenttype;
        _tmpAttachmenttype = _cursor.getInt(_cursorIndexOfAttachmenttype);
        _item.setAttachmenttype(_tmpAttachmenttype);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(_tmpCreateDate);
        final String _tmpStratDate;
        _tmpStratDate = _cursor.getString(_cursorIndexOfStratDate);
        _item.setStratDate(_tmpStratDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpCyl;
        _tmpCyl = _cursor.getInt(_cursorIndexOfCyl);
        _item.setCyl(_tmpCyl);
        final int _tmpFwl;
        _tmpFwl = _cursor.getInt(_cursorIndexOfFwl);
        _item.setFwl(_tmpFwl);
        // The six file path columns are copied one by one into Filepath1 to Filepath6, keeping
        // their slot order.
        final String _tmpFilepath1;
        _tmpFilepath1 = _cursor.getString(_cursorIndexOfFilepath1);
        _item.setFilepath1(_tmpFilepath1);
        final String _tmpFilepath2;
        _tmpFilepath2 = _cursor.getString(_cursorIndexOfFilepath2);
        _item.setFilepath2(_tmpFilepath2);
        final String _tmpFilepath3;
        _tmpFilepath3 = _cursor.getString(_cursorIndexOfFilepath3);
        _item.setFilepath3(_tmpFilepath3);
        final String _tmpFilepath4;
        _tmpFilepath4 = _cursor.getString(_cursorIndexOfFilepath4);
        _item.setFilepath4(_tmpFilepath4);
        final String _tmpFilepath5;
        _tmpFilepath5 = _cursor.getString(_cursorIndexOfFilepath5);
        _item.setFilepath5(_tmpFilepath5);
        final String _tmpFilepath6;
        _tmpFilepath6 = _cursor.getString(_cursorIndexOfFilepath6);
        _item.setFilepath6(_tmpFilepath6);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        // Each mapped row is appended in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if a column lookup or a setter throws, so the cursor and pooled query
      // are never left open.
      _cursor.close();
      _statement.release();
    }
  }
}
