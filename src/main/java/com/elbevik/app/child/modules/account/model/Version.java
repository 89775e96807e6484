/*
 * Holds two version numbers, an int AreaVersion and a long CategoryVersion, in a Serializable
 * bean; unset values read back as 0.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

public class Version implements Serializable {

    private int AreaVersion;
    private long CategoryVersion;

    public int getAreaVersion() {
        return AreaVersion;
    }

    public void setAreaVersion(int AreaVersion) {
        this.AreaVersion = AreaVersion;
    }

    public long getCategoryVersion() {
        return CategoryVersion;
    }

    public void setCategoryVersion(long CategoryVersion) {
        this.CategoryVersion = CategoryVersion;
    }
}
