/*
 * Runs the appraisal edit flow for one class context: unix and the current and former class codes
 * are fixed at construction and sent with every request. editFirst loads the question group
 * (request code 41) into appraises. editSecond adds a new appraisal (273), and editWithPage edits
 * one by pageId (137). One inner callback routes start, error and response to the view by code,
 * and the star helpers change the loaded questions in place.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 测评 编辑 实现
 */
public class AppraiseEditPresenterImpl extends BasePresenter<AppraiseEditContract.AppraiseEditView>
        implements AppraiseEditContract.AppraiseEditPresenter {

    private String unix;
    private String classCode;
    private String oldClassCode;

    private AppraiseApi api;

    /**
     * Created once and only ever cleared and refilled, so the list returned by getAppraises stays
     * the live list.
     */
    private List<Appraise> appraises = new ArrayList<>();

    public AppraiseEditPresenterImpl(AppraiseEditContract.AppraiseEditView view, String unix,  String classCode, String oldClassCode) {
        super(view);
        this.unix = unix;
        this.classCode = classCode;
        this.oldClassCode = oldClassCode;
        api = new AppraiseApi();
    }

    @Override
    public void createView() {
        // The view enters its loading state as soon as it is created, before editFirst is called.
        getView().showLoading();
    }

    /**
     *
     * @param buserids 学生id
     * @param gradeCodeGBK 年级code
     * @param titleType 页面type
     */
    public void editFirst(String buserids, final String gradeCodeGBK, final int titleType) {
        api.getGrowReportTitleList(TAG, unix, classCode, oldClassCode, buserids, gradeCodeGBK, titleType, new EditCallback(41));

    }

    /**
     * @param buserids 学生id
     * @param context 描述内容
     * @param appraises 题目列表字符串
     * @param titleType 页面type
     */
    public void editSecond(String buserids, final String context, String appraises, final int titleType) {
        api.addAppraise(TAG, unix, classCode, oldClassCode, buserids, context, appraises, titleType, new EditCallback(273));
    }

    /**
     * @param buserids 学生id
     * @param context 描述内容
     * @param appraises 题目列表字符串
     * @param titleType 页面type
     * @param pageId pageId
     */
    public void editWithPage(String buserids, final String context, String appraises, final int titleType, final String pageId) {
        api.editAppraise(TAG, unix, classCode, oldClassCode, buserids, context, appraises, titleType, pageId, new EditCallback(137));
    }

    // 请求码: 41 题目组, 273 提交, 137 编辑
    class EditCallback<T> extends ApiCallback {

        private int requestCode;

        public EditCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the three known codes reach the view; a callback built with any other code
            // starts silently.
            if (requestCode == 41) {
                getView().onRequestStart(requestCode);
            } else if (requestCode == 273) {
                getView().onRequestStart(requestCode);
            } else if (requestCode == 137) {
                getView().onRequestStart(requestCode);
            }
        }

        @Override
        public void onError(int code, String apiName, String error) {
            // dismissLoading runs on every failure before the code-specific error and its text are
            // passed on.
            getView().dismissLoading();
            if (requestCode == 41) {
                getView().onRequestError(requestCode, error);
            } else if (requestCode == 273) {
                getView().onRequestError(requestCode, error);
            } else if (requestCode == 137) {
                getView().onRequestError(requestCode, error);
            }
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ApiResponse<T>) obj);
        }

        public void handleResponse(ApiResponse<T> obj) {
            getView().dismissLoading();
            if (requestCode == 41) {
                List<Appraise> list = null;

                try {
                    list = (List<Appraise>) obj.getValue();
                } catch (Exception e) {
                    // 解析失败时忽略
                }

                // A null, uncastable or empty question list leaves the questions loaded earlier in
                // place.
                if (list != null && list.size() > 0) {
                    setAppraises(list);
                }
                getView().showLoading();
            } else if (requestCode == 273) {
                getView().hideLoading();
            } else if (requestCode == 137) {
                // Only a successful edit reports completion; an add (273) just hides the loading
                // state.
                getView().showEditDone();
            }
        }
    }

    public void setAppraises(List<Appraise> list) {
        // A null list is ignored. Otherwise the contents are copied into the existing list instead
        // of replacing it.
        if (list != null) {
            appraises.clear();
            appraises.addAll(list);
        }
    }

    public List<Appraise> getAppraises() {
        return appraises;
    }

    public void setAllStars (boolean isCheck) {
        for (int i=0; i < appraises.size(); i++) {
            // Checking gives every question the full 3 stars; unchecking resets every question to
            // 0.
            appraises.get(i).setStarCount(isCheck ? 3.0f : 0.0f);
        }
    }

    public boolean allStarsSet() {
        for (int i=0; i < appraises.size(); i++) {
            // The full mark is compared exactly with 3.0f, the value setAllStars writes. For stars
            // 3.0 and 2.5 the loop returns false at the second item, and an empty list gives true.
            if (appraises.get(i).getStarCount() != 3.0f) {
                return false;
            }
        }
        return true;
    }

}
