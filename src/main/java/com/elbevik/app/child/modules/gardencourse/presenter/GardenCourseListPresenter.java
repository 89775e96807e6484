/*
 * Fetches pages of garden courses for the current user and school and merges them into one list
 * that the view's adapter shows. Every public loader funnels into load with a type from
 * GardenCourseTypeEnum; only the category loaders pass a category id and only the folder loader
 * passes a folder id. Folder loading starts at page one and keeps requesting pages from the
 * response callback until the server reports no next page. Each callback first checks that the
 * view still exists and is not finished.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.GardenCourseTypeEnum;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 园本课程列表：分类、精选/最新/热门、文件夹，按页加载（每页15条）到同一个列表
 */
public class GardenCourseListPresenter extends BasePresenter<GardenCourseListContract.IView> {

    private static final int PAGE_SIZE = 15;
    private final Context context;
    private final GardenCourseApi api = new GardenCourseApi();
    private final List<GardenCourseList> courseList = new ArrayList<>();

    public GardenCourseListPresenter(GardenCourseListContract.IView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    /**
     * Both getters return the same live list, so anything changed through one is seen through the
     * other and by load.
     */
    public List<GardenCourseList> getCourseList() {
        return courseList;
    }

    public List<GardenCourseList> getDataList() {
        return courseList;
    }

    public void loadRecommendCourses(boolean isFirstPage, Account account) {
        load(isFirstPage, account.getUserId(), GardenCourseTypeEnum.RECOMMEND.getValue(), "", "");
    }

    public void loadNewCourses(boolean isFirstPage, Account account) {
        load(isFirstPage, account.getUserId(), GardenCourseTypeEnum.NEW.getValue(), "", "");
    }

    public void loadHotRecommendCourses(boolean isFirstPage, Account account) {
        load(isFirstPage, account.getUserId(), GardenCourseTypeEnum.HOT_REOCMMEND.getValue(), "", "");
    }

    public void loadCategoryCourses(boolean isFirstPage, Account account, String categoryId) {
        load(isFirstPage, account.getUserId(), GardenCourseTypeEnum.CATEGORY.getValue(), categoryId, "");
    }

    /** 文件夹内容取全：有下一页就接着取，直到最后一页 */
    public void loadFolderCourses(Account account, String folderId) {
        // Always restarts at page one; the pages after it are requested from onResponse.
        load(true, account.getUserId(), GardenCourseTypeEnum.DEFAULT.getValue(), "", folderId);
    }

    public void requestCourseList(boolean isFirstPage, String userId, String categoryId) {
        load(isFirstPage, userId, GardenCourseTypeEnum.CATEGORY.getValue(), categoryId, "");
    }

    private void load(boolean isFirstPage, String userId, int type, String categoryId, String folderId) {
        // A first-page request resets currentPage to 1; otherwise the value left by the previous
        // response is sent.
        if (isFirstPage) {
            currentPage = 1;
        }
        api.getCourseList(TAG, userId, AccountPreferences.getSchoolCode(context), type, categoryId, folderId,
                currentPage, PAGE_SIZE, new ApiCallback<ApiResponse<PageInfo<GardenCourseList>>>() {
                    @Override
                    public void onStart() {
                        if (getView() == null || getView().isViewFinished()) return;
                        getView().onDataLoadStart();
                        getView().onLoadingStart();
                    }

                    @Override
                    public void onResponse(ApiResponse<PageInfo<GardenCourseList>> response) {
                        if (getView() == null || getView().isViewFinished()) return;
                        getView().onLoadSuccess();
                        if (response.getValue() != null) {
                            // onDataResponse merges the page into courseList; a null value leaves
                            // the list as it was, but the adapter is still refreshed and the end
                            // of loading is still reported.
                            onDataResponse(courseList, response.getValue(), null);
                        }
                        getView().refreshAdapter();
                        getView().onDataLoadEnd();
                        // Only the folder type chains requests: each page that has a next page
                        // triggers load(false, ...), which keeps currentPage instead of resetting
                        // it, so the folder fills courseList one page after another.
                        if (type == GardenCourseTypeEnum.DEFAULT.getValue() && response.getValue() != null && response.getValue().hasNextPage()) {
                            load(false, userId, type, categoryId, folderId);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message, String failResult) {
                        if (getView() == null || getView().isViewFinished()) return;
                        // On failure the list is left untouched; the view is told of the failure
                        // and chooses between its empty and content states.
                        getView().onLoadFailed();
                        getView().showEmptyOrContent();
                    }
                });
    }
}
