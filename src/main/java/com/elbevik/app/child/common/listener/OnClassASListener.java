/*
 * Callback that receives a class code and name plus original and replacement text.
 */
package com.elbevik.app.child.common.listener;

public interface OnClassASListener {
    void onClick(String classCode, String className, String originText, String replaceText);
}
