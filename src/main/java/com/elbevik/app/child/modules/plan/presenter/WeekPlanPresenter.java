/*
 * Loads class week plans page by page and pushes each result to the view. loadData shows a loading
 * indicator and fetches the first page. Later loadPlans calls either restart at page 1 or fetch
 * the inherited currentPage. The client flag fixed at construction chooses between the teacher
 * request, which adds the teacher id and role, and the student/parent request.
 */
package com.elbevik.app.child.modules.plan.presenter;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.plan.data.PlanApi;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 周计划列表（老师端/家长端旧列表）：按页向服务端取班级周计划，教师客户端带用户编号和类型。
 */
public class WeekPlanPresenter extends BasePresenter<WeekPlanContract.WeekPlanView> {

    private PlanApi planApi = new PlanApi();
    /**
     * Starting list for non-refresh loads: the response handler copies it, then appends the new
     * page to the copy.
     */
    private List<WeekPlan> plans = new ArrayList<>();
    private String schoolId;
    private String classId;
    private String teacherId;
    private int userRole;
    private boolean teacherClient;

    public WeekPlanPresenter(WeekPlanContract.WeekPlanView view, String schoolId, String classId, String teacherId, int userRole, boolean teacherClient) {
        super(view);
        this.schoolId = schoolId;
        this.classId = classId;
        this.teacherId = teacherId;
        this.userRole = userRole;
        this.teacherClient = teacherClient;
    }

    public List<WeekPlan> getPlans() {
        return plans;
    }

    @Override
    public void createView() {
        // 先建好列表适配器，之后的 showPlans 才有处可放
        getView().refreshPlanList();
    }

    /** 第一次进入：显示加载并取第一页 */
    public void loadData() {
        getView().showLoading();
        loadPlans(true);
    }

    /**
     * refresh resets currentPage to 1 before the request. Otherwise the request uses the page that
     * the last non-empty load advanced to.
     */
    public void loadPlans(final boolean refresh) {
        if (refresh) {
            currentPage = 1;
        }
        ApiCallback<ApiResponse<PageResult<WeekPlan>>> callback = new ApiCallback<ApiResponse<PageResult<WeekPlan>>>() {
            @Override
            public void onResponse(ApiResponse<PageResult<WeekPlan>> response) {
                getView().dismissLoading();
                getView().hideRefreshing();
                PageResult<WeekPlan> page = response.getValue();
                // A missing page or a missing list counts as empty, so the later branches never
                // see null.
                List<WeekPlan> list = page == null || page.getList() == null ? new ArrayList<WeekPlan>() : page.getList();
                // On refresh the copy starts empty, so the first page replaces what was shown.
                // Otherwise the new page is appended after a copy of plans.
                List<WeekPlan> all = new ArrayList<>(refresh ? new ArrayList<WeekPlan>() : plans);
                all.addAll(list);
                getView().showPlans(all);
                getView().refreshPlanList();
                getView().updateEmptyView();
                // An empty first page shows the no-data state, and an empty later page shows
                // no-more-data. A non-empty page, which means page is non-null here, advances
                // currentPage only when the server reports a next page.
                if (list.isEmpty()) {
                    if (refresh) {
                        getView().showNoData();
                    } else {
                        getView().showNoMoreData();
                    }
                } else if (page.hasNextPage()) {
                    currentPage++;
                }
            }

            @Override
            public void onStart() {
            }

            // Errors only clear the loading and refresh indicators; currentPage and the shown list
            // stay as they were.
            @Override
            public void onError(int errorCode, String message, String exceptionName) {
                getView().dismissLoading();
                getView().hideRefreshing();
                getView().updateEmptyView();
            }
        };
        if (teacherClient) {
            planApi.loadTeacherPlans(TAG, schoolId, classId, teacherId, userRole, currentPage, callback);
        } else {
            planApi.loadStudentParentPlans(TAG, schoolId, classId, currentPage, callback);
        }
    }
}
