/*
 * Declares the callbacks that DepartmentSelectPresenter drives on the contact-picker page:
 * building and refreshing the list, reading the caller's preselected codes, setting the select-all
 * box, and reporting each checked department or person.
 */
package com.elbevik.app.child.modules.common.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;

import java.util.List;

public interface DepartmentContract {

    /**
     * 通讯录选择页：部门（班级）分组，组内为人员
     */
    interface DepartmentView extends MvpContract.View2 {

        /** 首次调用时建列表，之后刷新 */
        void showDepartments();

        /** 正在加载人员的部门 */
        Department getCurrentDepartment();

        /** 调用方传入的已选编码，无则 null */
        List<String> getCheckedCodes();

        void showSelectedToolbar();

        /**
         * The presenter passes true only when the list is non-empty and every department in it is
         * checked.
         */
        void setSelectAllChecked(boolean isChecked);

        /** 选中的自定义部门 */
        void showGroupDepartment(Department department);

        /** 选中部门的名称 */
        void notifyDepartmentChanged(Department department);

        /** 选中的班级 */
        void showClassDepartment(Department department);

        /** 选中的学校部门 */
        void showSchoolDepartment(Department department);

        /** 选中人员的邮箱号 */
        void showCheckedEmployee(Employee employee);

        /** 选中人员的姓名 */
        void notifyEmployeeChanged(Employee employee);

        /** 选中人员的用户编码 */
        void showEmployeeState(Employee employee);

        /**
         * Called after each department response and after a network error alike.
         */
        void onLoadFinished();

        /**
         * Called only after a department response arrives, never on a network error.
         */
        void onListRefreshed();
    }
}
