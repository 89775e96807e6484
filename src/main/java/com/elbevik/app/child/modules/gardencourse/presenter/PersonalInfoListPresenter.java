/*
 * Loads paged personal course lists into one shared list and deletes items from them. Three
 * loaders share one callback class. My uploads and my favourites call the same request with type 0
 * or 1, and the chart detail request adds the chart's year and month. Each loader resets the
 * inherited currentPage on a first page and asks for 15 items. deleteItems only tells the server
 * and leaves the list to the caller.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.Chart;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的上传(0)、我的收藏(1)、某位教师的上传统计详情(2)：按页加载（每页15条），多选删除
 */
public class PersonalInfoListPresenter extends BasePresenter<PersonalInfoListContract.IView> {

    private static final int PAGE_SIZE = 15;
    private final Context context;
    private final GardenCourseApi api = new GardenCourseApi();
    /**
     * Live list returned by getDataList; all three loaders feed this same instance.
     */
    private final List<GardenCourseList> dataList = new ArrayList<>();

    public PersonalInfoListPresenter(PersonalInfoListContract.IView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public List<GardenCourseList> getDataList() {
        return dataList;
    }

    public void loadMyUpload(boolean isFirstPage, Account account) {
        // Without the reset a refresh would request the page reached by earlier loads.
        if (isFirstPage) currentPage = 1;
        api.getMyResourceList(TAG, account.getUserId(), account.getScholCode(), 0, currentPage, PAGE_SIZE, new ListCallback());
    }

    public void loadMyCollect(boolean isFirstPage, Account account) {
        if (isFirstPage) currentPage = 1;
        api.getMyResourceList(TAG, account.getUserId(), account.getScholCode(), 1, currentPage, PAGE_SIZE, new ListCallback());
    }

    /** account 已换成统计行的教师与学校 */
    public void loadChartDetail(boolean isFirstPage, Account account, Chart chart) {
        if (isFirstPage) currentPage = 1;
        // The chart row's year and month are sent along with the page and page size.
        api.getUploadChartDetail(TAG, account.getUserId(), account.getScholCode(), chart.getYear(), chart.getMonth(),
                currentPage, PAGE_SIZE, new ListCallback());
    }

    /** ids 已从列表移除；服务端删除上传或取消收藏 */
    public void deleteItems(Account account, String ids, int type) {
        // type selects what the server removes; ids is a single string passed through unchanged.
        api.deleteMyResource(TAG, account.getUserId(), account.getScholCode(), ids, type, new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
                if (getView() == null || getView().isViewFinishing()) return;
                getView().showLoading(context.getString(R.string.course_deleting), false);
            }

            @Override
            public void onResponse(ApiResponse<String> response) {
                if (getView() == null || getView().isViewFinishing()) return;
                getView().dismissLoading();
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.file_delete_success));
                // Success and failure both end with updateEmptyState because the items were
                // already taken out of the list; on failure they are not put back.
                getView().updateEmptyState();
            }

            @Override
            public void onError(int errorCode, String message, String failResult) {
                if (getView() == null || getView().isViewFinishing()) return;
                getView().dismissLoading();
                getView().showToast(CommonToast.ToastType.ERROR, failResult);
                getView().updateEmptyState();
            }
        });
    }

    /**
     * A non-static inner class so it can reach getView and dataList; each load creates a new
     * instance.
     */
    private class ListCallback extends ApiCallback<ApiResponse<PageInfo<GardenCourseList>>> {
        @Override
        public void onStart() {
            if (getView() == null || getView().isViewFinishing()) return;
            getView().onDataLoadStart();
            getView().showLoading();
        }

        @Override
        public void onResponse(ApiResponse<PageInfo<GardenCourseList>> response) {
            if (getView() == null || getView().isViewFinishing()) return;
            getView().finishRefresh();
            // A null value skips the merge, yet initAdapter still runs.
            if (response.getValue() != null) {
                onDataResponse(dataList, response.getValue(), null);
            }
            getView().initAdapter();
        }

        @Override
        public void onError(int errorCode, String message, String failResult) {
            // Errors end with stopRefreshing rather than finishRefresh, toast the server's failure
            // text and update the empty state; dataList keeps its earlier rows.
            if (getView() == null || getView().isViewFinishing()) return;
            getView().stopRefreshing();
            getView().showToast(CommonToast.ToastType.ERROR, failResult);
            getView().updateEmptyState();
        }
    }
}
