/*
 * Room DAO for the find module's local cache: it reads, replaces and deletes per-user rows in the
 * xuequ_find, edu_list and child_activities tables.
 */
package com.elbevik.app.child.modules.find.manager;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.find.model.ChildActivities;
import com.elbevik.app.child.modules.find.model.EduList;
import com.elbevik.app.child.modules.frame.model.XueQuFind;

import java.util.List;

@Dao
public interface FindDao {

    // for xuequ find

    @Query("SELECT * FROM xuequ_find WHERE user_code = :userCode")
    List<XueQuFind> getXueQuFindList(String userCode);

    /**
     * REPLACE overwrites rows whose primary key already exists, so reinserting the same entities
     * does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertXueQuFinds(List<XueQuFind> xueQuFinds);

    @Query("DELETE FROM xuequ_find WHERE user_code = :userCode")
    void deleteXueQuFind(String userCode);

    // for edu list

    @Query("SELECT * FROM edu_list WHERE user_id = :userId AND type = :type")
    List<EduList> getEduList(String userId, int type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEduList(List<EduList> eduLists);

    /**
     * Filters on user_id only, so it clears cached lists of every type for that user, not just one
     * type.
     */
    @Query("DELETE FROM edu_list WHERE user_id = :userCode")
    void deleteEduList(String userCode);


    // for activities list

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertActivities(List<ChildActivities> childActivitiesList);

    @Query("SELECT * FROM child_activities WHERE user_id = :userId")
    List<ChildActivities> getActivities(String userId);

    /**
     * Like deleteEduList, it removes all activity rows for the user in one statement.
     */
    @Query("DELETE FROM child_activities WHERE user_id = :userCode")
    void deleteActivities(String userCode);

}
