/*
 * Serializable subject entry holding an int id and a name, both read and written through plain
 * getters and setters.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * A theme (subject) of GetResourceBasicInfo (subjectList).
 */
public class SubjectInfo implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
