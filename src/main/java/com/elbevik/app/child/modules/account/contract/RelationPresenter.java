/*
 * Binds another account to the current one. The entered credentials go to
 * AccountApi.checkRelationUser together with the current account's user id, school code, account
 * type and family student id. The callback treats result code 1 as success and then decides by how
 * many accounts come back. One account binds directly, several go to the view's chooser, which
 * reads them through getAccounts, and none gives an error toast.
 */
package com.elbevik.app.child.modules.account.contract;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号关联的presenter
 */
public class RelationPresenter extends BasePresenter<RelationContract.RelationView> implements RelationContract.RelationAction {
    private Account account;
    private AccountApi accountManager;
    private Context context;
    /**
     * A successful response replaces this list with a new object instead of filling it. A caller
     * that kept an earlier getAccounts reference will not see the new accounts.
     */
    private ArrayList<Account> accounts = new ArrayList<>();

    public RelationPresenter(Context context, RelationContract.RelationView view, Account account){
        super(view);
        this.account = account;
        this.context = context;
        this.accountManager = new AccountApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        accounts.clear();
    }

    @Override
    public void bindRelation(String userName, String pwd) {
        // 118 is the only request code the callback handles; any other code would leave just the
        // loading dismissal.
        accountManager.checkRelationUser(TAG,userName,pwd,account.getUserId(),account.getSchoolCode(),account.getUserAccountType(),account.getFamilyStudentUserId(),new RelationCallback(118));
    }

    public ArrayList<Account> getAccounts(){
        return accounts;
    }



    class RelationCallback extends ApiCallback{

        private int requestCode;

        public RelationCallback(int requestCode){
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getString(R.string.account_add_loading));
        }

        @Override
        public void onError(int status, String statusString, String detailMessage) {
            getView().dismissLoading();
            // Shows the detailMessage from the failed call directly as the toast text.
            getView().showToast(CommonToast.ToastType.ERROR, detailMessage);
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<List<Account>>) response);
        }

        public void handleResponse(ApiResponse<List<Account>> response) {
            getView().dismissLoading();
            if (requestCode == 118) {
                try {
                    // 结果码1表示成功
                    if (response.getResultCode() == 1) {
                        // The value is cast to ArrayList. If it is another kind of List, the
                        // ClassCastException is caught below and the handler returns silently,
                        // with loading already dismissed.
                        accounts = response.getValue() != null ? (ArrayList<Account>) response.getValue() : new ArrayList<Account>();
                        if(accounts != null && accounts.size()>0){
                            // For example, one account gives the success toast and
                            // onRelationBound, while three accounts open the chooser with no
                            // toast.
                            if(accounts.size() == 1){
                                getView().showToast(CommonToast.ToastType.SUCCESS,context.getString(R.string.account_relation_success));
                                getView().onRelationBound();
                            }else{
                                getView().showAccountChooser();
                            }
                        }else{
                            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.account_error));
                        }
                    }else{
                        // A code other than 1 shows the server's result message as an error.
                        getView().showToast(CommonToast.ToastType.ERROR, response.getResultMessage());
                    }

                } catch (Exception e) {
                    return;
                }

            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

}
