/*
 * Keeps one article list for a module and shares it with the view through getDataList. Each load
 * requests currentPage and lets the inherited onDataResponse merge the page into dataList.
 * refreshData and reloadData reset to page 1 before loading, while loadMoreData keeps the current
 * page. After each answer the view stops refreshing and rechecks its empty state.
 */
package com.elbevik.app.child.modules.portal.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.portal.model.PortalInform;
import com.elbevik.app.library.network.model.PageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户模块文章列表: 刷新从第 1 页起替换, 加载更多追加。
 */
public class PortalListPresenter extends BasePresenter<PortalListContract.View2> {

    private final String dataId;
    private final List<PortalInform> dataList = new ArrayList<>();
    private final PortalApi api = new PortalApi();

    public PortalListPresenter(PortalListContract.View2 view, Context context, String userId, String dataId) {
        super(view);
        this.dataId = dataId;
    }

    @Override
    public void createView() {
    }

    public List<PortalInform> getDataList() {
        return dataList;
    }

    public void refreshData() {
        // Resetting before load makes the merged answer count as page 1.
        currentPage = 1;
        load();
    }

    public void reloadData() {
        refreshData();
    }

    public void loadMoreData() {
        // Sends currentPage unchanged, leaving any page advance to the inherited paging state.
        load();
    }

    private void load() {
        api.getInformList(TAG, dataId, currentPage, new Answer<PortalListContract.View2, PageList<PortalInform>>(this) {
            @Override
            void ok(PortalListContract.View2 view, PageList<PortalInform> page) {
                onDataResponse(dataList, page, null);
                view.notifyDataChanged();
            }

            @Override
            void done(PortalListContract.View2 view) {
                // Runs after success, server failure or error, as long as the view exists, so the
                // empty view reflects the list either way.
                view.stopRefresh();
                view.updateEmptyView();
            }
        });
    }
}
