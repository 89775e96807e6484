/*
 * Declares the timeline contract: the view manages the list, the empty state and refreshing, and
 * the presenter refreshes, pages and acts on items by list position.
 */
package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.common.model.Comment;

public interface TimelineContract2 {

    interface View2 extends MvpContract.View2<TimelinePresenter> {

        void removeItem(int position);

        boolean isViewAdded();

        void setupAdapter();

        void showEmpty();

        void refreshDelayed();

        boolean isShareHidden();

        boolean isReadOnlyView();

        void finishRefresh();

        void updateEmptyView();

    }

    interface Presenter {

        void refreshTimeline();

        void loadMore();

        /**
         * The position tells the implementation which item's newest comment gets the server id
         * when the reply arrives.
         */
        void submitCommentDetail(int position, int commentType, String itemId, String userId, String familyStudentUserId, int userAccountType, String commentContent, int category, int growingCategory, String schoolType, String schoolCode, Comment commentUser);

        void submitComment(int comPosition, int position, String sourceId, String sourceUserId);

        /**
         * In TimelinePresenter, itemType 1 withdraws an existing praise and any other value adds
         * one.
         */
        void onItemAction(int position, int itemType);

        void onDeleteItem(int position);

        void onCollectItem(int position);

    }

}
