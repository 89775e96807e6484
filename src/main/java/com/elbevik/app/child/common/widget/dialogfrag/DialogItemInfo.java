/*
 * Serializable data for one dialog row or grid cell: text, a text colour resource, an image
 * resource and a top text margin.
 */
package com.elbevik.app.child.common.widget.dialogfrag;

import java.io.Serializable;

public class DialogItemInfo implements Serializable {
    /**
     * A colour resource id, not a colour value; the list adapter applies it only when above 0.
     */
    private int textColor;
    private int iamgValue;
    private String text;

    public int getTaxtMargin() {
        return taxtMargin;
    }

    public void setTaxtMargin(int taxtMargin) {
        this.taxtMargin = taxtMargin;
    }

    /**
     * Top margin in pixels for the grid cell text; 0 or less leaves the layout's margin.
     */
    private int taxtMargin;

    public DialogItemInfo() {
    }

    public DialogItemInfo(int textColor, String text, int iamgValue,int taxtMargin) {
        this.textColor = textColor;
        this.text = text;
        this.iamgValue = iamgValue;
        this.taxtMargin = taxtMargin;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getIamgValue() {
        return iamgValue;
    }

    public void setIamgValue(int iamgValue) {
        this.iamgValue = iamgValue;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
