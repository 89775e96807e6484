/*
 * Builds a two-level tree for choosing notice receivers: a parents group at index 0 and a staff
 * group at index 1, each holding Departments that hold Employees. At construction, the names and
 * codes checked in a previous selection are collected into selectedCodes, and each later load
 * marks matching entries as checked. loadClasses and loadEmployees go through CommonApi with a
 * ContactLoadCallback. Class results are attached to a group by their contact type, and a school
 * result (type 1) triggers a follow-up department load (type 3). Results can attach only after
 * createView has built the two groups.
 */
package com.elbevik.app.child.modules.notice.send;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.WinChoosableItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiverSelectPresenter extends BasePresenter<ReceiverSelectContract.View2> implements ReceiverSelectContract.Presenter {

    /**
     * Request codes that tag a ContactLoadCallback; REQUEST_CLASSES callbacks also carry a contact
     * type.
     */
    public static final int REQUEST_CLASSES = 2;
    public static final int REQUEST_EMPLOYEES = 3;

    private Context context;
    private CommonApi contactRepository;

    private ArrayList<WinChoosableItem> selectedItems = new ArrayList<>();
    /**
     * Group names, department codes and user codes from the earlier selection, all kept in one
     * list and matched by contains.
     */
    private List<String> selectedCodes = new ArrayList<>();

    /**
     * Saved by loadClasses so that the school-to-department follow-up load can reuse the same
     * query.
     */
    private String schoolCode;
    private int userType;
    private String classCode;
    private String userCode;

    public ReceiverSelectPresenter(ReceiverSelectContract.View2 view, Context context, ArrayList<WinChoosableItem> items) {
        super(view);

        this.context = context;
        contactRepository = CommonApi.getInstance();

        // A null or empty list leaves selectedCodes empty, so nothing starts checked.
        if (items != null && items.size() > 0) {
            collectSelectedCodes(items);
        }
    }

    private void collectSelectedCodes(ArrayList<WinChoosableItem> winItems) {
        for (WinChoosableItem item : winItems) {
            List<Department> classes = item.getClasses();
            // Groups are remembered by name, because they carry no code.
            if (item.isChecked()) {
                selectedCodes.add(item.getName());
            }

            if (classes != null && classes.size() > 0) {
                for (Department dept : classes) {
                    List<Employee> employees = dept.getEmployees();
                    if (dept.isChecked()) {
                        selectedCodes.add(dept.getCode());
                    }

                    // Each department's employee list must be non-null here; only the class list
                    // is null-checked.
                    for (Employee employee : employees) {
                        if (employee.isChecked()) {
                            selectedCodes.add(employee.getUserCode());
                        }
                    }
                }
            }
        }
    }

    public ArrayList<WinChoosableItem> getSelectedItems() {
        return selectedItems;
    }

    //region Interface method

    @Override
    public void createView() {
        // The groups must exist before any load result arrives, because attachClasses finds them
        // by index.
        loadDefaultItems();

        getView().notifyDataChanged();
    }

    @Override
    public void destroyView() {
        selectedItems.clear();
        selectedCodes.clear();

        super.destroyView();
    }

    @Override
    public void loadDefaultItems() {
        // 添加"家长"
        WinChoosableItem parentItem = new WinChoosableItem();
        parentItem.setName("家长");
        parentItem.setChecked(false);

        ArrayList<Department> departmentList = new ArrayList<>();
        parentItem.setClasses(departmentList);

        // attachClasses relies on these positions: classes (type 2) go to index 0, and schools and
        // departments (types 1 and 3) go to index 1. A second call would insert new groups ahead
        // of the existing ones.
        selectedItems.add(0, parentItem);

        // 添加"教职工"
        WinChoosableItem teacherItem = new WinChoosableItem();
        teacherItem.setName("教职工");
        teacherItem.setChecked(false);

        ArrayList<Department> departmentList2 = new ArrayList<>();
        teacherItem.setClasses(departmentList2);

        selectedItems.add(1, teacherItem);
    }

    /**
     * 加载部门或者班级
     */
    @Override
    public void loadClasses(int contactType, String schoolCode, int userType, String classCode, String userCode) {
        this.schoolCode = schoolCode;
        this.userType = userType;
        this.classCode = classCode;
        this.userCode = userCode;

        contactRepository.getDepartmentList(TAG, contactType, schoolCode, userType, classCode, userCode, new ContactLoadCallback(REQUEST_CLASSES, contactType));
    }

    /**
     * 加载员工列表
     */
    @Override
    public void loadEmployees(int contactType, String schoolCode, String classCode, String userCode) {
        contactRepository.getEmployeeList(TAG, contactType, schoolCode, classCode, userCode, new ContactLoadCallback(REQUEST_EMPLOYEES));
    }

    /**
     * 是否有选中项
     */
    @Override
    public boolean hasCheckedSelection() {
        // A checked group alone does not return true; its name is only added to selectedCodes. The
        // method returns true at the first checked department or employee.
        for (WinChoosableItem item : selectedItems) {
            if (item.isChecked()) {
                selectedCodes.add(item.getName());
            }

            List<Department> classes = item.getClasses();
            for (int i = 0; i != classes.size(); i++) {
                Department theClass = classes.get(i);
                if (theClass.isChecked()) {
                    return true;
                }

                for (Employee emp : theClass.getEmployees()) {
                    if (emp.isChecked()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //endregion

    private void attachClasses(List<Department> currentClasses, int index) {

        // New departments are appended to the group's existing list, so loading the same data
        // twice lists it twice.
        WinChoosableItem item = selectedItems.get(index);
        List<Department> existClasses = item.getClasses();
        existClasses.addAll(currentClasses);

        if (selectedCodes.contains(item.getName())) {
            item.setChecked(true);
        }

        // If the group is checked, every department in it is checked; otherwise only preselected
        // codes are. For example, if selectedCodes holds only "D1", only department D1 becomes
        // checked.
        for (Department dept : existClasses) {
            if (item.isChecked() || selectedCodes.contains(dept.getCode())) {
                dept.setChecked(true);
            }
        }

        item.setClasses(existClasses);
    }

    class ContactLoadCallback<T> extends ApiCallback {

        private int requestType;
        private int contactType;

        /**
         * contactType stays 0 for employee loads, where it is not read.
         */
        public ContactLoadCallback(int requestType) {
            this.requestType = requestType;
        }

        public ContactLoadCallback(int requestType, int contactType) {
            this.requestType = requestType;
            this.contactType = contactType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(Object response) {
            handleLoadResult((ApiResponse) response);
        }

        @Override
        public void onError(int errNo, String strMsg, String rawMsg) {
            // An error only dismisses the loading message; the tree is left unchanged.
            getView().dismissLoading();
        }

        public void handleLoadResult(ApiResponse<T> response) {
            if (requestType == REQUEST_CLASSES) {
                try {
                    List<Department> deptList = (ArrayList<Department>) response.getValue();
                    // A null or empty list attaches nothing and does not refresh the view, though
                    // loading is still dismissed below.
                    if (deptList != null && deptList.size() > 0) {
                        for (Department dept : deptList) {
                            // The type is stamped on each department because
                            // NoticeSendPresenter.loadChoosableItems later branches on
                            // getContactType.
                            dept.setContactType(contactType);
                        }

                        if (contactType == 1) {                 // 学校
                            attachClasses(deptList, 1);

                            // The school result joins the staff group, and then departments are
                            // requested with the saved query. That second load uses a new callback
                            // and also attaches to index 1.
                            contactType = 3;
                            loadClasses(contactType, schoolCode, userType, classCode, userCode);
                        } else if (contactType == 2) {          // 班级
                            attachClasses(deptList, 0);
                        } else if (contactType == 3) {          // 部门
                            attachClasses(deptList, 1);
                        }

                        getView().notifyDataChanged();
                    }
                } catch (Exception e) {
                    // Cast failures and a missing group index are only logged, and loading is
                    // still dismissed afterwards.
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestType == REQUEST_EMPLOYEES) {
                // The target department is whichever one the view reports as current when the
                // response arrives.
                Department responseDept = getView().getCurrentDepartment();

                try {
                    List<Employee> employees = (List<Employee>) response.getValue();
                    if (employees != null && employees.size() != 0) {
                        for (WinChoosableItem item : selectedItems) {
                            List<Department> classes = item.getClasses();
                            if (classes != null && classes.size() > 0) {
                                for (Department dept : classes) {
                                    // The break ends the scan of the current group only, so a
                                    // department with the same code in the other group also
                                    // receives the employees.
                                    if (dept.getCode().equals(responseDept.getCode())) {
                                        dept.setEmployees(employees);

                                        for (Employee empItem : employees) {
                                            // An employee is checked if its department is checked
                                            // or its user code was preselected.
                                            if (dept.isChecked() || selectedCodes.contains(empItem.getUserCode())) {
                                                empItem.setChecked(true);
                                            }
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The view refreshes even when the list is empty, and any exception is
                    // silently ignored before loading is dismissed.
                    getView().notifyDataChanged();
                } catch (Exception e) {

                }
            }

            // Runs for both request types, after any refresh above.
            getView().dismissLoading();
        }
    }

}
