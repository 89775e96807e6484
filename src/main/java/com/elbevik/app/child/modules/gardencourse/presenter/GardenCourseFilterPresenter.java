/*
 * Lists the second-level columns under one top-level column. loadCourseList fetches the whole
 * basic info and clears categoryList. It then scans the top-level columns for the one whose id, as
 * a string, equals categoryId and copies each of its children as a GardenCourseCategory. The view
 * reads the result through getCategoryList once initAdapter is called, and every callback is
 * skipped when the view is gone or detached.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.model.GardenCourseCategory;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.CategoryInfo;
import com.elbevik.app.child.modules.gardencourse.model.PubBaseInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目筛选：从 GetResourceBasicInfo 的栏目树取 categoryId 栏目的二级栏目
 */
public class GardenCourseFilterPresenter extends BasePresenter<GardenCourseContract.FilterView> {

    private final Context context;
    private final GardenCourseApi api = new GardenCourseApi();
    private final List<GardenCourseCategory> categoryList = new ArrayList<>();

    public GardenCourseFilterPresenter(GardenCourseContract.FilterView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public List<GardenCourseCategory> getCategoryList() {
        return categoryList;
    }

    /**
     * Each call fetches the full column tree again and replaces the list rather than adding a page
     * to it.
     */
    public void loadCourseList(boolean isFirstPage, final String categoryId) {
        api.getBasicInfo(TAG, AccountPreferences.getUserCode(context), AccountPreferences.getSchoolCode(context),
                new ApiCallback<ApiResponse<PubBaseInfo>>() {
                    @Override
                    public void onStart() {
                        if (getView() == null || !getView().isAttached()) return;
                        getView().onDataLoadStart();
                        getView().showLoading();
                    }

                    @Override
                    public void onResponse(ApiResponse<PubBaseInfo> response) {
                        if (getView() == null || !getView().isAttached()) return;
                        getView().onRefreshComplete();
                        // Cleared before the refill so repeated loads do not stack entries. A
                        // categoryId with no match, or a matching column with null children,
                        // leaves the list empty.
                        categoryList.clear();
                        PubBaseInfo info = response.getValue();
                        if (info != null && info.getCategoryList() != null) {
                            for (CategoryInfo category : info.getCategoryList()) {
                                // The comparison is on strings: id 12 matches "12" but not "012"
                                // or " 12". Every matching column is copied, so two columns with
                                // the same id would add both sets of children.
                                if (String.valueOf(category.getId()).equals(categoryId) && category.getCategoryList() != null) {
                                    for (CategoryInfo.CategoryListBeanX child : category.getCategoryList()) {
                                        // Child ids become strings the same way, so they can be
                                        // passed on as category ids.
                                        categoryList.add(new GardenCourseCategory(String.valueOf(child.getId()), child.getName()));
                                    }
                                }
                            }
                        }
                        getView().initAdapter();
                    }

                    @Override
                    public void onError(int errorCode, String message, String failResult) {
                        if (getView() == null || !getView().isAttached()) return;
                        getView().stopRefreshing();
                        getView().showToast(CommonToast.ToastType.ERROR, failResult);
                        // On error categoryList keeps the previous load's entries, and the content
                        // state is updated after the toast.
                        getView().updateContentState();
                    }
                });
    }
}
