/*
 * Declares the view and action interfaces for a class list screen: the view takes progress,
 * empty-state and list-display calls and can return the shown list, and the callback side requests
 * the list by user id, user code and group id.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.timeline.model.GrowPathClassList;

import java.util.List;

/**
 * Contract between the class list view and {@link ClassListPresenter}.
 */
public interface ClassListContract {

    interface ClassListView extends MvpContract.View2<ClassListPresenter> {
        void showProgress();
        void hideProgress();
        void showEmptyState();
        void showClassList(List<GrowPathClassList> list);
        List<GrowPathClassList> getClassList();
    }

    interface ClassListCallback {
        void requestClassList(String userId, String userCode, int groupId);
    }
}
