/*
 * Keeps a per-class footprint list in footBeans and moves it between the server, a local database
 * table and the view. loadFromServer fetches statistics for the school, grade, class, teacher and
 * date range given to the constructor. A successful load replaces the list, refreshes the view and
 * rebuilds the '|'-joined ids of users whose parent count is zero. remindParents sends those ids,
 * so it only has something to send after a load has returned. loadFromDatabase and saveToDatabase
 * run through the inherited executor. Both network requests share one callback class, told apart
 * by a request code.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.timeline.dao.GrowFootDao;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.GrowFootBean;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class GrowFootPresenter extends BasePresenter<GrowFootContract.GrowFootView> implements GrowFootContract.GrowFootActions {
    /**
     * Request codes passed to GrowFootCallback, so one callback class can tell a list load from a
     * reminder.
     */
    private final static int LOAD_REQUEST = 1;
    private final static int REMIND_REQUEST = 2;

    final String logTag = "GrowFootManageAct";

    private Context context;
    private GrowingApi timelineManager;
    private GrowFootDao growFootDao;

    private String schoolId;
    private String gradeId;
    private String classId;
    private String teacherId;
    private String startDate;
    private String endDate;
    private String parentId;
    private String childId;

    /**
     * Backs the view's list. getFootList returns this same instance, so the view sees in-place
     * clear/addAll updates instead of receiving a new list.
     */
    private List<GrowFootBean> footBeans = new ArrayList<>();
    /**
     * Rebuilt by collectUserIds after each successful server load. While it is null or empty,
     * remindParents shows a tip instead of sending a request.
     */
    private StringBuffer selectedUserIds;

    public GrowFootPresenter(GrowFootContract.GrowFootView view,
                             Context context, String schoolId, String gradeId, String classId,
                             String teacherId, String startDate, String endDate, String parentId, String childId) {
        super(view);

        this.context = context;
        this.schoolId = schoolId;
        this.gradeId = gradeId;
        this.classId = classId;
        this.teacherId = teacherId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.parentId = parentId;
        this.childId = childId;
        this.timelineManager = new GrowingApi();

        // The DAO is obtained once from the app database for this context and reused by both
        // database tasks.
        growFootDao = AppDatabase.getDatabase(context).growFootDao();
    }

    public List<GrowFootBean> getFootList() {
        return footBeans;
    }

    @Override
    public void createView() {
        // The list starts hidden and becomes visible only when a server load returns at least one
        // row.
        getView().setListVisible(false);
    }

    @Override
    public void destroyView() {
        super.destroyView();

        footBeans.clear();
    }

    @Override
    public void loadFromDatabase() {
        // Without the inherited executor, nothing is read and the view is not refreshed.
        if (executor == null) {
            return;
        }

        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return queryFootList();
            }

            @Override
            protected void onPostExecute(Object result) {
                // The result is cast unchecked back to the list type that queryFootList produced.
                applyFootList((List<GrowFootBean>) result);
            }

            protected List<GrowFootBean> queryFootList() {
                List<GrowFootBean> list = null;
                try {
                    // Any DAO exception is printed and yields null, which applyFootList treats the
                    // same as an empty result.
                    list = growFootDao.getAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

            protected void applyFootList(List<GrowFootBean> beans) {
                // Runs the base TaskCallback post-execute handling before updating the list.
                super.onPostExecute(beans);

                // A null or empty result keeps the current rows, but the view is still told to
                // refresh.
                if (beans != null && beans.size() > 0) {
                    footBeans.clear();
                    footBeans.addAll(beans);
                }
                getView().refreshList();
            }
        });
    }

    @Override
    public void saveToDatabase() {
        if (executor == null || footBeans == null) {
            return;
        }

        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return persistFootList();
            }

            protected Void persistFootList() {
                try {
                    // Delete-then-insert replaces the whole table with the current list. Each step
                    // has its own try, so a failed delete still lets the insert run, and both
                    // kinds of failure are only logged.
                    growFootDao.deleteAll();
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
                try {
                    growFootDao.insertAll(footBeans);
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
                return null;
            }
        });
    }


    /**
     * 获取成长轨迹列表
     */
    public void loadFromServer() {
        // With no network the request is never sent; the view gets an error toast and its loading
        // indicator is hidden.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.network_not_connected));
            getView().hideLoading();
            return;
        }
        // Passes LOAD_REQUEST so the shared callback takes the list-update branch.
        timelineManager.getGrowStatisticsByClass(logTag, schoolId, gradeId, classId, teacherId, startDate, endDate, new GrowFootCallback<List<GrowFootBean>>(LOAD_REQUEST));
    }

    /**
     * 催促家长
     */
    public void remindParents() {
        if (selectedUserIds == null || selectedUserIds.length() == 0) {
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.filemanage_remind_tip));
            return;
        }
        // Sends the ids exactly as collectUserIds joined them, for example "A|C".
        timelineManager.addGrowNotice(logTag, selectedUserIds.toString(), schoolId, parentId, childId, new GrowFootCallback<Void>(REMIND_REQUEST));
    }

    /**
     * Starts a fresh buffer and appends getUserId for each row whose getParentCount() is 0,
     * putting '|' between entries. For example, rows A (count 0), B (count 2) and C (count 0) give
     * "A|C"; if no row qualifies, the buffer stays empty.
     */
    private void collectUserIds() {
        selectedUserIds = new StringBuffer();
        if (footBeans != null && footBeans.size() > 0) {
            for (int i = 0; i < footBeans.size(); i++) {
                if (footBeans.get(i).getParentCount() == 0) {
                    if (selectedUserIds.length() != 0) {
                        selectedUserIds.append("|");
                    }
                    selectedUserIds.append(footBeans.get(i).getUserId());
                }
            }
        }
    }


    /**
     * Handles both requests; requestType picks the branch. The error and success handlers return
     * early once the view reports it is inactive.
     */
    class GrowFootCallback<T> extends  ApiCallback {
        private int requestType;

        public GrowFootCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onError(int code, String error, String msg) {
            if (!getView().isViewActive()) return;
            getView().hideLoading();
            if (requestType == REMIND_REQUEST) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.remind_failure));
            } else if (requestType == LOAD_REQUEST) {
                // A failed load also stops the pull-to-refresh indicator; a failed reminder only
                // shows its toast.
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.load_data_failure));
                getView().stopRefresh();
            }
        }

        @Override
        public void onResponse(Object response) {
            // The response is cast raw to ApiResponse, and the list type is recovered inside
            // handleResult.
            handleResult((ApiResponse) response);
        }

        @Override
        public void onStart() {
        }

        public void handleResult(ApiResponse<T> response) {
            if (!getView().isViewActive()) return;
            getView().hideLoading();
            if (requestType == LOAD_REQUEST) {
                List<GrowFootBean> footList = (List<GrowFootBean>) response.getValue();
                // A null or empty list leaves the previous rows and the list visibility unchanged.
                if (footList != null && footList.size() > 0) {
                    footBeans.clear();
                    footBeans.addAll(footList);
                    getView().setListVisible(true);
                }
                getView().refreshList();
                getView().stopRefresh();
                // Runs even when the response was empty, so the ids then reflect whatever list is
                // still held.
                collectUserIds();
            }
            if (requestType == REMIND_REQUEST) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.remind_success));
            }
        }
    }

}
