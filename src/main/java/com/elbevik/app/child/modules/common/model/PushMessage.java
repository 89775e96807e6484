/*
 * Base push payload with a module code, a category code, a target id and a URL; the appraise,
 * class photo, open class and morning check payloads extend it with their own fields.
 */
package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PushMessage implements Serializable {

    /**
     * Module : 24
     * GrowingCategory : 16
     * TargetId : b48100bc-6044-4ff2-8e79-f5c1ab94fc2b
     * Url :
     */

    private int Module;
    private int GrowingCategory;
    private String TargetId;
    private String Url;

    /**
     * Module is an int code; the sample above shows 24, and nothing here checks it.
     */
    public int getModule() {
        return Module;
    }

    public void setModule(int Module) {
        this.Module = Module;
    }

    public int getGrowingCategory() {
        return GrowingCategory;
    }

    public void setGrowingCategory(int GrowingCategory) {
        this.GrowingCategory = GrowingCategory;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String TargetId) {
        this.TargetId = TargetId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
