package com.elbevik.app.child.common.widget.favortview;

/**
 * Click on a name span; id is the value the span was made with.
 */
public interface ISpanClick {
    void onClick(int id);
}
