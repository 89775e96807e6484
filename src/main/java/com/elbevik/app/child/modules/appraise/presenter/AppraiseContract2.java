/*
 * Pairs the list screen's view calls with the one load request; AppraisePresenter answers that
 * request through these calls and checks isActive first.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface AppraiseContract2 {

    interface AppraiseView extends MvpContract.View2<AppraisePresenter> {

        void resetState();

        void showLoadFailed(String error);

        void onNoData();

        void finishRefresh();

        boolean isActive();
    }

    interface AppraiseListPresenter {

        void loadAppraiseList(String schoolYear, String term, String gradeCode, String classId, int type);
    }

}
