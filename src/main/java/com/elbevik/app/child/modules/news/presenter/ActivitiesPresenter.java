/*
 * Fills a caller-owned list of news or activity entries page by page for the school stored in
 * preferences. loadList resets the inherited currentPage on refresh and sends school, type and
 * page. An ok reply is handed with the list to the inherited onDataResponse. Every reply or error
 * that finds a view ends in finish, which stops the refresh indicators and updates the list and
 * empty views.
 */
package com.elbevik.app.child.modules.news.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.news.model.Activitis;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageList;

import java.util.List;

/**
 * 新闻 / 活动列表: 分页取列表, 刷新从第 1 页起替换, 加载更多追加。type "0" 为新闻, "1" 为活动。
 */
public class ActivitiesPresenter extends BasePresenter<NewsActivityContract.View2> {

    private final String school;
    private final String type;
    private final List<Activitis> list;
    private final NewsApi api = new NewsApi();

    public ActivitiesPresenter(NewsActivityContract.View2 view, Context context, String id, String user, String type,
                               List<Activitis> list) {
        super(view);
        // Read once here, so a later school change needs a new presenter.
        this.school = AccountPreferences.getSchoolCode(context);
        this.type = type;
        this.list = list;
    }

    @Override
    public void createView() {
    }

    public void loadData(boolean refresh) {
        loadList(refresh);
    }

    public void loadList(final boolean refresh) {
        // Without refresh, currentPage is sent as it stands to fetch the next page.
        if (refresh) {
            currentPage = 1;
        }
        api.getList(TAG, school, type, currentPage, new ApiCallback<ApiResponse<PageList<Activitis>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ApiResponse<PageList<Activitis>> response) {
                if (getView() == null) {
                    return;
                }
                // A reply that is not ok, or has no value, leaves the list as it was and shows the
                // server's result message.
                if (response.isOk() && response.getValue() != null) {
                    onDataResponse(list, response.getValue(), null);
                } else {
                    getView().showToast(CommonToast.ToastType.ERROR, response.getResultMessage());
                }
                finish();
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
                if (getView() != null) {
                    getView().showToast(CommonToast.ToastType.ERROR, errorDetail);
                    finish();
                }
            }
        });
    }

    /**
     * Assumes a non-null view; both callers check before calling.
     */
    private void finish() {
        NewsActivityContract.View2 view = getView();
        view.hideRefreshing();
        view.stopRefresh();
        view.refreshList();
        view.notifyAdapterChanged();
        view.updateEmptyLayout();
        view.updateEmptyView();
    }
}
