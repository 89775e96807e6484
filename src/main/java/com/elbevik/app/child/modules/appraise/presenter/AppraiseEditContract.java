/*
 * Declares the view and presenter for editing an appraisal. The presenter fetches the question
 * group, submits a new appraisal, or resubmits one under a pageId. It reports each step to the
 * view by request code.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Description: 测评 编辑 接口
 */
public interface AppraiseEditContract {

    interface AppraiseEditView extends MvpContract.View2<AppraiseEditPresenterImpl> {

        public void showLoading();

        public void hideLoading();

        public void onRequestStart(int requestCode);

        /**
         * The error callback carries the error text along with the request code.
         */
        public void onRequestError(int requestCode, String message);

        public void showEditDone();
    }

    public interface AppraiseEditPresenter {

        /**
         * 获取题目组
         */
        public void editFirst(String buserids, final String gradeCodeGBK, final int titleType);

        /**
         * 提交评测
         */
        public void editSecond(String buserids, final String context, String appraises, final int titleType);

        /**
         * 按 pageId 修改后提交
         */
        public void editWithPage(String buserids, final String context, String appraises, final int titleType, final String pageId);
    }
}
