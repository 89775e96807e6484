/*
 * Shows a user's list of activities, first from the local database and then from the server.
 * refreshData reads the rows saved for userId on the executor and, if any exist, puts them in
 * dataList. loadData requests a page from the server, and its ActivitiesCallback passes the page
 * to onDataResponse with a cache listener that replaces the user's saved rows. Both paths fill
 * dataList, which the view reads through getDataList.
 */
package com.elbevik.app.child.modules.find.edu;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.find.manager.FindApi;
import com.elbevik.app.child.modules.find.manager.FindDao;
import com.elbevik.app.child.modules.find.model.ChildActivities;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesPresenter extends BasePresenter<FindContract.ChildActivitiesView> implements FindContract.Presenter {
    private FindApi activitiesManager;
    private FindDao dao;
    private String activityId;
    private String classId;  //班级ID
    private String userId;  // 用户ID
    private List<ChildActivities> dataList = new ArrayList<ChildActivities>();

    public List<ChildActivities> getDataList() {
        return dataList;
    }

    public ActivitiesPresenter(FindContract.ChildActivitiesView view, Context context, String activityId, String classId, String userId) {
        super(view);

        this.activityId = activityId;
        this.classId = classId;
        this.userId = userId;
        activitiesManager = new FindApi();
        // The DAO serves both the cached read in refreshData and the cache write after each server
        // page.
        dao = AppDatabase.getDatabase(context).findDao();
    }

    @Override
    public void createView() {
        getView().showDataList();
    }

    @Override
    public void refreshData() {
        // Without an executor, nothing is read from the database.
        if (executor == null) {
            return;
        }
        executor.execute(new TaskRunner.TaskCallback() {
            @SuppressWarnings("unchecked")
            @Override
            protected Object doInBackground() {
                return loadFromDb();
            }

            @Override
            protected void onPostExecute(Object result) {
                applyCachedList((List<ChildActivities>) result);
            }

            protected List<ChildActivities> loadFromDb() {
                List<ChildActivities> activitiesList = null;
                // Any database exception yields null, which applyCachedList treats like an empty
                // result.
                try {
                    activitiesList = dao.getActivities(userId);
                } catch (Exception e) {
                }
                return activitiesList;
            }

            protected void applyCachedList(List<ChildActivities> cachedList) {
                // Calls TaskCallback's own onPostExecute, which the override above replaced,
                // before the list is applied.
                super.onPostExecute(cachedList);
                // A null or empty cache leaves dataList and the view unchanged, so an empty
                // database never clears a list that is already shown.
                if (cachedList != null && cachedList.size() > 0) {
                    dataList.clear();
                    dataList.addAll(cachedList);
                    getView().showDataList();
                }
            }
        });
    }

    @Override
    public void loadData(boolean isPull) {
        if (isPull) {
            // A pull resets paging to page 1; otherwise the request uses the current page.
            currentPage = 1;
        }
        activitiesManager.getActivityList(TAG, userId, activityId, classId, currentPage, new ActivitiesCallback(41));
    }

    class ActivitiesCallback<T> extends ApiCallback {
        private int requestType;

        public ActivitiesCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 41) {
                // Type 41 is the only type loadData sends, so every list request shows the
                // refreshing state.
                getView().showRefreshing();
            }
        }

        @Override
        public void onError(int errorType, String msg, String logInfo) {
            getView().dismissLoading();
            // A failed list request shows the empty view and stops the refresh indicator.
            if (requestType == 41) {
                getView().showEmptyView();
                getView().finishRefresh();
            }
        }

        @Override
        public void onResponse(Object t) {
            handleResponse((ApiResponse<T>) t);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 41) {
                try {
                    PageInfo<ChildActivities> list = (PageInfo<ChildActivities>) response.getValue();
                    onDataResponse(dataList, list, new OnDataCacheListener<List<ChildActivities>>() {
                        @Override
                        public void onComplete(boolean cacheModified) {
                        }

                        @Override
                        public boolean cache(List<ChildActivities> data, String cacheKey) {
                            try {
                                // The user's saved rows are deleted first, then each item is
                                // stamped with userId so that dao.getActivities(userId) in
                                // refreshData finds it again.
                                dao.deleteActivities(userId);
                                for (ChildActivities activities : data) {
                                    activities.setUserId(userId);
                                }
                                dao.insertActivities(data);
                            } catch (Exception e) {
                            }
                            // Returns true even when the database write threw, because the catch
                            // above swallows the error.
                            return true;
                        }
                    });

                } catch (Exception e) {

                }
                // These run even when the page could not be read, so the refresh indicator stops
                // after every list reply.
                getView().showDataList();
                getView().finishRefresh();
            }
        }
    }
}
