/*
 * No-argument click callback; it passes no detail about the click.
 */
package com.elbevik.app.child.common.listener;

public interface OnClassClickedListener {

    /**
     * 点击事件
     */
    void onClick();
}
