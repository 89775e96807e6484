/*
 * Sends account feedback through AccountApi, filling the sender fields from the Account given at
 * construction. validateContent shows an error toast and returns false for empty content.
 * submitFeedback does not call validateContent itself, so callers must check the content first.
 * Whatever the response says, the view gets a success toast and onFeedbackSubmitted.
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
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

/**
 * 反馈的presenter
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackAction {
    private String mobile;
    private Context context;
    private Account account;
    private AccountApi accountManager;

    public FeedbackPresenter(FeedbackContract.FeedbackView view,Context context,Account account){
        super(view);
        this.context = context;
        this.account = account;
        this.mobile = account.getMobile();
        // When the account has no mobile number, the device's phone number is used instead.
        if (StringUtil.isEmpty(mobile)) {
            mobile = DeviceUtils.getPhoneNumber(context);
        }
        this.accountManager = new AccountApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void submitFeedback(String content) {
        // Sends the mobile field rather than account.getMobile(), so the device-number fallback
        // applies here.
        accountManager.sendSuggest(TAG,account.getSchoolCode(),account.getMailNum(),mobile,account.getUserId(),account.getTrueName(),content,new FeedbackCallback());
    }

    @Override
    public boolean validateContent(String content) {
        if (StringUtil.isEmpty(content)) {
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.feedback_input_content));
            return false;
        }
        return true;
    }


    class FeedbackCallback extends ApiCallback{

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getString(R.string.submit_data_start));
        }

        @Override
        public void onError(int status, String statusString, String detailMessage) {
            getView().dismissLoading();
            // Always shows the same generic failure text; status and detailMessage are not used.
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.submit_data_failure));
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<String>) response);
        }

        /**
         * Any response counts as success, because neither the result code nor the message is read.
         */
        public void handleResponse(ApiResponse<String> response) {
            getView().dismissLoading();
            getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.submit_data_success));
            getView().onFeedbackSubmitted();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }
}
