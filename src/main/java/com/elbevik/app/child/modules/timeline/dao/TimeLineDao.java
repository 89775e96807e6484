/*
 * Declares the Room queries on the bxh_timeline_item table: a batch insert that replaces on
 * conflict, a lookup by owner and source, and deletes by source or by id and user.
 */
package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.timeline.model.TimeLineItem;

import java.util.List;

@Dao
public interface TimeLineDao {
    // 1 = REPLACE
    @Insert(onConflict = 1)
    void insert(List<TimeLineItem> item);

    /**
     * Rows come back newest send_date first.
     */
    @Query("SELECT * FROM bxh_timeline_item WHERE owner_user_code = :ownerUserCode AND timeLine_src = :timeLineSrc ORDER BY send_date DESC")
    List<TimeLineItem> getByOwnerAndTimeLineSrc(int ownerUserCode, String timeLineSrc);

    @Query("DELETE FROM bxh_timeline_item WHERE timeLine_src = :timeLineSrc")
    void deleteByTimeLineSrc(int timeLineSrc);

    /**
     * Returns the number of rows deleted, which is 0 when nothing matched; userCode is compared
     * against the user_id column.
     */
    @Query("DELETE FROM bxh_timeline_item WHERE id = :id AND user_id = :userCode ")
    int deleteByIdAndUserCode(String id, String userCode);
    
}
