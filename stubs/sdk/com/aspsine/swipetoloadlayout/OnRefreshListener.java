/* Stand-in for SwipeToLoadLayout 1.0.x (no registry serves it): told when the layout starts refreshing. */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
