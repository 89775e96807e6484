package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Contract for applying for a leave: the student's leave dates are loaded first, then the
 * application is submitted.
 */
public class LeavePublishContract {

    public interface LeavePublishView extends MvpContract.View2<LeaveApplyPresenter> {

        /** The leave dates have loaded: preselect today's date, morning. */
        void initDefaultDates();

        /** The leave was submitted. */
        void onSubmitSuccess();
    }

    interface LeavePublishCallback {

        void submitLeaveApplication(String userId, String parentCode, String yxCompanyId, String stuCode, String leaveType,
                                    String startDate, String endDate, String startTime, String endTime, String leaveData,
                                    String leaveText, String attachment);

        void loadStudentLeaveDates(String userId, String parentCode, String yxCompanyId, int childCode, String leaveData);
    }
}
