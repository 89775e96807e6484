/*
 * Loads a class's appraisal students, splits them into done and pending lists, and sends reminders
 * to parents. Both requests share one inner callback whose request code, 41 for the list and 128
 * for the reminder, picks the branch. Each callback returns early when the view is no longer
 * active. The Context is used only to read the loading message string, and the two lists are read
 * by the view through the getters.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.AppraiseList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 测评 学生列表实现
 */
public class AppraiseStudentListPresenterImpl extends BasePresenter<AppraiseStudentListContract.AppraiseStudentListView>
        implements AppraiseStudentListContract.AppraiseStudentListPresenter {

    private Context context;
    private AppraiseApi api;

    /**
     * Both lists are created once and cleared before each refill, so the getters always return the
     * same instances.
     */
    private List<AppraiseList> pendingList;
    private List<AppraiseList> doneList;

    public AppraiseStudentListPresenterImpl(AppraiseStudentListContract.AppraiseStudentListView view,
                                            Context context) {
        super(view);
        this.context = context;
        pendingList = new ArrayList<>();
        doneList = new ArrayList<>();
        api = new AppraiseApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void loadStudentListByType(String unix, String appraiseType, String classCode, String oldClassCode, int titleType) {
        api.getAppraiseUserList(TAG, unix, appraiseType, classCode, oldClassCode, titleType, new StudentListCallback(41));
    }

    @Override
    public void remindParents(String userIds, String schoolCode, String classCode, String oldClassCode) {
        api.remindAppraise(TAG, userIds, schoolCode, classCode, oldClassCode,  new StudentListCallback(128));
    }

    // 请求码: 41 学生列表, 128 一键提醒
    class StudentListCallback<T> extends ApiCallback {

        private int requestCode;

        public StudentListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (!getView().isActive()) return;
            if (requestCode == 41) {
                // The reminder request starts without a loading message.
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int code, String apiName, String error) {
            if (!getView().isActive()) return;
            getView().dismissLoading();
            // A list failure ends the pull-to-refresh and shows the error text. Any other code
            // goes to onRequestError without the text.
            if (requestCode == 41) {
                getView().finishRefresh();
                getView().showMessage(error);
            } else {
                getView().onRequestError(requestCode);
            }
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ApiResponse<T>) obj);
        }

        public void handleResponse(ApiResponse<T> obj) {
            if (!getView().isActive()) return;
            getView().dismissLoading();
            getView().finishRefresh();
            // Any exception from the casts or the split is caught here, after loading and refresh
            // have already been ended above.
            try {
                if (requestCode == 41) {

                    List<AppraiseList> list = (List<AppraiseList>) obj.getValue();
                    getView().finishRefresh();
                    if (list != null && list.size() > 0) {
                        doneList.clear();
                        pendingList.clear();
                        for (AppraiseList ap : list) {
                            // Status "1" marks a completed appraisal; every other value counts as
                            // pending. With statuses "1", "0" and "1", doneList gets two students
                            // and pendingList one.
                            if (ap.getStatus().equals("1")) {
                                doneList.add(ap);
                            } else {
                                pendingList.add(ap);
                            }
                        }
                        getView().hideEmpty();
                    } else {
                        // A null or empty reply clears both lists and then calls showList.
                        doneList.clear();
                        pendingList.clear();
                        getView().showList();
                    }
                } else if (requestCode ==  128) {
                    // The reminder reply is an Integer count passed straight to showCount.
                    Integer count = (Integer) obj.getValue();
                    getView().showCount(count);
                }
            } catch (Exception e) {
                // 数据异常时忽略
            }
        }
    }

    public List<AppraiseList> getPendingList() {
        return pendingList;
    }

    public List<AppraiseList> getDoneList() {
        return doneList;
    }
}
