/*
 * Loads school staff, sends invitations and updates audit status through AccountApi. All results
 * go through one callback keyed by a request code: 55 for the three list loads, 128 for invites
 * and 57 for status updates. List responses are split by Employee.parseJsonArray2 into two lists,
 * which the view reads through the getters after showEmployees. Both lists persist until
 * destroyView.
 */
package com.elbevik.app.child.modules.account.contract;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 老师的presenter
 */
public class EmployeePresenter extends BasePresenter<EmployeeContract.EmployeeView> implements EmployeeContract.EmployeeAction {
    private AccountApi accountManager;
    /**
     * Holds the "dataList1" part of the last list response that had one.
     */
    private List<Employee> employeeList = new ArrayList<>();
    /**
     * Holds the "dataList2" part of the last list response that had one.
     */
    private List<Employee> secondaryEmployees = new ArrayList<>();
    private Context context;

    public EmployeePresenter(EmployeeContract.EmployeeView view,Context context){
        super(view);
        this.context = context;
        this.accountManager = new AccountApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        employeeList.clear();
        secondaryEmployees.clear();
    }

    @Override
    public void loadEmployees(String userId, String schoolCode) {
        // All three loads use code 55, so they fill the same two lists, and a response cannot be
        // traced back to the endpoint that produced it.
        accountManager.getSchoolDepathUserList(TAG,userId,schoolCode,new EmployeeCallback(55));
    }

    @Override
    public void loadEmployeesWithFilter(String userId, String schoolCode, String key){
        accountManager.getSchoolClassUserList(TAG,userId,schoolCode,key,new EmployeeCallback(55));
    }

    @Override
    public void loadEmployeesForGroup(String userId, String schoolCode){
        accountManager.getSchoolCustomDepathUserList(TAG,userId,schoolCode,new EmployeeCallback(55));
    }

    @Override
    public void inviteEmployees(String userId, String schoolCode, String mobile, String name, String teacherUserId) {
        accountManager.sendYaoqing(TAG,userId,schoolCode,mobile,name,teacherUserId,new EmployeeCallback(128));
    }

    @Override
    public void updateEmployeeStatus(String userId, String schoolCode, int status) {
        // The response to this request is not inspected; onStatusUpdated fires for any reply.
        accountManager.updateUserAudit(TAG,userId,schoolCode,status,new EmployeeCallback(57));
    }

    public List<Employee> getEmployeeList(){
        return employeeList;
    }

    public List<Employee> getSecondaryEmployees(){
        return secondaryEmployees;
    }

    private class EmployeeCallback<T> extends ApiCallback{

        // 55: 获取人员列表, 128: 发送邀请, 57: 更新审核状态
        private int requestCode;

        public EmployeeCallback(int requestCode){
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if(requestCode == 55){
                // The loading message appears only when either list already holds data, so the
                // first load shows none.
                if(employeeList.size()>0 || secondaryEmployees.size()>0){
                    getView().showLoadingMessage(context.getString(R.string.load_data_start));
                }
            }else if(requestCode == 128){
                getView().showLoadingMessage(context.getString(R.string.grademgmt_invite_sending));
            }else if(requestCode == 57){
                getView().showLoadingMessage(context.getResources().getString(R.string.operation_start));
            }
        }

        @Override
        public void onError(int status, String statusString, String detailMessage) {
            // This runs for every request code, so even a failed invite or status update refreshes
            // the list view.
            getView().updateList();
            getView().dismissLoading();
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if(requestCode == 55){
                // updateList fires before parsing, so it runs even when parsing later throws.
                getView().updateList();
                try {
                    List employees = (List) response.getValue();
                    HashMap<String,List<Employee>> data = Employee.parseJsonArray2(employees);
                    List<Employee> boundEmployees = data.get("dataList1");
                    List<Employee> unboundEmployees = data.get("dataList2");

                    // When both parts are empty or missing, nothing changes and earlier contents
                    // stay. Otherwise each list is replaced only if its own part has data. For
                    // example, 3 bound and 0 unbound entries replace employeeList and keep the old
                    // secondaryEmployees.
                    if ((boundEmployees == null || boundEmployees.isEmpty()) && (unboundEmployees == null || unboundEmployees.isEmpty())) {
                    } else {
                        if (boundEmployees != null && boundEmployees.size() > 0) {
                            employeeList.clear();
                            employeeList.addAll(boundEmployees);
                        }
                        if (unboundEmployees != null && unboundEmployees.size() > 0) {
                            secondaryEmployees.clear();
                            secondaryEmployees.addAll(unboundEmployees);
                        }
                    }

                    // Both callbacks fire even when no list changed, unless an exception was
                    // thrown above.
                    getView().showEmployees();
                    getView().onEmployeesReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(requestCode == 128){
                try {
                    String msg = response.getResultMessage();
                    // A message that is non-empty and not the literal text "null" is shown as an
                    // error; any other message gives the success toast. onInviteSent fires in both
                    // cases.
                    if (!StringUtil.isEmpty(msg) && !"null".equals(msg)) {
                        getView().showToast(CommonToast.ToastType.ERROR, msg);
                    } else {
                        getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.grademgmt_invite_sended));
                    }
                    getView().onInviteSent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(requestCode == 57){
                // Fires without checking the result code.
                getView().onStatusUpdated();
            }
        }
    }

}
