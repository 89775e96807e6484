/*
 * Sends a new classroom's form values to the server through CameraRepository and reports the
 * outcome to the view. submitClassroom adds the stored school and user codes to the form values
 * and attaches an AddCallback tagged 101. On a response, the callback hides loading, shows a
 * success toast and closes the page. On an error, it only tells the view that the submission
 * failed.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.videoclass.data.CameraRepository;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResult;

public class ClassroomAddPresenter extends BasePresenter<ClassroomAddContract.View2>
        implements ClassroomAddContract.Presenter {
    private Context context;
    private String schoolCode;
    private String userCode;
    private CameraRepository videoClassApi;

    public ClassroomAddPresenter(ClassroomAddContract.View2 view, Context context,
                                 String schoolCode, String userCode) {
        super(view);
        this.context = context;
        this.schoolCode = schoolCode;
        this.userCode = userCode;
        videoClassApi = new CameraRepository();
    }

    @Override
    public void createView() {
    }

    @Override
    public void submitClassroom(String className, String videoName, String startDate, String endDate,
                                int ifPlayVoice, int ifRecord, int ifPublic, String nextPlayString) {
        // The request code 101 given here is the value handleResponse checks before it shows the
        // toast and closes the page.
        videoClassApi.addClassroom(TAG, schoolCode, userCode, className, videoName, startDate, endDate,
                ifPlayVoice, ifRecord, ifPublic, nextPlayString, new AddCallback(101));
    }

    /**
     * This is an inner class, so it reads the presenter's context and view directly.
     */
    class AddCallback extends ApiCallback {
        private int requestCode;

        public AddCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(Object response) {
            // The response is cast unchecked to ApiResult<String>, and handleResponse never reads
            // its value.
            handleResponse((ApiResult<String>) response);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String requestCode) {
            // The error path calls only onSubmitFailed and does not call dismissLoading, so the
            // view decides how to end any loading state.
            getView().onSubmitFailed();
        }

        public void handleResponse(ApiResult<String> response) {
            getView().dismissLoading();
            // This presenter only creates callbacks with code 101, so every response reaches this
            // branch.
            if (requestCode == 101) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.submit_data_success));
                getView().closePage();
            }
        }
    }
}
