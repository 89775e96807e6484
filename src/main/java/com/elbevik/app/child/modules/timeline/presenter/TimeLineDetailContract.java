/*
 * Defines the contract for the detail screen of a timeline item. The presenter loads the item and
 * its comments by request code, submits and deletes comments, toggles praise and zan state, and
 * collects the item. The view shows the detail, the comment list, a deleted comment by its
 * position, and the loading and refreshing states.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;

public interface TimeLineDetailContract {

    interface TimeLineDetailView extends MvpContract.View<TimeLineDetailPresenterImpl> {
        void showLoading();

        void showDetail(TimeLineItem item);

        void showCommentDeleted(int position);

        void showComments();

        void showRefreshing();

        void hideRefreshing();
    }

    interface TimeLineDetailPresenter {
        void loadData(int requestCode);

        void submitComment(int requestCode, int position, String id, String userId, String familyUserId,
                           int userAccountType, String context, int XVBaseCategory, int category,
                           String schoolType, String schoolCode, Comment itemData);

        void deleteComment(int requestCode, int position, String id, String userId);

        void togglePraise(int position, int state);

        void updateZanState(boolean isZan);

        void onCollect(int position);

        void onCollectResult(int result);
    }
}
