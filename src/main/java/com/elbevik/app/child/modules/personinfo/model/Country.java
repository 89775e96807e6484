/*
 * Room entity for the bxh_country table, one row per county. Each row carries its own county code
 * and name plus both the province code and the city code above it. That lets queries filter by
 * either level without a join.
 */
package com.elbevik.app.child.modules.personinfo.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * 区县
 */
@Entity(tableName = "bxh_country")
public class Country implements Serializable {
    /**
     * Supplied by the data source, since autoGenerate is not set. Two rows with the same Id
     * collide.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int Id;
    /**
     * Same value as the owning province's prv_code, which keeps a direct province-level lookup
     * possible.
     */
    @ColumnInfo(name = "prv_code")
    private String Prvcode;
    /**
     * Same value as the owning city's city_code.
     */
    @ColumnInfo(name = "city_code")
    private String Citycode;
    /**
     * The county's own code, separate from the numeric primary key.
     */
    @ColumnInfo(name = "county_code")
    private String Countycode;
    @ColumnInfo(name = "county_name")
    private String Countyname;
    @ColumnInfo(name = "is_hidden")
    private int Ishidden;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPrvcode() {
        return Prvcode;
    }

    public void setPrvcode(String prvcode) {
        Prvcode = prvcode;
    }

    public String getCitycode() {
        return Citycode;
    }

    public void setCitycode(String citycode) {
        Citycode = citycode;
    }

    public String getCountycode() {
        return Countycode;
    }

    public void setCountycode(String countycode) {
        Countycode = countycode;
    }

    public String getCountyname() {
        return Countyname;
    }

    public void setCountyname(String countyname) {
        Countyname = countyname;
    }

    public int getIshidden() {
        return Ishidden;
    }

    public void setIshidden(int ishidden) {
        Ishidden = ishidden;
    }
}
