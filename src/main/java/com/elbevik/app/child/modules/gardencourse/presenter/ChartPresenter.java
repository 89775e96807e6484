/*
 * Loads a teacher's upload chart for a year and month in one request and keeps the entries in
 * chartList, which the view reads through getChartList. Each callback first checks that the view
 * exists and is not finishing. It then drives the loading, refresh, adapter and empty-state
 * updates.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.Chart;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师上传统计：按年（month 为 0）或年月一次取全
 */
public class ChartPresenter extends BasePresenter<ChartContract.View> {

    private final Context context;
    private final GardenCourseApi api = new GardenCourseApi();
    private final List<Chart> chartList = new ArrayList<>();

    public ChartPresenter(ChartContract.View view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public List<Chart> getChartList() {
        return chartList;
    }

    /**
     * The account supplies user id and school code, and year and month pass through unchanged.
     * Results go into chartList through BasePresenter.onDataResponse before initAdapter runs, so
     * the adapter sees the new data.
     */
    public void requestChartList(Account account, int year, int month) {
        api.getUploadChartList(TAG, account.getUserId(), account.getScholCode(), year, month, new ApiCallback<ApiResponse<List<Chart>>>() {
            @Override
            public void onStart() {
                if (getView() == null || getView().isViewFinishing()) return;
                // Signals the start of the load and shows loading before any response arrives.
                getView().onDataLoadStart();
                getView().showLoading();
            }

            @Override
            public void onResponse(ApiResponse<List<Chart>> response) {
                if (getView() == null || getView().isViewFinishing()) return;
                getView().finishRefresh();
                onDataResponse(chartList, response.getValue(), null);
                getView().initAdapter();
            }

            @Override
            public void onError(int errorCode, String message, String failResult) {
                if (getView() == null || getView().isViewFinishing()) return;
                getView().stopRefreshing();
                getView().showToast(CommonToast.ToastType.ERROR, failResult);
                // On error chartList keeps its previous contents, and the empty state is updated
                // after the toast.
                getView().updateEmptyState();
            }
        });
    }
}
