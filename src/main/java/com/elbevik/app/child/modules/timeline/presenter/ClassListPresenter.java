/*
 * Fetches a school class list through GrowingApi and pushes the result to the view. The view
 * starts in the empty state, a request shows progress when it starts, and a reply or an error
 * dismisses the loading indicator before any list is shown.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.GrowPathClassList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.List;

public class ClassListPresenter extends BasePresenter<ClassListContract.ClassListView> implements ClassListContract.ClassListCallback {

    private GrowingApi apiManager;

    public ClassListPresenter(ClassListContract.ClassListView view) {
        super(view);
        apiManager = new GrowingApi();
    }

    @Override
    public void createView() {
        // The empty state is shown on creation, so the view has something to display before any
        // request is made.
        getView().showEmptyState();
    }

    @Override
    public void requestClassList(String userId, String userCode, int groupId) {
        // Each request gets a fresh callback, so overlapping requests deliver their replies
        // independently to the same view.
        apiManager.getSchoolClassList(TAG, userId, userCode, groupId,
                new ClassListRequestCallback());
    }

    /**
     * Casts the raw reply to ApiResponse and then casts its value to a class list before handing
     * it to the view.
     */
    class ClassListRequestCallback<T> extends ApiCallback {

        @SuppressWarnings("unchecked")
        public void deliverResponse(ApiResponse<T> response) {
            // Loading is dismissed before the cast, so it is cleared even when the value cannot be
            // read as a list.
            getView().dismissLoading();
            try {
                List<GrowPathClassList> list = (List<GrowPathClassList>) response.getValue();
                getView().showClassList(list);
            } catch (Exception e) {
            }
        }

        @Override
        public void onResponse(Object response) {
            deliverResponse((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {
            // Progress appears once the request starts; neither deliverResponse nor onError calls
            // hideProgress, only dismissLoading.
            getView().showProgress();
        }

        @Override
        public void onError(int code, String message, String description) {
            getView().dismissLoading();
        }
    }
}
