/*
 * Declares the view and presenter for the appraisal student list. The presenter loads students by
 * appraisal type for a class and sends a one-tap reminder to their parents, passing results and
 * errors back to the view.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Description: 测评 学生列表 接口
 */
public interface AppraiseStudentListContract {

    interface AppraiseStudentListView extends MvpContract.View2<AppraiseStudentListPresenterImpl> {


        public void onRequestError(int requestCode);

        public void showMessage(String message);
        public void showList();

        /**
         * The presenter checks this at the top of every callback and does nothing once it returns
         * false.
         */
        public boolean isActive();
        public void showCount(Integer count);

        public void finishRefresh();
        public void hideEmpty();
    }

    public interface AppraiseStudentListPresenter {

        /**
         * 根据类型 获取学生列表
         */
        void loadStudentListByType(String unix, String appraiseType, String classCode, String oldClassCode, int titleType);

        /**
         * 一键提醒
         * @param userIds studentIds 逗号分隔
         * @param schoolCode schoolId
         */
        void remindParents(String userIds, String schoolCode, String classCode,String oldClassCode);

    }
}
