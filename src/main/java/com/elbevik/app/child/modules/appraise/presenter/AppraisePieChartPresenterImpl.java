/*
 * Loads one student's appraisal result in two independent requests. Code 40 fetches the chart
 * summary and passes it straight to the view. Code 41 fetches the detail answers and hands them,
 * with the details list, to onDataResponse from BasePresenter. After each detail reply,
 * buildAppraises splits details into a title (taken from an item with id "0") and Appraise objects
 * for the other items. destroyView clears both lists.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.elbevik.app.child.modules.appraise.model.AppraiseDetail;
import com.elbevik.app.child.modules.appraise.model.AppraisePieChart;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 测评结果 详情 实现
 */
public class AppraisePieChartPresenterImpl extends BasePresenter<AppraisePieChartContract.AppraisePieChartView> implements AppraisePieChartContract.AppraisePieChartPresenter {


    private List<AppraiseDetail> details;
    private ArrayList<Appraise> appraises = new ArrayList<>(); // 测评题目列表

    /**
     * Starts as an empty string and keeps its last value when a detail reply has no item with id
     * "0".
     */
    private String title = ""; // 汇总标题 去掉title 后的 details 列表 为 appraises
    private AppraiseApi api;

    public AppraisePieChartPresenterImpl(AppraisePieChartContract.AppraisePieChartView view) {
        super(view);
        details = new ArrayList<>();
        api = new AppraiseApi();
    }

    public List<AppraiseDetail> getDetails() {
        return details;
    }

    @Override
    public void createView() {
        getView().showDetailTitle();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        details.clear();
        appraises.clear();
    }

    // 加载插图结果
    public void loadPieChart(String unix, String userId, String accountType, String studentUserId, int titleType) {
        api.getStudentAppraiseDetail(TAG, unix, userId, accountType, studentUserId, titleType, new PieChartCallback(40));
    }

    // 加载详情
    public void loadDetailAnswers(String  unix, String appraiseUserType, String userId, String accountType, String studentUserId, int titleType) {
        api.getStudentAppraiseDetailAnswerList(TAG, unix, appraiseUserType, userId, accountType, studentUserId, titleType, new PieChartCallback(41));
    }

    class PieChartCallback<T> extends ApiCallback {

        private int requestCode;

        public PieChartCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Each request, whatever its code, reports its start to the view.
            getView().onRequestStart(requestCode);
        }

        @Override
        public void onError(int code, String apiName, String error) {
            // Both the base dismissLoading and the contract's hideLoading run before the error is
            // reported.
            getView().dismissLoading();
            getView().hideLoading();
            getView().onRequestError(requestCode);
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ApiResponse<T>) obj);
        }

        public void handleResponse(ApiResponse<T> obj) {
            getView().dismissLoading();
            // 41: 详情列表, 40: 饼图结果
            if (requestCode == 41) {

                List<AppraiseDetail> list = null;
                try {
                    list = (List<AppraiseDetail>) obj.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // No listener is passed here; a failed cast passes null.
                onDataResponse(details, list, null);
                // The view is refreshed before buildAppraises runs. During refreshDetailView,
                // getAppraises and getTitle therefore still hold what the previous reply built.
                getView().showDetailTitle();
                getView().refreshDetailView();
                getView().hideLoading();
                buildAppraises();
            }

            else if (requestCode == 40) {

                List<AppraisePieChart> list = null;
                try {
                    list = (List<AppraisePieChart>) obj.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty or missing chart is reported through onRequestError with code 40
                // instead of being drawn.
                if (list == null || list.size() <= 0) {
                    getView().onRequestError(requestCode);
                } else {
                    getView().showPieChart(list);
                }
            }
        }
    }

    // 由详情列表构造测评题目列表, id 为 "0" 的项是汇总标题
    private void buildAppraises() {

        // Rebuilt from scratch on each call, so repeated replies do not add up.
        appraises.clear();
        if (details.size() > 0) {
            for (AppraiseDetail detail : details) {
                // Calling equals on the literal means a null id does not throw and counts as an
                // ordinary question. If several items have id "0", the last title wins. For ids
                // "0", "12" and "13", the title comes from the first item and appraises gets two
                // entries.
                if ("0".equals(detail.getId())) {
                    title = detail.getTitle();
                } else {
                    // Copies each detail field into an Appraise. The star count is boxed and
                    // converted with StringUtil.toFloat.
                    Appraise appraise = new Appraise(detail.getId(), detail.getParentId(), detail.getParentName(),
                            detail.getName(), detail.getGradeGBK(), detail.getTerm(), detail.getSchool(),
                            detail.getSort(), detail.getType(), detail.getUserType(), detail.getMonth(),
                            detail.getStatus(), detail.getBgImg(), detail.getCreateDate(), detail.getUpdateDate(),
                            StringUtil.toFloat((Object) detail.getStarCount()));
                    appraises.add(appraise);
                }
            }
        }

    }

    public ArrayList<Appraise> getAppraises() {
        return appraises;
    }

    public String getTitle() {
        return title;
    }
}
