/*
 * Room data-access contract for the attachment_info table. Attachments are saved in batches, read
 * and deleted by group_id, and changed one row at a time by db_id. Each update touches only state,
 * only path, or state together with url and remote_id.
 */
package com.elbevik.app.child.modules.queue.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.queue.model.AttachmentInfo;

import java.util.List;

@Dao
public interface AttachmentInfoDao {

    /**
     * REPLACE deletes a row whose key conflicts and inserts the new one in its place. The returned
     * list holds one row id per input element, in input order.
     */
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<AttachmentInfo> list);

    @Query("SELECT * FROM attachment_info WHERE group_id = :groupId")
    List<AttachmentInfo> queryByGroupId(String groupId);

    @Query("DELETE FROM attachment_info WHERE group_id = :groupId")
    void deleteByGroupId(String groupId);

    @Query("DELETE FROM attachment_info WHERE group_id IN (:groupIds)")
    void deleteByGroupIds(List<String> groupIds);

    @Query("UPDATE attachment_info SET state = :state WHERE db_id = :dbId")
    void updateState(long dbId, int state);

    @Query("UPDATE attachment_info SET path = :path WHERE db_id = :dbId")
    void updatePath(long dbId, String path);

    @Query("UPDATE attachment_info SET state = :state, url = :url, remote_id = :remoteId WHERE db_id = :dbId")
    void updateStateUrlRemoteId(long dbId, int state, String url, String remoteId);
}
