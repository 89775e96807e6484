/*
 * Loads one activity's detail and its paged list of entries for a class, deletes entries and
 * checks the account, and reports each result to the view. Every request gets its own
 * DetailsCallback tagged with a request type. handleResponse then picks the branch for that type:
 * a list page goes into dataList, a detail goes to showDetails, a delete shows a success toast,
 * and an account check saves the account before onAccountChecked.
 */
package com.elbevik.app.child.modules.find.edu;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.find.manager.AccountPrefs;
import com.elbevik.app.child.modules.find.manager.FindApi;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetails;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetailsList;
import com.elbevik.app.child.modules.frame.manager.FrameApi;
import com.elbevik.app.child.modules.frame.model.XueQuAccount;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesDetailsPresenter extends BasePresenter<ActivitiesDetailsContract.View> implements
        ActivitiesDetailsContract.Presenter {
    private FindApi detailsManager;
    private FrameApi accountManager;
    private String activityId;
    private String classId;
    private Context context;
    /**
     * Shared with the view through getDataList; pages returned for request type 41 are passed in
     * together with this list.
     */
    private List<ChildActivitiesDetailsList> dataList = new ArrayList<ChildActivitiesDetailsList>();

    public List<ChildActivitiesDetailsList> getDataList() {
        return dataList;
    }

    public ActivitiesDetailsPresenter(ActivitiesDetailsContract.View view, Context context, String activityId, String classId) {
        super(view);
        this.context = context;
        this.activityId = activityId;
        this.classId = classId;
        detailsManager = new FindApi();
        accountManager = new FrameApi();
    }

    @Override
    public void createView() {
        getView().showDataList();
    }

    @Override
    public void checkAccount() {
        accountManager.checkXueQuAccount(TAG, new DetailsCallback(56));
    }

    @Override
    public void deleteDetails(String id) {
        detailsManager.deleteDoCompletion(TAG, id, new DetailsCallback(289));
    }

    @Override
    public void loadPage(boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts from page 1; otherwise the current page number is sent as it
            // stands.
            currentPage = 1;
        }
        detailsManager.getActivityDetailList(TAG, activityId, classId, currentPage, new DetailsCallback(41));
    }

    @Override
    public void loadDetails() {
        detailsManager.getActivityDetail(TAG, activityId, classId, new DetailsCallback(40));
    }

    class DetailsCallback<T> extends ApiCallback {
        private int requestType;

        public DetailsCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Only the list request shows loading when it starts.
            if (requestType == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int errorType, String msg, String logInfo) {
            // Every failure hides loading, and a failed list request also asks the view to
            // refresh.
            getView().dismissLoading();
            if (requestType == 41) {
                getView().refreshView();
            }
        }

        @Override
        public void onResponse(Object t) {
            // The reply is cast without a check, so each branch below expects its own value type:
            // a PageInfo for 41, ChildActivitiesDetails for 40 and XueQuAccount for 56.
            handleResponse((ApiResponse<T>) t);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            // refreshView runs for every successful reply, before the type-specific branch.
            getView().refreshView();
            if (requestType == 41) {
                PageInfo<ChildActivitiesDetailsList> list = (PageInfo<ChildActivitiesDetailsList>) response.getValue();
                // No cache listener is passed here, whereas ActivitiesPresenter passes one that
                // writes each page to the database.
                onDataResponse(dataList, list, null);
                getView().showDataList();
                getView().finishLoadMore();
            } else if (requestType == 40) {
                ChildActivitiesDetails details = (ChildActivitiesDetails) response.getValue();
                getView().showDetails(details);
            } else if (requestType == 289) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.del_data_success));
                getView().showMessage(requestType);
            } else if (requestType == 56) {
                XueQuAccount mXueQuAccount = (XueQuAccount) response.getValue();
                AccountPrefs.saveAccount(context, mXueQuAccount);
                getView().onAccountChecked();
            }
        }
    }
}
