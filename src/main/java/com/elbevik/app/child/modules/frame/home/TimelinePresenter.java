/*
 * Presents a user's timeline. timeLineItems is the in-memory list behind the view; refreshTimeline
 * fills it from the local timeline table, and loadMore fetches server pages. Those pages go to
 * onDataResponse with cacheListener, which rewrites the cached rows of source 3 that
 * refreshTimeline reads. Praise, comment, delete and collect actions look up items by view
 * position and report results through TimelineCallback, whose request type picks the toast or
 * update. createView registers a local broadcast receiver and an RxBus subscription that
 * destroyView removes; while they are live, a finished upload queue reloads page 1 after two
 * seconds.
 */
package com.elbevik.app.child.modules.frame.home;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.timeline.dao.TimeLineDao;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TimelinePresenter extends BasePresenter<TimelineContract2.View2> implements TimelineContract2.Presenter {

    private Context context;
    private QueueReceiver queueReceiver;
    /**
     * account makes the praise, comment and collect requests. sourceAccount, when non-null, names
     * the timeline owner and is required by loadMore and onCollectItem.
     */
    private Account account;
    private Account sourceAccount;
    private TimeLineDao timeLineDao;
    /**
     * Shared with the view through getTimeLineItems; the positions passed to the action methods
     * index into this list.
     */
    private List<TimeLineItem> timeLineItems = new ArrayList<>();

    private boolean isTeacher;
    private boolean isParent;

    private CommonApi commonManager;
    private GrowingApi timeLineManager;

    public TimelinePresenter(TimelineContract2.View2 view, Context context, Account sourceAccount, Account account, boolean isTeacher, boolean isParent) {
        super(view);
        this.context = context;
        this.account = account;
        this.sourceAccount = sourceAccount;
        this.isTeacher = isTeacher;
        this.isParent = isParent;
        // DAO handle taken once; every cache read and write below goes through it.
        timeLineDao = AppDatabase.getDatabase(context).timeLineDao();

        commonManager = CommonApi.getInstance();
        timeLineManager = new GrowingApi();
    }

    @Override
    public void createView() {
        registerReceiver();
        registerRxBus();
    }

    private void registerRxBus() {
        // Event 3 with true shows the empty state; false is ignored.
        RxBus.getInstance().register(this, 3, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object o) throws Exception {
                onRefreshEvent((Boolean) o);
            }

            public void onRefreshEvent(Boolean bool) throws Exception {
                if (bool) {
                    getView().showEmpty();
                }
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // The list is cleared, then both event sources registered in createView are removed.
        timeLineItems.clear();
        RxBus.getInstance().unRegister(this);
        unregisterReceiver();
    }

    @Override
    public void refreshTimeline() {
        // Example: while showing another user's timeline, cached rows owned by that user's id are
        // read; with no sourceAccount, the account's own id is used.
        String userId = sourceAccount != null ? sourceAccount.getUserId() : account.getUserId();
        // Type 0 is the only type LoadTimelineTask queries for; the rows arrive in refreshItems.
        executor.execute(new LoadTimelineTask(0, timeLineDao, account, userId, this));
    }

    @Override
    public void loadMore() {
        if (sourceAccount == null) {
            return;
        }
        boolean isHpSidebar = AccountPreferences.isIdentityFive(context);

        // currentPage, set by setCurrentPage or handleQueueState, selects the page. Type 41 routes
        // the reply to the paging branch of TimelineCallback, which shows a loading message only
        // while the list is empty.
        timeLineManager.getGrowingListByUser(TAG, sourceAccount.getUserId(), account.getClassCode(),
                account.getOldClassCode(),currentPage, account.getSchoolType(), sourceAccount.getUserAccountType(),
                sourceAccount.getFamilyStudentUserId(),account.getUserId(),account.getUserAccountType(),
                account.getFamilyStudentUserId(),isHpSidebar,new TimelineCallback(41));
    }

    /**
     * Position of the item most recently commented on; the type 32 reply fills in the comment id
     * on the item at this position.
     */
    private int commentPosition = 0;
    @Override
    public void submitCommentDetail(int position, int commentType, String itemId, String userId, String familyStudentUserId, int userAccountType, String commentContent, int category, int growingCategory, String schoolType, String schoolCode, Comment commentUser) {
        this.commentPosition = position;
        commonManager.addComment(TAG, itemId, userId, familyStudentUserId, userAccountType, commentContent, category, growingCategory, schoolType, schoolCode, commentUser, new TimelineCallback(32));

    }

    @Override
    public void submitComment(int comPosition, int position, String comId, String sourceUserId) {
        // Sends a removal of comment comId for the current account; success shows the
        // delete-success toast under type 33.
        commonManager.removeComment(TAG, comId, sourceUserId, account.getUserId(), new TimelineCallback(33));
    }

    @Override
    public void onItemAction(int position, int type) {
        TimeLineItem timeLineItem = null;

        try {
            // An out-of-range position throws; the exception is logged, the item stays null and no
            // request is sent.
            timeLineItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        // Withdrawing uses reply type 67 and adding uses 34; neither shows a toast on success.
        if (timeLineItem != null) {
            if (type == 1) {//已点赞
                commonManager.removePraised(TAG, account.getUserId(), account.getSchoolCode(), timeLineItem.getId(), timeLineItem.getXVBaseCategory(), timeLineItem.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new TimelineCallback(67));
            } else {
                commonManager.addPraised(TAG, account.getUserId(), account.getSchoolCode(), timeLineItem.getId(), timeLineItem.getXVBaseCategory(), timeLineItem.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new TimelineCallback(34));
            }
        }
    }

    @Override
    public void onDeleteItem(int position) {
        TimeLineItem timeLineItem = null;
        try {
            timeLineItem = timeLineItems.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (timeLineItem != null) {
            // Items without a server id are skipped, so neither the cache nor the view changes.
            if (!StringUtil.isEmpty(timeLineItem.getId())) {
                // The cached row and the view row are removed at once, before the server replies;
                // a server failure only shows a toast.
                deleteCache(timeLineItem);
                timeLineManager.removeGrowing(TAG, timeLineItem.isTeacherDaiFa(), timeLineItem.getId(), timeLineItem.getGroupId(), timeLineItem.getCategory(), new TimelineCallback(36));
                getView().removeItem(position);
            }
        }
    }

    @Override
    public void onCollectItem(int position) {
        TimeLineItem timeLineItem = null;

        try {
            timeLineItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        // Collecting needs both a valid position and a sourceAccount.
        if (timeLineItem != null && sourceAccount != null) {

            // The send date is converted to milliseconds with DateUtil; success or failure shows
            // the collect toast under type 49.
            timeLineManager.addGrowing2(TAG, "1", 2, account.getUserId(), account.getSchoolCode(), null, null,null,
                    account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), account.getRelationship(), timeLineItem.getCategory(),timeLineItem.getXVBaseCategory(),
                    timeLineItem.getId(), DateUtil.toTimeMillis(timeLineItem.getSendDate()), new TimelineCallback(49));
        }
    }

    private void deleteCache(final TimeLineItem timeLineItem) {
        // With a null executor or item, nothing is deleted.
        if (executor == null || timeLineItem == null) {
            return;
        }

        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return deleteFromCache();
            }

            protected Void deleteFromCache() {
                try {
                    // The row is matched on the item's own user id and item id; a database failure
                    // is printed and swallowed.
                    timeLineDao.deleteByIdAndUserCode(timeLineItem.getUserId(), timeLineItem.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
    }

    private void registerReceiver() {
        // The null check keeps a repeated createView from registering a second receiver.
        if (queueReceiver == null) {
            queueReceiver = new QueueReceiver(this);
            IntentFilter filter = new IntentFilter(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction());
            // Only local broadcasts with the upload-queue action reach the receiver.
            LocalBroadcastManager.getInstance(context).registerReceiver(queueReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (queueReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(queueReceiver);
        }
    }

    public List<TimeLineItem> getTimeLineItems() {
        // Returns the live list rather than a copy, so the view and presenter see each other's
        // changes.
        return timeLineItems;
    }

    /**
     * 下载视频: saves the item's video under medias/video/download/ on a worker thread, then tells
     * the user whether it was saved.
     */
    public void downloadVideo(final TimeLineItem item) {
        if (executor == null || StringUtil.isEmpty(item.getVideoUrl())) {
            return;
        }
        executor.execute(new TaskRunner.TaskCallback<Long>() {
            @Override
            protected Long doInBackground() {
                String dir = AppConstants.getStoragePath(context, "medias/video/download/");
                // The target is the download folder plus the file name FileUtil takes from the
                // URL; the returned Long is read as the saved size.
                return FileUtil.downloadFile(item.getVideoUrl(), dir + FileUtil.getFileName(item.getVideoUrl()));
            }

            @Override
            protected void onPostExecute(Long size) {
                // A null or zero size counts as failure, so 0 shows the fail toast.
                boolean saved = size != null && size > 0;
                // The view may be gone when the download ends, so it is checked before the toast.
                if (getView() != null) {
                    getView().showToast(saved ? CommonToast.ToastType.SUCCESS : CommonToast.ToastType.ERROR,
                            context.getString(saved ? R.string.common_download_video_success : R.string.common_download_video_fail));
                }
            }
        });
    }

    public boolean isParent() {
        return isParent;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setSourceAccount(Account sourceAccount) {
        // Changing this switches whose timeline refreshTimeline and loadMore fetch.
        this.sourceAccount = sourceAccount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Used for failed page loads: besides the toast, the adapter is rebuilt and the refresh is
     * finished so the list does not stay in its refreshing state.
     */
    public void showLoadError() {
        getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.load_data_failure));
        getView().setupAdapter();
        getView().finishRefresh();
    }

    /**
     * Per-request callback whose requestType picks the branch in onStart, onError and
     * handleResponse; each hook returns early once isViewAdded is false.
     */
    private class TimelineCallback<T> extends ApiCallback {

        private int requestType;

        public TimelineCallback(int type) {
            super();
            requestType = type;
        }

        @Override
        public void onStart() {
            if (!getView().isViewAdded()) {
                return;
            }

            if (requestType == 41 && timeLineItems.size() <= 0) {
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String toastMessage, String exceptionMessage) {
            if (!getView().isViewAdded()) {
                return;
            }

            // Loading is dismissed for every type before the type-specific toast.
            getView().dismissLoading();
            if (requestType == 41) {
                showLoadError();
            } else if (requestType == 56) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.load_personal_info_failure));
            } else if (requestType == 49) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.collect_failure));
            } else if (requestType == 36) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.del_data_failure));
            } else if (requestType == 34) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.praise_failure));
            } else if (requestType == 67) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.unpraise_failure));
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> response) {
            if (!getView().isViewAdded()) {
                return;
            }

            getView().dismissLoading();
            if (requestType == 41) {
                PageResult<TimeLineItem> growingItemPageResponse = null;
                try {
                    // A value of another type makes the cast throw; the exception is swallowed and
                    // nothing is passed on, but the refresh still finishes and the adapter is
                    // rebuilt.
                    growingItemPageResponse = (PageResult<TimeLineItem>) response.getValue();
                } catch (Exception e) {
                }

                if (growingItemPageResponse != null) {
                    // Passed to onDataResponse with the shared list and cacheListener, through
                    // which the page can be written to the cache.
                    onDataResponse(timeLineItems, growingItemPageResponse, cacheListener);
                }

                getView().finishRefresh();
                getView().setupAdapter();
            } else if (requestType == 36) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.del_data_success));
            } else if (requestType == 34 || requestType == 67) {
                // no feedback for praise changes
            } else if (requestType == 32) {
                // fill in the id of the comment just added locally
                try {
                    // Cast, index or null failures in this block are swallowed, and the comment
                    // keeps an empty id.
                    String commentId = (String) response.getValue();
                    TimeLineItem timeLineItem = timeLineItems.get(commentPosition);
                    if (timeLineItem != null && !StringUtil.isEmpty(timeLineItem.getCommentList())) {
                        // The new comment is taken to be the last one; only if it still lacks an
                        // id does it get the server id and become deletable. For example, with 3
                        // comments, index 2 is updated.
                        int lastIndex = timeLineItem.getCommentList().size() - 1;
                        Comment comment = timeLineItem.getCommentList().get(lastIndex);
                        if (StringUtil.isEmpty(comment.getId())) {
                            comment.setId(commentId);
                            comment.setIsCanDetele(1);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (requestType == 33) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.del_data_success));
            } else if (requestType == 51) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.share_success));
            } else if (requestType == 52) {
                // no feedback for this request
            } else if (requestType == 49) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.collect_success));
            }

        }


    }

    /**
     * Writes fetched pages into source 3, always owned by the account's user id, whatever userId
     * the caller passes.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object datas, String userId) {
            return saveToCache((List<TimeLineItem>) datas, userId);
        }

        @Override
        public void onComplete(boolean result) {
        }

        public boolean saveToCache(List<TimeLineItem> datas, String userId) {
            return saveTimeLineItems(datas, 3, account.getUserId());
        }
    };

    /**
     * Reads cached items in doInBackground and hands them to refreshItems in onPostExecute; the
     * presenter is held weakly so a pending task does not keep it reachable.
     */
    private class LoadTimelineTask extends TaskRunner.TaskCallback {

        private int requestType;
        private TimeLineDao timeLineDao;
        private Account account;
        private String userId;
        private WeakReference<TimelinePresenter> presenter;

        public LoadTimelineTask(int requestType, TimeLineDao timeLineDao, Account account, String userId, TimelinePresenter presenter) {
            this.requestType = requestType;
            this.timeLineDao = timeLineDao;
            this.account = account;
            this.userId = userId;
            this.presenter = new WeakReference<TimelinePresenter>(presenter);
        }

        @Override
        protected Object doInBackground() {
            return queryTimeLine();
        }

        protected List<TimeLineItem> queryTimeLine() {
            // Only type 0 queries; any other type, or a database exception, yields null.
            if (requestType == 0) {
                try {
                    return timeLineDao.getByOwnerAndTimeLineSrc(3, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onTimeLineLoaded((List<TimeLineItem>) result);
        }

        protected void onTimeLineLoaded(List<TimeLineItem> items) {
            super.onPostExecute(items);

            TimelinePresenter presenter = null;
            if (this.presenter != null) {
                presenter = this.presenter.get();
            }

            // If the presenter has been garbage-collected, the result is dropped.
            if (presenter != null) {
                presenter.refreshItems(requestType, items);
            }
        }
    }

    private void refreshItems(int requestType, List<TimeLineItem> items) {
        if (requestType == 0) {
            // A null or empty result keeps the current items, so a failed query leaves whatever
            // loadMore already added; the adapter is rebuilt either way.
            if (!StringUtil.isEmpty(items) && items.size() > 0) {
                timeLineItems.clear();
                timeLineItems.addAll(items);
            }
        }
        getView().setupAdapter();
    }

    public boolean saveTimeLineItems(List<TimeLineItem> datas, int itemType, String userId) {
        // Each item is stamped with the source and owner before it is stored.
        if (!StringUtil.isEmpty(datas) && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setTimeLineSrc(itemType);
                datas.get(i).setOwnerUserCode(userId);
            }
        }

        boolean result = false;

        try {
            // Every row of this source is deleted whatever its owner, even when datas is empty, so
            // saving 20 items into source 3 leaves exactly those 20 rows there.
            timeLineDao.deleteByTimeLineSrc(itemType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            timeLineDao.insert(datas);
            // The result is true only when the insert succeeds; a failed delete alone does not
            // change it.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Static, with a weak reference, so the registered receiver does not keep the presenter
     * reachable.
     */
    static class QueueReceiver extends BaseBroadcastReceiver {

        private WeakReference<TimelinePresenter> presenterRef;

        public QueueReceiver(TimelinePresenter presenter) {
            presenterRef = new WeakReference<TimelinePresenter>(presenter);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle data) {
            // Other actions are ignored, and so is a presenter that has already been collected.
            if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                TimelinePresenter presenter = presenterRef.get();
                if (presenter != null) {
                    presenter.handleQueueState(module, data);
                }
            }
        }
    }

    private void handleQueueState(String module, Bundle data) {
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE.getModule())) {// 接收上传组件发送的通知
            GroupInfo groupInfo = (GroupInfo) data.getSerializable("extra.upload.queue.groupInfo");
            // Null group info counts as not complete.
            boolean isComplete = groupInfo != null && !groupInfo.isUnComplete();        // 上传组件是否已经全部上传完成
            if (isComplete) {
                // After 2000 ms on the main thread, page 1 is fetched from the server again;
                // loadMore does nothing if sourceAccount is still null then.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        loadMore();
                    }
                }, 2000);
            }
        }
    }

}
