/*
 * Declares the leave edit contracts as nested interfaces. The view shows a loaded leave and ends
 * editing, and the action side loads one leave's detail or deletes it.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.attendance.model.Leave;

public class LeaveEditContract {

    public interface LeaveEditView extends MvpContract.View2<LeaveEditPresenter> {

        void finishEditing();

        void showLeaveDetail(Leave leave);
    }

    interface LeaveEditCallback {

        void loadLeaveDetail(String identity, String userId, int yxStuId, String parentCode);

        void deleteLeave(String userId, String parentCode, int yxStuId, String yxCompanyId);
    }
}
