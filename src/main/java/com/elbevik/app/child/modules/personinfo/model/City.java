/*
 * Room entity for the bxh_city table. Each row stores a city's code and name, and in prv_code the
 * code of the province it belongs to. The class declares no foreign key, so the link to a province
 * exists only through matching code values.
 */
package com.elbevik.app.child.modules.personinfo.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * 城市
 */
@Entity(tableName = "bxh_city")
public class City implements Serializable {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int Id;
    /**
     * Matches the prv_code column of bxh_province. It is a string value, not a database
     * constraint.
     */
    @ColumnInfo(name = "prv_code")
    private String Prvcode;

    @ColumnInfo(name = "city_code")
    private String Citycode;
    @ColumnInfo(name = "city_name")
    private String Cityname;
    @ColumnInfo(name = "web_code")
    private String Webcode;
    /**
     * Stored as an int column and defaults to 0 when not set.
     */
    @ColumnInfo(name = "is_hidden")
    private int Ishidden;
    @ColumnInfo(name = "add_time")
    private String Addtime;

    /**
     * Room reads and writes the private fields through these accessors, so renaming one without
     * the other breaks the mapping.
     */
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

    public String getCityname() {
        return Cityname;
    }

    public void setCityname(String cityname) {
        Cityname = cityname;
    }

    public String getWebcode() {
        return Webcode;
    }

    public void setWebcode(String webcode) {
        Webcode = webcode;
    }

    public int getIshidden() {
        return Ishidden;
    }

    public void setIshidden(int ishidden) {
        Ishidden = ishidden;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }
}
