/*
 * Room entity for the bxh_province table, holding a province's numeric id, code and name. Its
 * prv_code value is what City and Country rows store in their own prv_code column to refer to it.
 */
package com.elbevik.app.child.modules.personinfo.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * 省
 */
@Entity(tableName = "bxh_province")
public class Province implements Serializable {

    @PrimaryKey
    @ColumnInfo(name = "id")
    private int Id;
    @ColumnInfo(name = "prv_code")
    private String Prvcode;
    @ColumnInfo(name = "prv_name")
    private String Prvname;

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

    public String getPrvname() {
        return Prvname;
    }

    public void setPrvname(String prvname) {
        Prvname = prvname;
    }
}
