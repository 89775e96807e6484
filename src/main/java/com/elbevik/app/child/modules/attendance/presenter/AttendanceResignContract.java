/*
 * Links the re-sign screen with its presenter, which pages through missed-card records and submits
 * a re-sign; the view is told to redraw, that loading ended, or that a submit succeeded.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface AttendanceResignContract {
    interface View2 extends MvpContract.View2<AttendanceResignPresenter> {

        void refreshResignList();

        void onResignListLoaded();

        void onResignSuccess();
    }

    interface Presenter {

        void submitResign(int index, String schoolCode, String userId, int pageIndex);

        void submitResignDetails(int index, String schoolCode, String userId, int tId, String otherId, String tDate, String weekDesc, String timeDesc);
    }
}
