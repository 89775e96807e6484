/*
 * Keeps the list of week plans for one class and fills it from two sources. The first is the local
 * PlanDao cache, keyed by user code. The second is PlanApi pages, which are merged by the
 * inherited onDataResponse and written back to the cache. The endpoint depends on whether the
 * account has the other role. Bus events 22 and 23 let other components toggle the view's refresh
 * indicator. The subscriptions live from createView to destroyView.
 */
package com.elbevik.app.child.modules.plan.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.plan.data.PlanApi;
import com.elbevik.app.child.modules.plan.data.PlanDao;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class WeekPlanListPresenterImpl extends BasePresenter<WeekPlanListContract.WeekPlanListView> implements WeekPlanListContract.WeekPlanListPresenter {

    private PlanApi planApi;
    private Context context;
    private String userId;
    private String userCode;
    private int userType;
    private String classId;
    private PlanDao planDao;
    /**
     * Shared with the view through getPlans. It is replaced by cached results and merged with
     * remote pages.
     */
    private List<WeekPlan> plans = new ArrayList<>();

    public WeekPlanListPresenterImpl(WeekPlanListContract.WeekPlanListView view, Context context, String classId) {
        super(view);
        this.context = context;
        planApi = new PlanApi();
        // The userId field holds the school code from AccountPreferences, and it is sent as the
        // first id in both list requests.
        userId = AccountPreferences.getSchoolCode(context);
        userCode = AccountPreferences.getUserCode(context);
        this.classId = classId;
        userType = AccountPreferences.getUserType(context);
        planDao = AppDatabase.getDatabase(context).weekPlanDao();
    }

    public List<WeekPlan> getPlans() {
        return plans;
    }

    @Override
    public void createView() {
        registerBusEvents();
        // Renders the current list immediately, which is empty on a fresh presenter, before any
        // cache or network load.
        getView().showPlans();
    }

    @Override
    public void destroyView() {
        // Unregistering before the base teardown stops bus events from reaching a view that is
        // being released.
        RxBus.getInstance().unRegister(this);
        super.destroyView();
        // Cleared last, so a reused presenter starts empty.
        plans.clear();
    }

    // Bus events 22 and 23 toggle the refreshing state on and off.
    private void registerBusEvents() {
        RxBus.getInstance().register(this, 22, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean event) throws Exception {
                onRefreshEvent(event);
            }

            private void onRefreshEvent(Boolean event) throws Exception {
                getView().setRefreshing(true);
            }
        });
        RxBus.getInstance().register(this, 23, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean event) throws Exception {
                onRefreshEvent(event);
            }

            private void onRefreshEvent(Boolean event) throws Exception {
                getView().setRefreshing(false);
            }
        });
    }

    @Override
    public void loadCachedPlans() {
        // With no inherited executor, the cache is not read and the list stays as it was.
        if (executor == null) return;
        executor.execute(new TaskRunner.TaskCallback<List<WeekPlan>>() {
            @Override
            protected List<WeekPlan> doInBackground() {
                return queryPlans();
            }

            @Override
            protected void onPostExecute(List<WeekPlan> result) {
                applyCachedPlans(result);
            }

            protected List<WeekPlan> queryPlans() {
                try {
                    // A DAO failure becomes null, which applyCachedPlans treats as no cached data.
                    return planDao.queryByUserCode(userCode);
                } catch (Exception e) {
                    return null;
                }
            }

            protected void applyCachedPlans(List<WeekPlan> result) {
                super.onPostExecute(result);
                // An empty or null cache leaves the current list and the view untouched, rather
                // than blanking plans that are already shown.
                if (result != null && result.size() > 0) {
                    plans.clear();
                    plans.addAll(result);
                    getView().showPlans();
                }
            }
        });
    }

    @Override
    public void loadPlans(boolean firstLoading) {
        // The first load resets paging to page 1. Later calls reuse the inherited currentPage.
        if (firstLoading) {
            currentPage = 1;
        }
        // The student/parent endpoint omits userCode and userType. The teacher endpoint sends
        // both.
        if (AccountPreferences.isOtherRole(context)) {
            planApi.loadStudentParentPlans(TAG, userId, classId, currentPage, new ListResponseCallback<>(41));
        } else {
            planApi.loadTeacherPlans(TAG, userId, classId, userCode, userType, currentPage, new ListResponseCallback<>(41));
        }
    }

    // Request type 41 loads a page of plans.
    class ListResponseCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestType;

        public ListResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int errorCode, String message, String exceptionName) {
            getView().dismissLoading();
            if (requestType == 41) {
                // Both failure and empty states are signalled; the view decides what to show for
                // the current list.
                getView().showLoadMoreFailure();
                getView().showEmptyView();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 41) {
                try {
                    // Refreshes the unread count for the plan module before the page is merged.
                    AppUtil.syncModuleUnreadMessage(context, CategoryEnum.PLAN);
                    PageResult tListWrapper = (PageResult) response.getValue();
                    // onDataResponse merges the page into plans and hands the plans to cache to
                    // this listener.
                    onDataResponse(plans, tListWrapper, new OnDataCacheListener<List<WeekPlan>>() {
                        @Override
                        public boolean cache(List<WeekPlan> value, String key) {
                            return saveToCache(value, key);
                        }

                        private boolean saveToCache(List<WeekPlan> newPlans, String key) {
                            try {
                                // Deletes all rows for this user code first, so the cache holds
                                // only the list passed in here.
                                planDao.deleteByUserCode(userCode);
                                for (WeekPlan newPlan : newPlans) {
                                    // Stamps each plan with the user code, so queryByUserCode
                                    // finds it on the next cached load.
                                    newPlan.setUserCode(userCode);
                                }
                                planDao.insertAll(newPlans);
                            } catch (Exception e) {
                            }
                            // Reports success even when the delete or insert threw, because the
                            // exception is swallowed.
                            return true;
                        }

                        @Override
                        public void onComplete(boolean result) {

                        }

                    });
                } catch (Exception ignored) {
                }
                // Runs even if parsing or merging threw, so the view always re-renders from the
                // current list.
                getView().showPlans();
                getView().showEmptyView();
            }
        }
    }
}
