/*
 * Declares the leave detail contracts. The view toggles its loading state, reports whether it is
 * active and marks completion; the action side requests one leave by index.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface LeaveDetailContract {

    interface LeaveDetailView extends MvpContract.View2<ClassInfoPresenter> {

        void showDetailLoading();

        void hideDetailLoading();

        boolean isViewActive();

        void showDetailDone();

    }

    interface LeaveDetailCallback {

        void requestLeaveDetail(String userId, String parentCode, String yxCompanyId, int idx);
    }
}
