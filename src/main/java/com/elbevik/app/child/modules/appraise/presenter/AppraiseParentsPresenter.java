/*
 * Loads a student's appraisals for a date and groups them by school-year name for the view.
 * loadData starts one request with code 41. Its reply calls AppUtil.syncModuleUnreadMessage for
 * the appraisal category, then rebuilds parentsMap and the ordered name list, which getDataList
 * and getStatusList expose as live collections. destroyView clears both collections after the base
 * cleanup.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.AppraiseParents;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseParentsPresenter extends BasePresenter<AppraiseRemindContract.AppraiseRemindView> implements AppraiseRemindContract.AppraiseRemindPresenter {
    /**
     * Keyed by SchoolYearName. A HashMap keeps no order, so schoolYearNames holds the keys in the
     * order they first appear in the reply.
     */
    private Map<String, List<AppraiseParents>> parentsMap = new HashMap<>();
    private List<String> schoolYearNames = new ArrayList<>();
    private AppraiseApi api;
    private Context context;

    public AppraiseParentsPresenter(AppraiseRemindContract.AppraiseRemindView remindView, Context context) {
        super(remindView);
        this.context = context;
        this.api = new AppraiseApi();
    }

    @Override
    public void createView() {
        getView().hideLoading();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        parentsMap.clear();
        schoolYearNames.clear();
    }

    @Override
    public void loadData(String userId, String date) {
        api.getStudentAppraiseList(TAG, userId, date, new ParentsCallback(41));
    }

    /**
     * Returns the presenter's own map, not a copy, so the caller sees each rebuild and the
     * clearing in destroyView.
     */
    public Map<String, List<AppraiseParents>> getDataList() {
        return parentsMap;
    }

    public List<String> getStatusList() {
        return schoolYearNames;
    }

    class ParentsCallback<T> extends ApiCallback {
        private int requestCode;

        public ParentsCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().onRequestStart(this.requestCode);
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ApiResponse<T>) obj);
        }

        @Override
        public void onError(int errorCode, String message, String failResult) {
            getView().dismissLoading();
            getView().showLoading();
            getView().onRequestError(requestCode);
            getView().showRemindDone();
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestCode == 41) {
                // Runs for every code-41 reply before the value is read, whether or not the reply
                // holds any entries.
                AppUtil.syncModuleUnreadMessage(context, CategoryEnum.APPRISE);
                List<AppraiseParents> parentsList = null;
                try {
                    // A failed cast is logged and leaves parentsList null, which the check below
                    // treats like an empty reply.
                    parentsList = (List<AppraiseParents>) response.getValue();
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
                // Only a non-empty list clears and rebuilds the groups; an empty or null reply
                // keeps the previous ones.
                if (parentsList != null && parentsList.size() > 0) {
                    parentsMap.clear();
                    schoolYearNames.clear();
                    // 按学年名称分组
                    for (AppraiseParents parent : parentsList) {
                        // Example: names A, B, A give parentsMap A -> [first, third], B ->
                        // [second] and schoolYearNames [A, B].
                        String schoolName = parent.getSchoolYearName();
                        if (parentsMap.containsKey(schoolName)) {
                            // The list fetched here is the one stored in the map, so adding to it
                            // updates the group in place.
                            List<AppraiseParents> tempList = getDataList().get(schoolName);
                            tempList.add(parent);
                            parentsMap.put(schoolName, tempList);
                        } else {
                            List<AppraiseParents> tempList = new ArrayList<>();
                            tempList.add(parent);
                            parentsMap.put(schoolName, tempList);
                            schoolYearNames.add(schoolName);
                        }
                    }
                }
                getView().hideLoading();
                getView().showLoading();
            }
        }
    }
}
