package com.elbevik.app.child.modules.account.contract;

import com.elbevik.app.child.base.MvpContract;

/**
 * Declares the department-list screen contract. The view is told when departments can be shown and
 * when loading ends, and the actions fetch departments with or without a range type and code, each
 * carrying a refresh flag.
 */
public interface DepartmentContract {

    interface DepartmentView extends MvpContract.View2 {
        void showDepartments();

        void onDepartmentsLoaded();
    }

    interface DepartmentAction {

        void loadDepartments(int contactType,boolean refresh,String userId,
                             String schoolCode,int level,String cid);

        void loadDepartmentsWithRange(int contactType,boolean refresh,String userId,
                             String schoolCode,int level,String cid,int type,String code);

        void refreshDepartmentsWithRange(int contactType,boolean refresh,String userId,
                                      String schoolCode,int level,String cid,int type,String code);
    }

}
