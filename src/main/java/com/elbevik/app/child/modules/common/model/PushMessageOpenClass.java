/*
 * Push payload for an open class message, adding a class id and class name to the base fields.
 */
package com.elbevik.app.child.modules.common.model;

@SuppressWarnings("serial")
public class PushMessageOpenClass extends PushMessage {

    /**
     * ClassCode : 14f39aa1-6886-42ad-a693-a221ac98f92c
     * ClassName : dfgdfgdf
     */

    private String ClassCode;
    private String ClassName;

    /**
     * Plain accessor with no check on the class id format.
     */
    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String ClassCode) {
        this.ClassCode = ClassCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }
}
