/*
 * Contract between the education-list screen and its presenter: cached or per-class paged loading,
 * plus the loading and completion callbacks.
 */
package com.elbevik.app.child.modules.find.edu;

import com.elbevik.app.child.base.MvpContract;

public interface EduListContract {

    interface Presenter {

        void loadFromCache();

        void loadEduList(boolean isRefresh, int classId);

    }

    interface View2 extends MvpContract.View2<EduListPresenter> {

        void showLoading();

        void stopRefresh();

        void showList();

        void onRefreshComplete();

        void onLoadFinished();

    }

}
