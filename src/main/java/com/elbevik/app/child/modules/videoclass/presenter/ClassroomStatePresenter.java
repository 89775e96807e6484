/*
 * Sends a state change for one classroom to the server and passes the same parameters back to the
 * view once the call answers. updateState reads the "state" entry of the map and sends it along
 * with the classroom's id and the stored school and user codes. It hands the whole map to a
 * StateCallback tagged 100. When a response arrives, that callback gives the map to
 * showStateUpdated. Errors leave the view unchanged.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.videoclass.data.CameraRepository;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResult;

import java.util.HashMap;

public class ClassroomStatePresenter extends BasePresenter<ClassroomStateContract.View2>
        implements ClassroomStateContract.Presenter {
    private Context context;
    private String schoolCode;
    private String userCode;
    /**
     * The classroom is given once at construction. Its id is read on each updateState call, so the
     * id in use at call time is the one sent.
     */
    private OpenClassroom classroom;
    private CameraRepository videoClassApi;

    public ClassroomStatePresenter(ClassroomStateContract.View2 view, Context context,
                                   String schoolCode, String userCode, OpenClassroom classroom) {
        super(view);
        this.context = context;
        this.schoolCode = schoolCode;
        this.userCode = userCode;
        this.classroom = classroom;
        videoClassApi = new CameraRepository();
    }

    @Override
    public void createView() {
    }

    @Override
    public void updateState(HashMap<String, String> params) {
        // HashMap.get returns null when "state" is absent, and that null is passed to the
        // repository unchanged.
        videoClassApi.updateClassroomState(TAG, schoolCode, userCode, classroom.getId(), params.get("state"), new StateCallback(100, params));
    }

    class StateCallback extends ApiCallback {
        private int requestCode;
        /**
         * The callback holds the caller's map by reference. Any change made to it before the
         * response arrives is what the view receives.
         */
        private HashMap<String, String> stateParams;

        public StateCallback(int requestCode, HashMap<String, String> params) {
            this.requestCode = requestCode;
            this.stateParams = params;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResult<String>) response);
        }

        /**
         * The empty error handler means a failed update produces no callback to the view at all.
         */
        @Override
        public void onError(int errorCode, String errorMessage, String requestCode) {

        }

        public void handleResponse(ApiResult<String> response) {
            // Only code 100 is ever created here, so a successful response always reaches
            // showStateUpdated.
            if (requestCode == 100) {
                getView().showStateUpdated(stateParams);
            }
        }
    }
}
