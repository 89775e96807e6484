package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Description: APPRAISE
 */
public interface AppraiseContract {

    // 教师评点 list view 接口
    interface AppraiseCommentView extends MvpContract.View2<AppraiseCommentPresenterImpl> {

        public void showLoading();

        public void stopRefresh();

        public void stopLoadMore();

        /**
         * The presenter checks this on every reply and error, so a late callback does not update a
         * view that is gone.
         */
        public boolean isActivityFinishing();
    }

    // 教师评点 list operate 接口
    interface AppraiseCommentPresenter {

        // 获取评点 年级 类型
        public void loadGradeList();

        // 评点列表
        public void loadCommentList(int grade, boolean isRefresh);
    }

}
