/*
 * Loads the users for one appraisal list and splits them into pending and done rows by status for
 * the view. loadAppraiseList starts one request with code 41, and ListCallback reports its start,
 * failure or result back. Every callback path that touches the view checks isActive first, so an
 * inactive view is skipped.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.AppraiseList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class AppraisePresenter extends BasePresenter<AppraiseContract2.AppraiseView> implements AppraiseContract2.AppraiseListPresenter {
    private AppraiseApi api;
    private Context context;
    /**
     * Both lists are cleared and refilled in place rather than replaced, so the references
     * returned by getNoFinishList and getFinishList stay valid across reloads.
     */
    private List<AppraiseList> pendingList = new ArrayList<>();
    private List<AppraiseList> doneList = new ArrayList<>();

    public AppraisePresenter(AppraiseContract2.AppraiseView view, Context context) {
        super(view);
        this.context = context;
        this.api = new AppraiseApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        // The lists are emptied only after the base cleanup has run.
        super.destroyView();
        pendingList.clear();
        doneList.clear();
    }

    @Override
    public void loadAppraiseList(String schoolYear, String token, String termCodeGBK, String gradeCodeGBK, int type) {
        api.getAppraiseUserList(TAG, schoolYear, token, termCodeGBK, gradeCodeGBK, type, new ListCallback(41));
    }

    public List<AppraiseList> getNoFinishList() {
        return pendingList;
    }

    public List<AppraiseList> getFinishList() {
        return doneList;
    }

    class ListCallback<T> extends ApiCallback {
        private int requestCode;

        public ListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (!getView().isActive()) {
                return;
            }
            if (requestCode == 41) {
                // The loading message is shown only for code 41, the one request this presenter
                // sends.
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ApiResponse<T>) obj);
        }

        @Override
        public void onError(int errorCode, String message, String failResult) {
            if (!getView().isActive()) {
                return;
            }
            getView().dismissLoading();
            // finishRefresh is called on failure as well as on success, so the refresh state ends
            // either way.
            getView().finishRefresh();
            if (requestCode == 41) {
                getView().showLoadFailed(failResult);
            }
        }

        public void handleResponse(ApiResponse<T> response) {
            if (!getView().isActive()) {
                return;
            }
            getView().dismissLoading();
            if (requestCode == 41) {
                List<AppraiseList> totalList = (List<AppraiseList>) response.getValue();
                // finishRefresh runs before the lists change, and resetState runs only after both
                // lists are filled.
                getView().finishRefresh();
                if (totalList != null && totalList.size() > 0) {
                    doneList.clear();
                    pendingList.clear();
                    for (AppraiseList list : totalList) {
                        // Example: statuses "1", "0", "1" give doneList two rows and pendingList
                        // one; any value other than "1" counts as pending.
                        if (list.getStatus().equals("1")) {
                            doneList.add(list);
                        } else {
                            pendingList.add(list);
                        }
                    }
                    getView().resetState();
                } else {
                    // An empty or null reply clears both lists before onNoData, so the view does
                    // not keep rows from an earlier load.
                    doneList.clear();
                    pendingList.clear();
                    getView().onNoData();
                }
            }
        }

    }


}
