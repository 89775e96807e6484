/*
 * Declares the view side of a single-class screen, with progress, empty, content and refresh
 * calls, plus actions to load classes from local storage or fetch one class.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Contract between the single class view and {@link SingleClassPresenter}.
 */
public interface SingleClassContract {

    interface SingleClassView extends MvpContract.View2<SingleClassPresenter> {
        void showProgress();
        void hideProgress();
        void showEmptyState();
        void showContent();
        void refreshClassList();
    }

    interface SingleClassCallback {
        void loadLocalClasses();
        void loadSingleClass(String schoolCode, String classCode);
    }
}
