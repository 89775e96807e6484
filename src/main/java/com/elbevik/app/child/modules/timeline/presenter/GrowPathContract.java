/*
 * Declares the grow-path message contract: actions that page through pushed messages and submit a
 * comment request, and the view callbacks for loading, refreshing, listing and failures.
 */
package com.elbevik.app.child.modules.timeline.presenter;

public interface GrowPathContract {

    interface GrowPathView extends com.elbevik.app.child.base.MvpContract.View2<GrowPathPresenter> {

        void finishRefresh();

        void onRequestFailed(int requestType);

        void showList();

        void showLoading();

        void stopRefresh();

        void onLoadFinished();

    }

    interface GrowPathActions {

        /**
         * @param refresh true 时从第一页重新加载；false 加载下一页
         */
        void loadMessages(boolean refresh, String userId, String userType, String filterTypes, int maxId, String loadType);

        void submitComment(String commentIdList, String commentContent);
    }
}
