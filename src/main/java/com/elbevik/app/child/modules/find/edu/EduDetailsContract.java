/*
 * Declares the calls between the edu detail screen and its presenter. The presenter loads the
 * detail and a paged comment list and adds or deletes comments, and the view shows the detail, the
 * comments, results and refresh states.
 */
package com.elbevik.app.child.modules.find.edu;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.find.model.EduDetails;

/**
 * Contract for the edu detail screen; its view is bound to EduCommentPresenter.
 */
public interface EduDetailsContract {

    interface View extends MvpContract.BaseView<EduCommentPresenter> {
        void showCommentList();

        void showMessage(int requestType);

        void showDetails(EduDetails details);

        void finishLoadMore();

        void hideRefresh();

        void refreshEmptyState();

        void showLoading();
    }

    interface Presenter {
        void loadDetails();

        void addComment(String content);

        void deleteComment(String commentId, String eduId);

        void loadPage(boolean isRefresh);
    }
}
