/*
 * Pairs a display string with an integer text color; the one-argument constructor leaves textColor
 * at 0.
 */
package com.elbevik.app.child.common.popup.dialog;

public class ActionItem {

    public String text;

    public int textColor;

    public ActionItem(int textColor, String text) {
        this.textColor = textColor;
        this.text = text;
    }

    public ActionItem(String text) {
        this.text = text;
    }

}
