/*
 * Holds one feature tag's name and whether it is selected. Both can be changed after construction,
 * and checked starts as whatever the constructor receives.
 */
package com.elbevik.app.child.modules.personinfo.model;

import java.io.Serializable;

/**
 * 特点标签：名称和是否选中（MyFeatureAct 通过 Intent 传递，故可序列化）。
 */
public class FeatureItem implements Serializable {

    private String name;
    private boolean checked;

    public FeatureItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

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
}
