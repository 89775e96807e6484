/*
 * Loads the course home in one request and turns each non-empty section of the reply into one row
 * of a shared list that the view's adapter reads. requestHomeData sends the stored user and school
 * codes. Its callback drops the reply if the view is gone or not added. Otherwise it rebuilds
 * dataList in a fixed section order and tells the view to refresh. On error the previous rows stay
 * in dataList, and the view shows a toast and its empty-or-content state.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseHomeBean;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseHomeMultiEntity;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 园本课程首页：一次取回（GetResourceHomeData），每个非空板块一行
 */
public class GardenCourseHomePresenter extends BasePresenter<GardenCourseHomeContract.IView> {

    private final Context context;
    private final GardenCourseApi api = new GardenCourseApi();
    private final List<GardenCourseHomeMultiEntity> dataList = new ArrayList<>();

    public GardenCourseHomePresenter(GardenCourseHomeContract.IView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    /**
     * Returns the live list, not a copy, so the adapter sees each rebuild after refreshAdapter is
     * called.
     */
    public List<GardenCourseHomeMultiEntity> getDataList() {
        return dataList;
    }

    public void requestHomeData() {
        api.getHomeData(TAG, AccountPreferences.getUserCode(context), AccountPreferences.getSchoolCode(context),
                new ApiCallback<ApiResponse<GardenCourseHomeBean>>() {
                    @Override
                    public void onStart() {
                        if (getView() == null || !getView().isViewAdded()) return;
                        getView().onDataLoadStart();
                        getView().showLoadingView();
                    }

                    @Override
                    public void onResponse(ApiResponse<GardenCourseHomeBean> response) {
                        if (getView() == null || !getView().isViewAdded()) return;
                        getView().finishRefresh();
                        // Cleared before refilling so a second load replaces rows instead of
                        // adding to them; a null value therefore leaves the list empty.
                        dataList.clear();
                        GardenCourseHomeBean home = response.getValue();
                        if (home != null) {
                            // Row order is fixed here: plates, then recommended, new and hot. With
                            // an empty new list the rows would be plate, recommend, hot.
                            add(GardenCourseHomeMultiEntity.ITEM_TYPE_PLATE_LIST, home.getPlateList());
                            add(GardenCourseHomeMultiEntity.ITEM_TYPE_RECOMMEND_LIST, home.getRecommendList());
                            add(GardenCourseHomeMultiEntity.ITEM_TYPE_NEW_LIST, home.getNewList());
                            add(GardenCourseHomeMultiEntity.ITEM_TYPE_HOT_RECOMMEND_LIST, home.getHotRecommendList());
                        }
                        getView().refreshAdapter();
                    }

                    @Override
                    public void onError(int errorCode, String message, String failResult) {
                        if (getView() == null || !getView().isViewAdded()) return;
                        getView().completeRefresh();
                        getView().showToast(CommonToast.ToastType.ERROR, failResult);
                        getView().showEmptyOrContent();
                    }
                });
    }

    /**
     * Skips null and empty sections, so the home never gets a row with no items.
     */
    private void add(int type, List<?> list) {
        if (list != null && !list.isEmpty()) {
            dataList.add(new GardenCourseHomeMultiEntity<>(type, list));
        }
    }
}
