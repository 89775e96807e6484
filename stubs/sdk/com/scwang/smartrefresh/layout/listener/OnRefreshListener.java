/* Stand-in for SmartRefreshLayout 1.1.x (no registry serves it): told when the layout starts refreshing. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
