/*
 * Immutable pair of a category id string and its display name. Both are set only in the
 * constructor and have no setters.
 */
package com.elbevik.app.child.modules.frame.model;

import java.io.Serializable;

/**
 * 幼学频道的一个栏目（标签页）：id 传给栏目课程列表，name 是标签页标题。
 */
public class GardenCourseCategory implements Serializable {

    private String id;
    private String name;

    public GardenCourseCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
