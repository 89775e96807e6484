/*
 * Sends a collect request for a source item through GrowingApi and reports the outcome to the
 * CollectView. Most request fields come from the current Account. The request carries code 49, and
 * the CollectCallback checks that code on both paths. On failure it hides progress and shows a
 * failure toast. On success it hides progress, shows a success toast and then calls
 * showCollectSuccess.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

public class CollectPresenterImpl extends BasePresenter<CollectContract.CollectView>
        implements MvpContract.Presenter, CollectContract.CollectPresenter {
    private Context context;
    private Account account;
    private GrowingApi timelineManager;

    public CollectPresenterImpl(CollectContract.CollectView view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        timelineManager = new GrowingApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void collect(String sourceId, int type, int XVBaseCategory, String sourceUserId, long sourceSendDate) {
        // Operation type "2" and state 2 are passed to addGrowing2 as they are;
        // TimeLineDetailPresenterImpl.onCollect sends type "1" with the same state.
        String operationType = "2";
        int collectState = 2;

        // The caller's type, XVBaseCategory, source user id and send date fill the last four
        // fields, and code 49 tells CollectCallback to use the collect toasts.
        timelineManager.addGrowing2(TAG,
                operationType, collectState,
                account.getUserId(),
                account.getSchoolCode(),
                account.getOldClassCode(),
                null,
                sourceId,
                account.getSchoolType(),
                account.getUserAccountType(),
                account.getFamilyStudentUserId(),
                account.getRelationship(),
                type, XVBaseCategory, sourceUserId, sourceSendDate,
                new CollectCallback(49));
    }

    /**
     * One callback class serves any request code; the stored requestCode decides whether a toast
     * is shown.
     */
    private class CollectCallback<T> extends ApiCallback<ApiResponse<T>> {
        private int requestCode;

        public CollectCallback(int _requestCode) {
            requestCode = _requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String message, String stackTrace) {
            // Progress is hidden for every error, but only code 49 shows the failure toast.
            getView().hideProgress();
            if (requestCode == 49) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.collect_failure));
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<T> response) {
            // showCollectSuccess runs after the success toast, and only for code 49.
            getView().hideProgress();
            if (requestCode == 49) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.collect_success));
                getView().showCollectSuccess();
            }
        }
    }
}
