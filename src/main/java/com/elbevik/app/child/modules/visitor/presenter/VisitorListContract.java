/*
 * Links the visitor list screen, which reports whether it is still active and ends its refresh
 * indicators, with presenter actions for refreshing, paging and loading cached visitors.
 */
package com.elbevik.app.child.modules.visitor.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * <p/>
 * 我的访客列表契约类
 */
public interface VisitorListContract {

    abstract interface ListView extends MvpContract.View2<VisitorListPresenter> {

        boolean isActive();

        void showVisitors();

        void finishRefresh();

        void stopRefresh();
    }

    abstract interface ListPresenter {

        void refresh();

        void loadMore();

        void loadLocal();
    }
}
