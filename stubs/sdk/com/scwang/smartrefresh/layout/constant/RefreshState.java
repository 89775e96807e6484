/* Stand-in for SmartRefreshLayout 1.1.x (no registry serves it): the states a refresh layout passes through. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading
}
