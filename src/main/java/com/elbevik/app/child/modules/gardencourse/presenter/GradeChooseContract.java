/*
 * Pairs a grade-choice presenter, which only starts a grade load, with a view that receives
 * loading, update, failure and finish callbacks; the view is typed to GradeChoosePresenterImpl.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface GradeChooseContract {
    interface GradeChoosePresenter {
        public void loadGrades();
    }

    interface GradeChooseView extends MvpContract.View2<GradeChoosePresenterImpl> {
        public void showLoading();

        public void hideLoading();

        public void onGradesUpdated();

        public void onLoadFailed();

        public void onGradeError();

        public void finishLoading();
    }
}
