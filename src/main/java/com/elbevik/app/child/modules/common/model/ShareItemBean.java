package com.elbevik.app.child.modules.common.model;

/**
 * One target in the share sheet: its name, its icon and, for a class target, the class code.
 */
public class ShareItemBean {

    private final String name;
    private final int value;
    private String classcode;

    public ShareItemBean(String name, int img) {
        this.name = name;
        this.value = img;
    }

    public ShareItemBean(String name, int img, String classCode) {
        this(name, img);
        this.classcode = classCode;
    }

    public String getName() {
        return name;
    }

    /**
     * The icon resource.
     */
    public int getValue() {
        return value;
    }

    public String getClasscode() {
        return classcode;
    }
}
