package com.elbevik.app.child.modules.recipe.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.recipe.model.Recipe;

import java.util.List;

/**
 * 每周食谱数据访问接口
 */
@Dao
public interface RecipeDao {
    /**
     * 批量保存食谱
     * @param recipes 食谱列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Recipe> recipes);

    /**
     * 根据userCode删除每周食谱
     *
     * @param userCode 用户code
     */
    @Query("DELETE FROM recipe WHERE user_code = :userCode")
    void deleteByUserCode(String userCode);

    /**
     * 根据ID删除每周食谱
     *
     * @param targetId ID
     */
    @Query("DELETE FROM recipe WHERE id = :targetId")
    void deleteById(String targetId);

    /**
     * 根据userCode加载食谱列表
     *
     * @param userCode 用户code
     */
    @Query("SELECT * FROM recipe WHERE user_code = :userCode")
    List<Recipe> findByUserCode(String userCode);
}
