package com.elbevik.app.child.modules.account.contract;

import com.elbevik.app.child.base.MvpContract;

/**
 * 账号反馈的View和操作接口
 */
public interface FeedbackContract {

    interface FeedbackView extends MvpContract.View2 {
        void onFeedbackSubmitted();
    }

    /**
     * submitFeedback does not call validateContent, so callers must check the content first.
     */
    interface FeedbackAction {
        /**
         * 提交反馈
         *
         * @param content 反馈内容
         */
        void submitFeedback(String content);

        /**
         * 参数校验
         *
         * @param content 反馈内容
         * @return 是否有效
         */
        boolean validateContent(String content);
    }

}
