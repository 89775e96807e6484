/*
 * Loads the classes or departments for a picker from one of two endpoints, and the same callback
 * answers both. The result replaces the shared classList in place. Items whose Code equals one in
 * the caller's selectedClasses are marked checked and handed to the view as the checked subset.
 */
package com.elbevik.app.child.modules.common.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级：教师考勤取学校部门列表（SchoolDepathList），学生考勤取本人的班级列表（SchoolClassList）；
 * 传入的已选班级按 Code 在加载到的列表中勾选
 */
public class GrowPathSelectPresenter extends BasePresenter<GrowPathContract.GrowPathView> {

    private final Context context;
    /**
     * The caller's earlier selection; it may be null, in which case nothing is pre-checked.
     */
    private final List<GrowPathSelectClass> selectedClasses;
    /** 列表页持有的同一个实例，原地填充 */
    private final List<GrowPathSelectClass> classList = new ArrayList<>();

    public GrowPathSelectPresenter(GrowPathContract.GrowPathView view, Context context, List<GrowPathSelectClass> selectedClasses) {
        super(view);
        this.context = context;
        this.selectedClasses = selectedClasses;
    }

    public List<GrowPathSelectClass> getClassList() {
        return classList;
    }

    @Override
    public void createView() {
        getView().showClassList();
    }

    /** 教师考勤：学校部门 */
    public void loadClasses(String schoolId) {
        CommonApi.getInstance().getGrowPathDepartments(TAG, schoolId, new ClassCallback());
    }

    /** 学生考勤：用户所带班级 */
    public void loadFilteredClasses(String userId, String schoolId, int userType) {
        CommonApi.getInstance().getGrowPathClassList(TAG, userId, schoolId, userType, new ClassCallback());
    }

    /**
     * A null result empties the list rather than keeping the previous one.
     */
    private void onClassesLoaded(List<GrowPathSelectClass> classes) {
        classList.clear();
        if (classes != null) {
            classList.addAll(classes);
        }
        List<GrowPathSelectClass> checked = new ArrayList<>();
        if (selectedClasses != null) {
            for (GrowPathSelectClass item : classList) {
                for (GrowPathSelectClass selected : selectedClasses) {
                    // Matching is by Code only, and items with a null Code never match; the break
                    // stops at the first match, so each loaded item enters checked at most once.
                    // For example, loaded A, B, C with selection [B, X] checks only B.
                    if (item.getCode() != null && item.getCode().equals(selected.getCode())) {
                        item.setCheck(true);
                        checked.add(item);
                        break;
                    }
                }
            }
        }
        GrowPathContract.GrowPathView view = getView();
        view.showClassList();
        // The view hears about checked classes only when at least one matched.
        if (!checked.isEmpty()) {
            view.showCheckedClasses(checked);
        }
        view.onLoadComplete();
    }

    private class ClassCallback extends ApiCallback<ApiResponse<ArrayList<GrowPathSelectClass>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(ApiResponse<ArrayList<GrowPathSelectClass>> response) {
            // The response is passed on without checking its status; it is delivered only while a
            // page is still attached.
            if (getView() != null) {
                onClassesLoaded(response.getValue());
            }
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            if (getView() != null) {
                getView().showToast(CommonToast.ToastType.ERROR, errorDetail);
                getView().onLoadComplete();
            }
        }
    }
}
