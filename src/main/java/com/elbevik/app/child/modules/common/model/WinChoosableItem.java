/*
 * Serializable bean for one receiver group in the notice picker: a name, a checked flag and the
 * Department list of its classes.
 */
package com.elbevik.app.child.modules.common.model;

import com.elbevik.app.child.modules.account.model.Department;

import java.io.Serializable;
import java.util.List;

/**
 * A group of receivers in the notice picker (teachers, parents…) with its classes.
 */
public class WinChoosableItem implements Serializable {

    private String name;
    private boolean checked;
    private List<Department> classes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the stored list itself, null until setClasses is called; a caller that changes it
     * changes this item.
     */
    public List<Department> getClasses() {
        return classes;
    }

    public void setClasses(List<Department> classes) {
        this.classes = classes;
    }
}
