/*
 * Declares the view and presenter pair for one notice's detail screen. NoticePresenter implements
 * Presenter and drives a View2 bound to it: it loads the notice, records views and signatures, and
 * keeps its comment list.
 */
package com.elbevik.app.child.modules.notice.send;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.notice.model.Notice;

public interface NoticeContract {
    interface View2 extends MvpContract.View2<NoticePresenter> {

        void refreshView();

        void showSignedNotice(Notice notice);

        void refreshComments();

        void showComments();

        void showSignSuccess();

        void showNotice(Notice notice);

        void updateNotice(Notice notice);

    }

    interface Presenter {

        void addNoteViewState(Long noticeId);

        void addNoteView(String noticeId, boolean sign);

        void loadNotice();

        void loadComments();

        /**
         * Arguments are bound by position; NoticePresenter reads the second as the comment id and
         * the third as the school code.
         */
        void removeComment(final int index, String schoolCode, String commentId);

        void postComment(Comment referTo, String content);

        void addComment(int what, String targetUserName,
                        String targetUserId, String resourceId, int category,
                        String schoolCode, int accountType, int courseCategory,
                        String courseSchoolType, final String courseSchoolCode,
                        Comment referTo);

    }
}
