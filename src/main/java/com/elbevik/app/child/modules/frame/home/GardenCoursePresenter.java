/*
 * Builds the tab set of the garden course channel. The constructor puts one "all" tab first,
 * backed by a list fragment with an empty category id. start fetches the basic info and appends
 * one title, one fragment and one category for each column, keeping the three lists in step. The
 * view reads titles and fragments through the getters and is then told to build its tabs and load
 * the avatar.
 */
package com.elbevik.app.child.modules.frame.home;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.model.GardenCourseCategory;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.child.modules.gardencourse.model.CategoryInfo;
import com.elbevik.app.child.modules.gardencourse.model.PubBaseInfo;
import com.elbevik.app.child.modules.gardencourse.view.fragment.GardenCourseChildFragmentList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 幼学频道：第一个标签页列出全部课程，其后每个栏目（GetResourceBasicInfo 的 categoryList）一个标签页。
 */
public class GardenCoursePresenter extends BasePresenter<GardenCourseContract.View> {

    private final Context context;
    private final GardenCourseApi api = new GardenCourseApi();
    /**
     * titles and fragments run in parallel: index 0 is the all tab and index i+1 is the i-th
     * column.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds only the fetched columns, without the all tab. Two columns give categories a size of 2
     * while titles and fragments have a size of 3.
     */
    private final ArrayList<GardenCourseCategory> categories = new ArrayList<>();

    public GardenCoursePresenter(GardenCourseContract.View view, Context context) {
        super(view);
        this.context = context;
        // 空栏目 id 即全部栏目
        titles.add(context.getString(R.string.garden_course_tab_all));
        fragments.add(GardenCourseChildFragmentList.newInstance(""));
    }

    @Override
    public void createView() {
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public ArrayList<GardenCourseCategory> getCategories() {
        return categories;
    }

    /** 取栏目，每个栏目加一个标签页，然后刷新标签与头像。 */
    public void start() {
        api.getBasicInfo(TAG, AccountPreferences.getUserCode(context), AccountPreferences.getSchoolCode(context),
                new ApiCallback<ApiResponse<PubBaseInfo>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<PubBaseInfo> response) {
                        // Returns when the view is gone or inactive; then no tab is added and
                        // initTabs is not called.
                        if (getView() == null || !getView().isActive()) {
                            return;
                        }
                        PubBaseInfo info = response.getValue();
                        // The isEmpty check stops a second start call from appending duplicate
                        // tabs, so the first successful response decides the columns.
                        if (info != null && info.getCategoryList() != null && categories.isEmpty()) {
                            for (CategoryInfo category : info.getCategoryList()) {
                                // The int column id becomes a string because the list fragment
                                // takes a string id, the same way the all tab passes "".
                                String id = String.valueOf(category.getId());
                                categories.add(new GardenCourseCategory(id, category.getName()));
                                titles.add(category.getName());
                                fragments.add(GardenCourseChildFragmentList.newInstance(id));
                            }
                        }
                        // Runs even when no columns came back, which leaves only the all tab.
                        getView().initTabs();
                        getView().loadUserAvatar();
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        // Errors only show a toast; the tabs built so far stay as they are.
                        if (getView() != null && getView().isActive()) {
                            getView().showToast(CommonToast.ToastType.ERROR, errorBody);
                        }
                    }
                });
    }
}
