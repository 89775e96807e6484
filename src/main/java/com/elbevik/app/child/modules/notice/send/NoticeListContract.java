/*
 * Declares the paged notice list pair: the presenter loads pages, caches them locally and records
 * views, and the view hears of loaded data, changes, errors and finished refreshes.
 */
package com.elbevik.app.child.modules.notice.send;

import com.elbevik.app.child.base.MvpContract;

public interface NoticeListContract {
    interface View2 extends MvpContract.View2<NoticeListPresenter> {

        void showError(int what);

        void onDataLoaded();

        void notifyDataChanged();

        void updateView();

        void finishRefresh();

    }

    interface Presenter {

        void addNoteViewState(Long status);

        void addNoteView(String id);

        void loadNotices(boolean flag, String type, String user);

        void loadCachedNotices(boolean flag);

        void cacheNotices();

    }
}
