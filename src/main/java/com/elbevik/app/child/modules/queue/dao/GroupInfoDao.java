/*
 * Room data-access contract for group_info rows. A group is inserted whole, listed or counted per
 * user_code, and deleted by db_id. Existing rows are changed by db_id through updates that touch
 * only state, compressed, cover, or cover and compressed together. Rows whose state equals 5 are
 * left out of the active query and the active count.
 */
package com.elbevik.app.child.modules.queue.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.queue.model.GroupInfo;

import java.util.List;

@Dao
public interface GroupInfoDao {

    /**
     * REPLACE swaps out a row whose key conflicts; the returned value is the row id of the
     * inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(GroupInfo groupInfo);

    @Query("SELECT * FROM group_info WHERE user_code = :userCode AND state != 5")
    List<GroupInfo> queryActiveByUserCode(String userCode);

    /**
     * Unlike queryActiveByUserCode, this matches one exact state, which may be 5.
     */
    @Query("SELECT * FROM group_info WHERE user_code = :userCode AND state = :state")
    List<GroupInfo> queryByUserCodeAndState(String userCode, int state);

    @Query("UPDATE group_info SET state = :state WHERE db_id = :dbId")
    void updateState(long dbId, int state);

    @Query("UPDATE group_info SET compressed = :compressed WHERE db_id = :dbId")
    void updateCompressed(long dbId, int compressed);

    @Query("UPDATE group_info SET cover = :cover WHERE db_id = :dbId")
    void updateCover(long dbId, String cover);

    @Query("UPDATE group_info SET cover = :cover, compressed = :compressed WHERE db_id = :dbId")
    void updateCoverCompressed(long dbId, String cover, int compressed);

    @Query("DELETE FROM group_info WHERE db_id = :dbId")
    void deleteById(long dbId);

    /**
     * A nonzero result means a row with this db_id exists under the given userCode.
     */
    @Query("SELECT count(*) FROM group_info WHERE db_id = :dbId AND user_code = :userCode")
    long countByIdAndUserCode(long dbId, String userCode);

    @Query("SELECT count(*) FROM group_info WHERE user_code = :userCode AND state != 5")
    long countActiveByUserCode(String userCode);
}
