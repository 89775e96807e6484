/*
 * Fetches school departments through three AccountApi endpoints and gathers them into one list
 * that the view reads through getDepartments. Each action records the contact type and passes a
 * callback that holds its refresh flag. On response the list is cleared when refreshing, every
 * returned department is stamped with the current contactType, and the view is notified. Because
 * contactType is a single field, overlapping requests with different types stamp their results
 * with whichever type was set last.
 */
package com.elbevik.app.child.modules.account.contract;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门的presenter
 */
public class DepartmentPresenter extends BasePresenter<DepartmentContract.DepartmentView> implements DepartmentContract.DepartmentAction {
    private List<Department> departments = new ArrayList<>();
    private AccountApi accountManager;
    private Context context;
    private int contactType;

    public DepartmentPresenter(Context context, DepartmentContract.DepartmentView view){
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
        departments.clear();
    }

    @Override
    public void loadDepartments(int contactType,boolean refresh, String userId, String schoolCode,int level, String cid){
        this.contactType = contactType;
        // The three actions differ only in endpoint. All of them share DepartmentCallback, so
        // their results are handled identically.
        accountManager.getSchoolDepathList(TAG,userId,schoolCode,level,cid,new DepartmentCallback(refresh));
    }

    @Override
    public void loadDepartmentsWithRange(int contactType,boolean refresh,String userId,
                                         String schoolCode,int level,String cid,int type,String code){
        this.contactType = contactType;
        accountManager.getSchoolClassList(TAG,userId,schoolCode,level,cid,type,code,new DepartmentCallback(refresh));
    }

    @Override
    public void refreshDepartmentsWithRange(int contactType,boolean refresh,String userId,
                                         String schoolCode,int level,String cid,int type,String code){
        this.contactType = contactType;
        accountManager.getSchoolCustomDepathList(TAG,userId,schoolCode,level,cid,type,code,new DepartmentCallback(refresh));
    }

    public List<Department> getDepartments(){
        return departments;
    }

    private class DepartmentCallback extends ApiCallback{

        private boolean refresh;

        public DepartmentCallback(boolean refresh){
            this.refresh = refresh;
        }

        @Override
        public void onStart() {
            // The message is shown only when the list already holds departments, so the first
            // load, made on an empty list, shows no loading message.
            if(departments.size()>0){
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int status, String statusString, String detailMessage) {
            getView().dismissLoading();
            // Called on failure as well as on success, so the view always hears that loading
            // ended.
            getView().onDepartmentsLoaded();
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<List<Department>>) response);
        }

        public void handleResponse(ApiResponse<List<Department>> response) {
            try {
                getView().dismissLoading();
                List<Department> data = response.getValue();
                // The clear happens before data is checked. A refresh that returns an empty or
                // null list therefore leaves departments empty, skips showDepartments and fires
                // only onDepartmentsLoaded.
                if (refresh) {
                    departments.clear();
                }
                if (data != null && data.size() > 0) {
                    for (Department department:data) {
                        // Uses the field's value when the response arrives, not the value from
                        // when this request was made.
                        department.setContactType(contactType);
                    }
                    departments.addAll(data);
                    getView().showDepartments();
                }
                getView().onDepartmentsLoaded();
            } catch (Exception e) {
                // If anything above throws, onDepartmentsLoaded is skipped and the exception is
                // only printed.
                e.printStackTrace();
            }
        }
    }
}
