/*
 * Room data access interface for three address tables: provinces, cities and counties. Each table
 * has a read-all query, a bulk insert that replaces rows on conflict, and a delete-all query, so a
 * table can be refilled with its delete followed by its insert.
 */
package com.elbevik.app.child.modules.personinfo.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.personinfo.model.City;
import com.elbevik.app.child.modules.personinfo.model.Country;
import com.elbevik.app.child.modules.personinfo.model.Province;

import java.util.List;

@Dao
public interface AddressDao {

    @Query("SELECT * FROM bxh_province")
    List<Province> getAllProvinces();

    /**
     * With REPLACE, an inserted row that conflicts with an existing one overwrites it instead of
     * failing the call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProvinces(List<Province> provinces);

    @Query("SELECT * FROM bxh_city")
    List<City> getAllCities();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCities(List<City> cities);

    @Query("SELECT * FROM bxh_country")
    List<Country> getAllCounties();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCounties(List<Country> counties);

    @Query("DELETE FROM bxh_province")
    void deleteAllProvinces();

    @Query("DELETE FROM bxh_city")
    void deleteAllCities();

    @Query("DELETE FROM bxh_country")
    void deleteAllCounties();

}
