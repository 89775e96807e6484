/*
 * Sends a dream-title update to the server and reports its progress and outcome to the view.
 * updateDream passes the user id and title to PersonInfoManager.updateUserNote with a new
 * UpdateCallback. That callback shows a loading message when the request starts, then dismisses it
 * and calls either showUpdateSuccess or showUpdateError.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.personinfo.manager.PersonInfoManager;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

public class DreamPresenter extends BasePresenter<DreamContract.View2> implements DreamContract.Presenter {

    private Context context;
    private PersonInfoManager manager;

    public DreamPresenter(Context context, DreamContract.View2 view) {
        super(view);
        this.context = context;
        manager = new PersonInfoManager();
    }

    @Override
    public void createView() {
    }

    @Override
    public void updateDream(String userId, String dreamTitle) {
        manager.updateUserNote(TAG, userId, dreamTitle, new UpdateCallback());
    }

    /**
     * Any response that reaches onResponse counts as success: the value inside the ApiResponse is
     * never read, so the view gets showUpdateSuccess whatever the server put there.
     */
    class UpdateCallback extends ApiCallback<ApiResponse<String>> {

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getString(R.string.dream_updating));
        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            // The loading message from onStart is dismissed before the error is shown, so the view
            // never keeps both.
            getView().dismissLoading();
            getView().showUpdateError();
        }

        @Override
        public void onResponse(ApiResponse<String> apiResult) {
            handleResult(apiResult);
        }

        public void handleResult(ApiResponse<String> apiResult) {
            getView().dismissLoading();
            getView().showUpdateSuccess();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

}
