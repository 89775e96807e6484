/*
 * Declares the contract between the receiver-picking view and its presenter. The presenter builds
 * default groups, loads classes or departments and their employees, and reports whether anything
 * is checked. The view refreshes itself and supplies its current department.
 */
package com.elbevik.app.child.modules.notice.send;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.Department;

public interface ReceiverSelectContract {

    interface View2 extends MvpContract.View2<ReceiverSelectPresenter> {
        void notifyDataChanged();

        Department getCurrentDepartment();
    }

    interface Presenter {
        void loadDefaultItems();

        void loadClasses(int type, String schoolCode, int accountType, String accountCode, String familyStudentUserId);

        void loadEmployees(int type, String schoolCode, String accountCode, String familyStudentUserId);

        boolean hasCheckedSelection();
    }
}
