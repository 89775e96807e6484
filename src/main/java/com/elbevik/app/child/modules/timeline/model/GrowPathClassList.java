/*
 * Mutable pair of a class code and name plus a selection flag, with getters and setters only. It
 * is Serializable, so a list of them can be passed whole.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * 同步范围可选的班级（SchoolClassList）
 */
public class GrowPathClassList implements Serializable {

    private String Code;// 班级编码
    private String Name;// 班级名称
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean isChecked;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
