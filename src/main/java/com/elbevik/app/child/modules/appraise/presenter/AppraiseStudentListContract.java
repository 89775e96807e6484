package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Description: 测评 学生列表 接口
 */
public interface AppraiseStudentListContract {

    /**
     * isActive gates every presenter callback. showCount receives the number returned by the
     * reminder request.
     */
    interface AppraiseStudentListView extends MvpContract.View2<AppraiseStudentListPresenterImpl> {


        public void onRequestError(int requestCode);

        public void showMessage(String message);
        public void showList();

        public boolean isActive();
        public void showCount(Integer count);

        public void finishRefresh();
        public void hideEmpty();
    }

    /**
     * loadStudentList sends the one-key reminder; it does not load a list.
     */
    public interface AppraiseStudentListPresenter {

        /**
         * 根据类型 获取学生列表
         */
        void loadStudentListByType(String unix, String appraiseType, String classCode, String oldClassCode, int titleType);

        /**
         * 一键提醒
         * @param buserids studentIds 逗号分隔
         * @param bschool schoolId
         */
        void loadStudentList(String buserids, String bschool, String bClassCode,String bOldClassCode);

    }
}
