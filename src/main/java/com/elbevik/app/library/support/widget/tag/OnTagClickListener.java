/*
 * Callback FlowTagLayout fires for every tag tap, after updating the selection.
 */
package com.elbevik.app.library.support.widget.tag;

import android.view.View;

/**
 * 标签点击
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
