/*
 * Loads the contact tree for a picker page. One request fills the departments list with department
 * groups, and a second fills the employees of the department the page currently has open. Both
 * responses mark items checked from the caller's preselected codes, and after each load the view
 * rebuilds from the same shared list. refreshSelection then walks that list so the page can record
 * whole departments or single people, and finishWithResult hands the joined strings back to the
 * calling Activity and closes it.
 */
package com.elbevik.app.child.modules.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录选择：教师取学校部门（SchoolDepathList），班级/学生取班级（SchoolClassList）；展开部门时取其人员；
 * 调用方传入的编码按 Code / UserCode 勾选；确定后把选中的编码、名称交回调用方
 */
public class DepartmentSelectPresenter extends BasePresenter<DepartmentContract.DepartmentView> {

    /**
     * Must be the hosting Activity, because finishWithResult casts it to set the result and
     * finish.
     */
    private final Context context;
    /** 列表页持有的同一个实例，原地填充 */
    private final List<Department> departments = new ArrayList<>();

    public DepartmentSelectPresenter(DepartmentContract.DepartmentView view, Context context) {
        super(view);
        this.context = context;
    }

    /**
     * Returns the live list rather than a copy, so the page's adapter sees every in-place change
     * the loads make.
     */
    public List<Department> getDepartments() {
        return departments;
    }

    @Override
    public void createView() {
        // 先用空列表建好适配器，页面的监听要用到它
        getView().showDepartments();
    }

    /**
     * contactType is stamped on each returned department so refreshSelection can route it later;
     * the caller's checked codes are read once per response.
     */
    public void loadDepartments(final int contactType, String schoolId, int userType, String orgId, String userId, String classification) {
        CommonApi.getInstance().getDepartmentList(TAG, contactType, schoolId, userType, orgId, userId,
                new ApiCallback<ApiResponse<ArrayList<Department>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<ArrayList<Department>> response) {
                        DepartmentContract.DepartmentView view = getView();
                        if (view == null) {
                            return;
                        }
                        // Cleared before the response is checked, so a failed response leaves an
                        // empty list rather than the previous one.
                        departments.clear();
                        if (response.isOk() && response.getValue() != null) {
                            List<String> checkedCodes = view.getCheckedCodes();
                            for (Department department : response.getValue()) {
                                department.setContactType(contactType);
                                // A department without an employee list gets an empty one, so code
                                // reading it finds an empty list instead of null.
                                if (department.getEmployees() == null) {
                                    department.setEmployees(new ArrayList<Employee>());
                                }
                                // A department is pre-checked when its Code is among the caller's
                                // codes; for example, codes [D1, D3] against departments D1, D2,
                                // D3 check D1 and D3.
                                if (checkedCodes != null && checkedCodes.contains(department.getCode())) {
                                    department.setChecked(true);
                                }
                                departments.add(department);
                            }
                        } else {
                            view.showToast(CommonToast.ToastType.ERROR, response.getResultMessage());
                        }
                        view.showDepartments();
                        view.onLoadFinished();
                        view.onListRefreshed();
                        // Runs after the view is rebuilt so the select-all box reflects the fresh
                        // list; an empty result sets it to false.
                        updateSelectAllState(departments);
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        // A network error leaves the list as it was and only rebuilds the view and
                        // ends the loading state.
                        DepartmentContract.DepartmentView view = getView();
                        if (view != null) {
                            view.showDepartments();
                            view.onLoadFinished();
                        }
                    }
                });
    }

    public void loadEmployees(int contactType, String schoolId, String deptCode, String userId) {
        // The department is read from the page before the request, so the employees land in the
        // department that was open when the call started.
        final Department department = getView().getCurrentDepartment();
        CommonApi.getInstance().getEmployeeList(TAG, contactType, schoolId, deptCode, userId,
                new ApiCallback<ApiResponse<ArrayList<Employee>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<ArrayList<Employee>> response) {
                        DepartmentContract.DepartmentView view = getView();
                        // An unsuccessful or empty response is dropped silently, leaving the
                        // department's existing employees in place.
                        if (view == null || !response.isOk() || response.getValue() == null) {
                            return;
                        }
                        List<String> checkedCodes = view.getCheckedCodes();
                        for (Employee employee : response.getValue()) {
                            // A checked department checks all of its people; otherwise a person is
                            // checked when their UserCode is among the caller's codes.
                            if (department.isChecked() || (checkedCodes != null && checkedCodes.contains(employee.getUserCode()))) {
                                employee.setChecked(true);
                            }
                        }
                        department.setEmployees(response.getValue());
                        view.showDepartments();
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                    }
                });
    }

    /**
     * 把勾选的部门（整组）和人员逐个交给页面记录
     */
    public void refreshSelection(List<Department> list) {
        // A checked department is reported as a whole and its employees are skipped; checked
        // employees are reported only from unchecked departments, each through three view calls.
        DepartmentContract.DepartmentView view = getView();
        for (Department department : list) {
            if (department.isChecked()) {
                // Routing follows the stamped contactType: 1 is a school department, 2 is a class,
                // and any other value is a custom group.
                if (department.getContactType() == 1) {
                    view.showSchoolDepartment(department);
                } else if (department.getContactType() == 2) {
                    view.showClassDepartment(department);
                } else {
                    view.showGroupDepartment(department);
                }
                view.notifyDepartmentChanged(department);
            } else if (department.getEmployees() != null) {
                for (Employee employee : department.getEmployees()) {
                    if (employee.isChecked()) {
                        view.showCheckedEmployee(employee);
                        view.notifyEmployeeChanged(employee);
                        view.showEmployeeState(employee);
                    }
                }
            }
        }
    }

    /**
     * Sets the flag on each department and on each of its loaded employees in place; the view is
     * not refreshed here.
     */
    public void setAllChecked(boolean isChecked, List<Department> list) {
        for (Department department : list) {
            department.setChecked(isChecked);
            if (department.getEmployees() != null) {
                for (Employee employee : department.getEmployees()) {
                    employee.setChecked(isChecked);
                }
            }
        }
    }

    public void updateSelectAllState(List<Department> list) {
        // Starts true only for a non-empty list and ANDs in each department's flag: [checked,
        // checked] gives true, [checked, unchecked] gives false, and an empty list gives false.
        boolean all = !list.isEmpty();
        for (Department department : list) {
            all &= department.isChecked();
        }
        getView().setSelectAllChecked(all);
    }

    public void finishWithResult(String deptCodes, String schoolCodes, String classCodes, String names,
                                 String mailNumbers, String userCodes, String userNames, String classification) {
        Intent data = new Intent();
        data.putExtra("deptCodes", deptCodes);
        data.putExtra("schoolCodes", schoolCodes);
        data.putExtra("classCodes", classCodes);
        data.putExtra("names", names);
        data.putExtra("mailNumbers", mailNumbers);
        data.putExtra("userCodes", userCodes);
        data.putExtra("userNames", userNames);
        data.putExtra("classification", classification);
        // Throws ClassCastException if the presenter was built with a context that is not an
        // Activity.
        Activity activity = (Activity) context;
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
