/*
 * FlowTagLayout calls this after each tap unless its mode is none.
 */
package com.elbevik.app.library.support.widget.tag;

import java.util.List;

/**
 * 选中的标签变化，selectedList为选中标签的位置
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
