/* Stand-in for SwipeToLoadLayout 1.0.x (no registry serves it): told when the layout starts loading more. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
