package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.timeline.model.ActorInfo;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;

import java.util.ArrayList;

/**
 * 时间轴契约
 */
public interface TimelineContract {

    interface TimelinePresenterContract {

        void loadModule(ModuleType moduleType);

        void refreshTimeline();

        void onItemClick(int len);

        void onItemAction(int len, int action);

        void replyItem(TimeLineItem lineItem, String commentId, String name);

        void submitComment(int len, int action, String itemId, String commentId);

        /**
         * Several adjacent parameters share the String or int type, so a swapped argument still
         * compiles. Keep callers and implementers in the declared order.
         */
        void submitCommentDetail(int len, int action, String objectId,
                                 String itemId, String commentId,
                                 int appModule, String objectType,
                                 int detailAction, int messageType,
                                 String typeId, String resId, Comment comment);

        void onTagSelected(String tags);

        void onNameSelected(String names);

        void showEmpty();

        void onLikeChanged(int index);

        void onDeleteItem(int index);

        void onCommentCount(int index);

        void onHideItem(int index);

        void loadMore();

        void onRefreshDone();
    }

    /**
     * Bound to TimelinePresenter. showLoading takes a flag, while hideLoading is a separate call,
     * so keep the two paths consistent when changing either.
     */
    interface TimelineView extends MvpContract.PresenterView<TimeLinePresenter> {

        void showEmptyState(boolean empty);

        /**
         * Both flags arrive in one call, so the view can show "no more" and "empty" together after
         * a refresh.
         */
        void showRefreshState(boolean hasMore, boolean empty);

        void showName(String name);

        void showToggle(String toggle, boolean active);

        void showCount(int total);

        void showTag(String tag);

        void showActors(ArrayList<ActorInfo> actorList);

        void showLoading(boolean show);

        void showPosition(int id);

        void showReply(String itemId, String commentId, int id);

        /**
         * This is the only query in the view. Every other method is a one-way update from the
         * presenter.
         */
        boolean isEditing();

        void showError(String message);

        void showRetry();

        void hideLoading();

        void showHeader();

        void showTop();

        void showBottom();

        void showDivider();

        void showFooter();

        void showPlaceholder();

        void showRefreshDone();

        void showNoMore();
    }
}
