package com.elbevik.app.child.modules.account.contract;

import com.elbevik.app.child.base.MvpContract;

/**
 * Declares the staff-list screen contract. Actions load employees plainly, by a filter key or for
 * a group, invite a person by mobile and name, and change an audit status; the view receives list,
 * invite and status callbacks.
 */
public interface EmployeeContract {

    interface EmployeeView extends MvpContract.View2 {

        void updateList();

        void showEmployees();

        void onEmployeesReady();

        void onStatusUpdated();

        void onInviteSent();
    }

    interface EmployeeAction {
        void loadEmployees(String userId, String schoolCode);

        void loadEmployeesWithFilter(String userId, String schoolCode, String key);

        void inviteEmployees(String userId, String schoolCode, String mobile, String name, String teacherUserId);

        void updateEmployeeStatus(String userId, String schoolCode, int status);

        void loadEmployeesForGroup(String userId, String schoolCode);
    }

}
