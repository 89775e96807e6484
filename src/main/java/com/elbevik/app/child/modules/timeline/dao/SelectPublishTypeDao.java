/*
 * Room DAO for select_publish_type rows grouped by school code: it reads one school's rows,
 * bulk-inserts with replace on key conflict, and deletes one school's rows.
 */
package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.timeline.model.SelectPublishType;

import java.util.List;

@Dao
public interface SelectPublishTypeDao {
    @Query("SELECT * FROM select_publish_type WHERE school_code = :schoolCode")
    List<SelectPublishType> getBySchoolCode(String schoolCode);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SelectPublishType> list);

    /**
     * A null code matches nothing, because school_code = NULL is never true in SQL.
     */
    @Query("DELETE FROM select_publish_type WHERE school_code = :schoolCode")
    void deleteBySchoolCode(String schoolCode);
}
