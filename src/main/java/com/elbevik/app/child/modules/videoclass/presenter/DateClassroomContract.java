/*
 * Declares both sides of the open-date classroom list. The presenter loads from the server or from
 * the local cache, and the view is asked whether it is still active before it is updated.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface DateClassroomContract {
    interface View2 extends MvpContract.View2<DateClassroomPresenter> {
        boolean isActive();

        void showEmptyView();

        void showClassrooms();

        void finishLoading();

        void finishRefresh();
    }

    interface Presenter {
        void loadClassrooms(boolean refresh);

        void loadCachedClassrooms();
    }
}
