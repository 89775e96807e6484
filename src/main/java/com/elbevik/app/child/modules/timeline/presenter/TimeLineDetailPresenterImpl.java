/*
 * Drives the detail screen of a timeline item. It loads the item and then its comment page, and
 * lets the user comment, delete comments, toggle praise and collect the item. Each request carries
 * a TimeLineDetailCallback whose request code picks the handling: 40 detail, 25 comment page, 32
 * add comment, 33 delete comment, 34 and 67 praise on and off, 49 collect. The item is kept in
 * timeLineItem. Comment and zan changes edit it locally first and call the server afterwards. The
 * detail response starts the comment load, so loadData(40) is the usual entry point.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.GrowPathLike;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageData;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeLineDetailPresenterImpl extends BasePresenter<TimeLineDetailContract.TimeLineDetailView>
        implements MvpContract.Presenter, TimeLineDetailContract.TimeLineDetailPresenter {
    private Context context;
    private Account account;
    /**
     * Null until the detail response arrives, and again after destroyView. togglePraise, onCollect
     * and updateZanState check it, deleteComment catches the failure, and addComment requires it
     * to be set.
     */
    private TimeLineItem timeLineItem;
    private GrowingApi timelineManager;
    private CommonApi commentService;
    private boolean isTeacher;
    private String classCode;
    private int timeType;
    private int subType;
    private String ownerId;

    public TimeLineDetailPresenterImpl(TimeLineDetailContract.TimeLineDetailView view, Context context,
                                       Account account, boolean isTeacher, String classCode,
                                       int timeType, int subType, String ownerId) {
        super(view);
        this.context = context;
        this.account = account;
        this.isTeacher = isTeacher;
        this.classCode = classCode;
        this.timeType = timeType;
        this.subType = subType;
        this.ownerId = ownerId;
        // CommonApi is obtained through getInstance, while each presenter creates its own
        // GrowingApi.
        commentService = CommonApi.getInstance();
        timelineManager = new GrowingApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        // After teardown, togglePraise, onCollect and updateZanState do nothing until a new detail
        // response sets the item.
        timeLineItem = null;
    }

    @Override
    public void loadData(int requestCode) {
        // Code 40 fetches the item, and its success handler calls loadData(25), so comments load
        // only after the detail. Any code other than 40 or 25 sends nothing.
        if (requestCode == 40) {
            timelineManager.getGrowingDetail(TAG, classCode, ownerId, account.getUserId(),
                    account.getOldClassCode(), isTeacher, 0,
                    account.getUserAccountType(), account.getFamilyStudentUserId(),
                    new TimeLineDetailCallback(requestCode));
        } else if (requestCode == 25) {
            // The page index is the base presenter's currentPage, set through setCurrentPage, and
            // the page size is 20.
            commentService.getCommentList(TAG, account.getUserId(), account.getSchoolCode(),
                    classCode, timeType, subType, currentPage, 20,
                    account.getUserAccountType(), account.getFamilyStudentUserId(),
                    new TimeLineDetailCallback(requestCode));
        }
    }

    @Override
    public void submitComment(int requestCode, int position, String id,
                              String userId, String familyUserId, int userAccountType,
                              String context, int XVBaseCategory, int category,
                              String schoolType, String schoolCode, Comment itemData) {
        // requestCode and position are ignored and the callback always uses code 32, whose handler
        // writes the returned id into the last comment in the list.
        commentService.addComment(TAG, id, userId, familyUserId, userAccountType,
                context, XVBaseCategory, category, schoolType, schoolCode, itemData,
                new TimeLineDetailCallback(32));
    }

    @Override
    public void deleteComment(int requestCode, int position, String id, String userId) {
        try {
            // The comment is removed locally before the server call. A missing item or a bad
            // position is swallowed, but removeComment is still sent.
            timeLineItem.getCommentList().remove(position);
            getView().showCommentDeleted(position);
        } catch (Exception ex) {
        }

        commentService.removeComment(TAG, id, userId, account.getUserId(),
                new TimeLineDetailCallback(33));
    }

    @Override
    public void togglePraise(int position, int state) {
        if (timeLineItem != null) {
            // state is the praise state before the toggle: 1 sends removePraised under code 67,
            // and any other value sends addPraised under code 34.
            if (state == 1) {
                commentService.removePraised(TAG, account.getUserId(), account.getSchoolCode(),
                        timeLineItem.getId(), timeLineItem.getXVBaseCategory(), timeLineItem.getCategory(),
                        account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                        new TimeLineDetailCallback(67));
            } else {
                commentService.addPraised(TAG, account.getUserId(), account.getSchoolCode(),
                        timeLineItem.getId(), timeLineItem.getXVBaseCategory(), timeLineItem.getCategory(),
                        account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                        new TimeLineDetailCallback(34));
            }
        }
    }

    @Override
    public void onCollect(int position) {
        // This sends type "1", while CollectPresenterImpl sends type "2". The item's category,
        // XVBaseCategory, id and send date (as milliseconds) fill the last four fields, and
        // position is unused.
        String type = "1";
        int collectState = 2;

        TimeLineItem timeLine = timeLineItem;
        if (timeLine != null) {
            timelineManager.addGrowing2(TAG, type, collectState, account.getUserId(), account.getSchoolCode(),
                    null, null, null, account.getSchoolType(),
                    account.getUserAccountType(), account.getFamilyStudentUserId(), account.getRelationship(),
                    timeLine.getCategory(), timeLine.getXVBaseCategory(),
                    timeLine.getId(), DateUtil.toTimeMillis(timeLine.getSendDate()),
                    new TimeLineDetailCallback(49));
        }
    }

    @Override
    public void onCollectResult(int result) {

    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    private class TimeLineDetailCallback<T> extends ApiCallback<ApiResponse<T>> {
        private int requestCode;

        public TimeLineDetailCallback(int _requestCode) {
            requestCode = _requestCode;
        }

        @Override
        public void onStart() {
            // Only the detail load shows a progress dialog, but onError and handleResult hide
            // progress for every code.
            if (requestCode == 40) {
                getView().showProgress(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String message, String stackTrace) {
            getView().hideProgress();
            // For codes 32, 33, 40 and 49 an error only hides progress, so comments added or
            // removed locally stay as they are.
            if (requestCode == 25) {
                getView().hideRefreshing();
            } else if (requestCode == 34) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.praise_failure));
            } else if (requestCode == 67) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.unpraise_failure));
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<T> response) {
            getView().hideProgress();
            if (requestCode == 40) {
                TimeLineItem itemData = null;
                try {
                    // A failed cast or a null value leaves the screen without detail and skips the
                    // comment load.
                    itemData = (TimeLineItem) response.getValue();
                } catch (Exception ex) {
                }

                if (itemData != null) {
                    timeLineItem = itemData;
                    getView().showDetail(timeLineItem);
                    loadData(25);
                }
            } else if (requestCode == 34 ||
                    requestCode == 67) {
                // Praise results need no further handling
            } else if (requestCode == 32) {
                try {
                    // The response value is expected to be the new comment's id as a string.
                    String commentId = (String) response.getValue();
                    if (!StringUtil.isEmpty(commentId)) {
                        if (timeLineItem == null) {
                            timeLineItem = new TimeLineItem();
                        }
                        ArrayList<Comment> list = timeLineItem.getCommentList();
                        // Relies on the comment just added by addComment being last in the list,
                        // and sets the id only if that comment has none yet. An empty list throws,
                        // and the catch swallows it.
                        Comment comment = list.get(list.size() - 1);
                        if (StringUtil.isEmpty(comment.getId())) {
                            comment.setId(commentId);
                            comment.setIsCanDetele(1);
                        }
                    }
                } catch (Exception ex) {
                }
            } else if (requestCode == 33) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.del_data_success));
            } else if (requestCode == 49) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.collect_success));
            } else if (requestCode == 25) {
                getView().hideRefreshing();
                // A fresh TimeLineItem is created if none was loaded, so the page has a comment
                // list to go into as the target of onDataResponse.
                PageData value = (PageData) response.getValue();
                if (timeLineItem == null) {
                    timeLineItem = new TimeLineItem();
                }
                ArrayList<Comment> list = timeLineItem.getCommentList();
                onDataResponse(list, value, new OnDataCacheListener<List<Comment>>() {
                    @Override
                    public boolean cache(List<Comment> list, String flag) {
                        return saveToCache(list, flag);
                    }

                    // Saving always returns false and onComplete does nothing; the view redraws
                    // right after onDataResponse returns.
                    public boolean saveToCache(List<Comment> list, String error) {
                        return false;
                    }

                    @Override
                    public void onComplete(boolean success) {
                    }
                });

                getView().showComments();
            }
        }
    }

    @Override
    public void updateZanState(boolean isZan) {
        if (timeLineItem == null) return;

        ArrayList<GrowPathLike> list = timeLineItem.getZanList();
        // The state from before the change is kept for togglePraise, which chooses add or remove
        // from it.
        int oldState = timeLineItem.getIsZan();

        // isZan true sets the flag to 0 and removes the user's entry; false sets it to 1 and puts
        // a new entry at the front. changeGoodCount receives !isZan in both cases.
        timeLineItem.setIsZan(isZan ? 0 : 1);
        timeLineItem.changeGoodCount(!isZan);

        if (isZan) {
            int removePosition = -1;
            // Scans the whole list and keeps the last matching index, so at most one entry is
            // removed. Removing after the loop avoids changing the list while it is being
            // iterated.
            for (GrowPathLike item : list) {
                if (AccountPreferences.isUserCodeMatch(context, item.getUserId())) {
                    removePosition = list.indexOf(item);
                }
            }
            if (removePosition > -1) {
                list.remove(removePosition);
            }
        } else {
            GrowPathLike like = new GrowPathLike();
            like.setUserId(account.getUserId());
            // The display name is the true name, with the relationship appended when one is set.
            String name = StringUtil.isEmpty(account.getRelationship()) ? account.getTrueName() :
                    account.getTrueName() + account.getRelationship();
            like.setTrueName(name);

            list.add(0, like);
        }
        getView().showLoading();
        getView().showRefreshing();

        // togglePraise ignores the position; the state from before the change decides which
        // request is sent.
        togglePraise(0, oldState);
    }

    /**
     * Requires timeLineItem to be loaded. The comment is appended and counted locally and then
     * submitted. Its server id arrives later in the code-32 handler, which writes it into this
     * last entry.
     */
    public void addComment(Comment target, String content, int position) {
        ArrayList<Comment> commentList = timeLineItem.getCommentList();
        // A non-null target makes this a reply, which records the target's user id and name.
        boolean isReply = null != target ? true : false;
        Comment item = new Comment();
        String name = StringUtil.isEmpty(account.getRelationship()) ? account.getTrueName() :
                account.getTrueName() + account.getRelationship();
        if (isReply) {
            item.setTargetUserId(target.getUserId());
            item.setTargetUserName(target.getTrueName());
        }
        item.setUserId(account.getUserId());
        item.setTrueName(name);
        item.setContext(content);
        item.setFamilyUserId(account.getFamilyStudentUserId());
        item.setUserAccountType(account.getUserAccountType());
        // Marked deletable at once, so the user can delete it before the server id arrives.
        item.setIsCanDetele(1);

        commentList.add(item);
        timeLineItem.changeCommentCount(true);

        getView().showComments();
        getView().showRefreshing();

        // position goes into the requestCode slot and 0 into position; submitComment ignores both
        // and always uses code 32.
        submitComment(position, 0,
                timeLineItem.getId(),
                account.getUserId(),
                account.getFamilyStudentUserId(),
                account.getUserAccountType(),
                content,
                timeLineItem.getXVBaseCategory(),
                timeLineItem.getCategory(),
                account.getSchoolType(),
                account.getScholCode(),
                target);
    }
}
