/*
 * Page commands that JavaScriptInterface dispatches, one method for each oper value.
 */
package com.elbevik.app.child.common.js;

public interface H5Callback {

    void close();

    void refresh();

    void next();

    void foward();

    void updateH5Title(String title);
}
