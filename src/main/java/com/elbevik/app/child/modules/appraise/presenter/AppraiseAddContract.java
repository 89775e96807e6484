package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Description: 测评 add 接口
 */
public interface AppraiseAddContract {

    /**
     * onRequestStart and onRequestError take the request code so one view can tell the steps apart.
     */
    interface AppraiseAddView extends MvpContract.View2<AppraiseEditPresenter> {

        public void showAppraises();

        public void onAppraiseAdded();

        public void onRequestStart(int requestCode);

        public void onRequestError(int requestCode);

        public void showSubmitDone();

    }

    /**
     * Two steps: addAppraiseFirst fetches the question group for the students, then
     * addAppraiseSecond submits the answers. editAppraiseItem submits changes to an existing
     * appraisal instead.
     */
    public interface AppraiseAddPresenter {

        /**
         * 获取题目组
         * @param buserids 学生id
         * @param gradeCodeGBK 年级code
         * @param titleType 页面type
         */
        public void addAppraiseFirst(String buserids, final String gradeCodeGBK, final int titleType);

        /**
         * 提交评测
         * @param buserids 学生id
         * @param context 描述内容
         * @param appraises 题目列表字符串
         * @param titleType 页面type
         */
        public void addAppraiseSecond(String buserids, final String context, String appraises, final int titleType);

        /**
         * 编辑后提交
         * @param buserids 学生id
         * @param context 描述内容
         * @param appraises 题目列表字符串
         * @param titleType 页面type
         */
        public void editAppraiseItem(String buserids, final String context, String appraises, final int titleType);


    }
}
