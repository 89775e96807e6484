/*
 * Declares both sides of the visual-classroom list. The presenter loads from the server or from
 * the local cache, and the view shows either the list or an empty state.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface VisualClassroomContract {
    interface View2 extends MvpContract.View2<VisualClassroomPresenter> {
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
