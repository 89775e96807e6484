/*
 * Room DAO over the notice table, scoped by user code: it replace-inserts a batch, deletes every
 * row for one user, and reads one user's rows ordered by send_date, newest first.
 */
package com.elbevik.app.child.modules.notice.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.notice.model.Notice;

import java.util.List;

@Dao
public interface NoticeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Notice> notices);

    @Query("DELETE FROM notice WHERE user_code = :userCode")
    void deleteByUserCode(String userCode);

    @Query("SELECT * FROM notice WHERE user_code = :userCode ORDER BY send_date DESC")
    List<Notice> getByUserCode(String userCode);

}
