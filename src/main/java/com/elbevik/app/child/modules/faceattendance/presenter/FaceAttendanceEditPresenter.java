/*
 * Carries out the add, relation-change and delete requests for one face-attendance record and
 * reports each result to the edit page. All three share one callback base that shows a loading
 * message when the request starts and hides it on reply. That base skips the page entirely once it
 * is finishing. Relation options come straight from a string-array resource, with no request.
 */
package com.elbevik.app.child.modules.faceattendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.faceattendance.api.FaceAttendanceRequest;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.Arrays;

/**
 * 新增刷脸记录、修改关系、删除记录
 */
public class FaceAttendanceEditPresenter extends BasePresenter<FaceAttendanceEditContract.IView> {

    private final Context context;
    private final FaceAttendanceRequest api = new FaceAttendanceRequest();

    public FaceAttendanceEditPresenter(FaceAttendanceEditContract.IView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    /**
     * 与孩子的关系（选择器的选项）
     */
    public void loadRelationList() {
        // Returns synchronously, and the view receives the options in the array's order.
        getView().onRelationListLoaded(Arrays.asList(context.getResources().getStringArray(R.array.face_attendance_relations)));
    }

    public void addFaceAttendance(String relation) {
        // School, student and the account's real name come from the stored account, so only the
        // chosen relation comes from the page.
        api.addFaceAttendance(TAG, AccountPreferences.getSchoolCode(context), AccountPreferences.getFamilyStudentUserId(context),
                AccountPreferences.getTrueName(context), relation, new EditCallback<FaceAttendanceList>() {
                    @Override
                    void onSuccess(FaceAttendanceList value) {
                        getView().onAddSuccess(value);
                    }
                });
    }

    public void updateFaceAttendance(int id, String relation) {
        api.updateFaceAttendance(TAG, id, relation, new EditCallback<String>() {
            @Override
            void onSuccess(String value) {
                getView().onUpdateSuccess();
            }
        });
    }

    public void deleteFaceAttendance(int id) {
        api.deleteFaceAttendance(TAG, id, new EditCallback<String>() {
            @Override
            void onSuccess(String value) {
                getView().onDeleteSuccess();
            }
        });
    }

    /**
     * Subclasses supply onSuccess, which runs only after the loading message is dismissed and only
     * while the page is not finishing.
     */
    private abstract class EditCallback<T> extends ApiCallback<ApiResponse<T>> {

        abstract void onSuccess(T value);

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            if (getView().isFinishingPage()) {
                return;
            }
            getView().dismissLoading();
            // The toast text is the raw error body.
            getView().showToast(CommonToast.ToastType.ERROR, errorBody);
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            if (getView().isFinishingPage()) {
                return;
            }
            getView().dismissLoading();
            // Update and delete ignore the value, while add passes it to the page as the new
            // record.
            onSuccess(response.getValue());
        }
    }
}
