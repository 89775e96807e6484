/*
 * Drives the course search screen with three live lists the view binds to: hot recommendations,
 * search history and results. loadHotKeywords fills the first two from one server reply, and
 * search fills the results for the latest keyword only. saveHistory and clearHistory report
 * history changes to the server without waiting for the outcome. Reply callbacks return early once
 * the view is null or finishing.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.model.SearchInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页：热门推荐与搜索记录由服务端保存（GetResourceSearchInfo），输入即搜（SearchResource），
 * 打开一项记一条搜索记录，清空记录
 */
public class GardenCourseSearchPresenter extends BasePresenter<GardenCourseSearchContract.SearchView> {

    private final Context context;
    private final GardenCourseApi api = new GardenCourseApi();
    private final List<GardenCourseList> hotList = new ArrayList<>();
    private final List<GardenCourseList> historyList = new ArrayList<>();
    private final List<GardenCourseList> resultList = new ArrayList<>();
    /** 只显示最后一次输入的结果 */
    private String lastKeyword;

    public GardenCourseSearchPresenter(GardenCourseSearchContract.SearchView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public List<GardenCourseList> getHotList() {
        return hotList;
    }

    public List<GardenCourseList> getHistoryList() {
        return historyList;
    }

    public List<GardenCourseList> getResultList() {
        return resultList;
    }

    /**
     * Uses the stored user and school codes; onStart does nothing, so no loading state is shown.
     */
    public void loadHotKeywords() {
        api.getSearchInfo(TAG, AccountPreferences.getUserCode(context), AccountPreferences.getSchoolCode(context),
                new ApiCallback<ApiResponse<SearchInfo>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<SearchInfo> response) {
                        if (getView() == null || getView().isViewFinishing()) return;
                        SearchInfo info = response.getValue();
                        // Both lists are cleared before refilling, so a null reply or null section
                        // empties them rather than keeping stale entries.
                        hotList.clear();
                        historyList.clear();
                        if (info != null && info.getHotRecommendList() != null) {
                            hotList.addAll(info.getHotRecommendList());
                        }
                        if (info != null && info.getSearchRecordList() != null) {
                            historyList.addAll(info.getSearchRecordList());
                        }
                        getView().setupHotRecommend();
                        getView().setupHistoryList();
                    }

                    @Override
                    public void onError(int errorCode, String message, String failResult) {
                        if (getView() == null || getView().isViewFinishing()) return;
                        // On error the lists keep their earlier contents and only the sections'
                        // visibility is recomputed.
                        getView().updateHotVisibility();
                        getView().updateHistoryVisibility();
                    }
                });
    }

    public void search(final String keyword) {
        // Set before the request so that a reply for an older keyword can be recognised. Example:
        // typing "ca" then "cat" sends two requests; if the reply for "ca" arrives last, "ca" does
        // not equal "cat" and that reply is dropped.
        lastKeyword = keyword;
        api.searchResource(TAG, AccountPreferences.getUserCode(context), AccountPreferences.getSchoolCode(context), keyword,
                new ApiCallback<ApiResponse<List<GardenCourseList>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<List<GardenCourseList>> response) {
                        if (getView() == null || getView().isViewFinishing() || !keyword.equals(lastKeyword)) return;
                        // Replaced rather than appended: each search shows one full result set,
                        // and a null value shows none.
                        resultList.clear();
                        if (response.getValue() != null) {
                            resultList.addAll(response.getValue());
                        }
                        getView().setupResultList();
                    }

                    @Override
                    public void onError(int errorCode, String message, String failResult) {
                        if (getView() == null || getView().isViewFinishing()) return;
                        getView().showToast(CommonToast.ToastType.ERROR, failResult);
                    }
                });
    }

    /** 本地列表由历史适配器更新，这里只记到服务端 */
    public void saveHistory(Account account, GardenCourseList item) {
        // Only the item id is sent; user and school come from the given Account rather than from
        // AccountPreferences as in the loads.
        api.saveSearchRecord(TAG, account.getUserId(), account.getScholCode(), item.getId(), new SilentCallback());
    }

    public void clearHistory(Account account) {
        // Clearing uses the same save call with an empty id in place of an item id.
        api.saveSearchRecord(TAG, account.getUserId(), account.getScholCode(), "", new SilentCallback());
    }

    /**
     * Ignores start, reply and error, so neither saving nor clearing history reports success or
     * failure to the view.
     */
    private static class SilentCallback extends ApiCallback<ApiResponse<String>> {
        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(ApiResponse<String> response) {
        }

        @Override
        public void onError(int errorCode, String message, String failResult) {
        }
    }
}
