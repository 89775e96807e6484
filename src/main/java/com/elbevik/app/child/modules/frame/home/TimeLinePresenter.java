/*
 * Presents the home timeline and its side panels. It pulls timeline pages from the server through
 * GrowingApi and caches them in TimeLineDao, tagged by source: 1 for school-wide and 2 for class.
 * refreshTimeline reads that cache back on the executor. Every server call carries an integer
 * request type, and ResponseCallback branches on that type once a reply or error arrives. The
 * presenter also builds the grade list, the actor/ad lists and the interaction shortcuts with
 * their badge counts. It listens for upload-queue broadcasts and RxBus events, which are
 * registered in createView and released in destroyView.
 */
package com.elbevik.app.child.modules.frame.home;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.common.constant.enums.AppNavigationEnum;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.listener.OnGetDataListener;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast.ToastType;
import com.elbevik.app.child.modules.account.login.mvp.AccountValueLoader;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.QrLoginInfoAtom;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.common.model.BadgeNumber;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.child.modules.frame.model.InteractionItem;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.timeline.dao.TimeLineDao;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.ActorInfo;
import com.elbevik.app.child.modules.timeline.model.ActorInfoEntity;
import com.elbevik.app.child.modules.timeline.model.FilterUserRole;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.timeline.model.UserPushMessage;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.task.TaskRunner.TaskCallback;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the shared mutable state (timeline items, grades, actors, interactions and filters) that
 * the server callbacks, database tasks and view calls all read and modify. The executor,
 * currentPage and TAG fields it uses are inherited from BasePresenter.
 */
public class TimeLinePresenter extends BasePresenter<TimelineContract.TimelineView> implements TimelineContract.TimelinePresenterContract {

    private Context context;

    private Account account;

    private TimeLineDao timeLineDao;

    private CommonApi commonManager;

    private GrowingApi timeLineManager;

    private AccountApi accountManager;

    /**
     * Backing list for the timeline adapter. onTimeLineLoaded replaces it from the cache,
     * onDataResponse fills it for request type 41, and item actions remove entries by adapter
     * position. Positions passed to the item methods index into this list.
     */
    private List<TimeLineItem> timeLineItems = new ArrayList<>();

    /**
     * Grades from CommonApi with a synthetic first entry whose grade code is the school code. It
     * is rebuilt in full by updateGradeList.
     */
    private List<WinChooseGrade> gradeList = new ArrayList<>();

    /**
     * Created lazily by registerReceiver. A non-null value stops a second registration.
     */
    private ActionReceiver uploadQueueReceiver;

    /**
     * Becomes true only after a non-empty cached list has replaced timeLineItems. It is never
     * reset in this class.
     */
    private boolean loaded;

    /**
     * Selects the server call in showEmpty (school-wide or by class) and the cache source number,
     * 1 when true and 2 when false. The same number must be used for both the save and the load.
     */
    private boolean schoolSource;

    /**
     * Gates school-wide paging only. Class-source requests in showEmpty ignore it.
     */
    private boolean canLoadMore;

    private String classCode;

    /**
     * Set from the account in the constructor and exposed by a getter and setter. showEmpty reads
     * the value from AccountPreferences instead of this field.
     */
    private String oldClassCode;

    /**
     * Starts empty and is replaced by AppUtil.getDefaultGradeCode whenever a non-empty grade list
     * arrives.
     */
    private String gradeCode = "";

    /**
     * Lazily filled by getFilterUserRole. Its role value is sent with every timeline page request.
     */
    private FilterUserRole filterUserRole;

    private SelectPublishType selectPublishType;

    /**
     * Index of the item last passed to submitCommentDetail. The request type 32 reply reads it to
     * find the item whose new comment gets the returned id. A second comment sent before the first
     * reply overwrites it.
     */
    private int commentPosition = 0;

    /**
     * Actors with position type 1, plus reduced-icon copies of those with position type 2.
     * shouldShowHomeAd bases its answer on whether this list is empty.
     */
    private ArrayList<ActorInfo> actorInfos = new ArrayList<>();

    /**
     * Makes showActors run only once per presenter, on the first reply that contains main actors.
     */
    private boolean firstActorLoad = true;

    /**
     * Shortcut entries shown at the top of the home screen. They are filled by handleInteractions,
     * and onRefreshDone updates each entry's unread count.
     */
    private List<InteractionItem> interactionItems = new ArrayList<>();

    /**
     * Copies the class codes out of the account so that later setter calls can change them without
     * touching the account object.
     */
    public TimeLinePresenter(TimelineContract.TimelineView view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        classCode = account.getClassCode();
        oldClassCode = account.getOldClassCode();

        // Cache DAO used by saveTimeLineList, replyItem and TimeLineLoadTask. All three pass the
        // same numeric source codes.
        timeLineDao = AppDatabase.getDatabase(context).timeLineDao();
        // CommonApi is taken from its shared instance, while GrowingApi and AccountApi are created
        // fresh for each presenter.
        commonManager = CommonApi.getInstance();
        timeLineManager = new GrowingApi();
        accountManager = new AccountApi();
    }

    @Override
    public void createView() {
        // The listener casts the data to a list of grades and passes it to updateGradeList.
        // resultType is not used.
        commonManager.loadWinChooseGrades(false, new OnGetDataListener() {
            @SuppressWarnings("unchecked")
            public void onGetData(Object data, int resultType) {
                onGradesLoaded((List<WinChooseGrade>) data, resultType);
            }

            public void onGradesLoaded(List<WinChooseGrade> list, int resultType) {
                updateGradeList(list);
            }

            @Override
            public void onStart() {
            }
        });
        // For this identity, request type 104 (isSign) is issued first. A reply that parses to 0
        // then triggers request type 105 (addSign).
        if (AccountPreferences.isIdentityTwoFiveSix(context)) {
            onItemClick(104);
        }
        commonManager.fetchEzvizAccessToken(TAG);
        // Request type 64 loads the actor list. Its reply stores the ad version and then runs
        // handleActorInfos.
        onItemClick(64);
        // The broadcast receiver and the RxBus subscriptions are registered last, after the
        // initial requests have gone out. destroyView undoes both.
        registerReceiver();
        registerEvents();
    }

    @Override
    public void destroyView() {
        // The lists are cleared after the base teardown, so any adapter still bound sees them
        // empty.
        super.destroyView();
        timeLineItems.clear();
        gradeList.clear();
        interactionItems.clear();
        // The receiver field is not nulled here, so a later registerReceiver call on this instance
        // does not register again.
        unregisterReceiver();
        // Drops every subscription made in registerEvents, since all four were registered with
        // this presenter as the owner.
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void onItemClick(int requestType) {
        // Dispatches on the same integer codes that ResponseCallback uses. Each branch passes its
        // own code into the callback, and any other value does nothing.
        if (requestType == 53) {
            timeLineManager.getUserPushMessage(TAG, account.getUserId(), account.getSchoolCode(),
                    account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                    new ResponseCallback(requestType));
        } else if (requestType == 64) {
            timeLineManager.getUserActiveList(TAG,
                    account.getUserId(),
                    account.getSchoolCode(),
                    account.getSchoolType(),
                    account.getUserAccountType(),
                    account.getFamilyStudentUserId(),
                    new ResponseCallback(requestType));
        } else if (requestType == 104) {
            timeLineManager.isSign(TAG,
                    account.getUserId(),
                    account.getSchoolType(),
                    account.getUserAccountType(),
                    account.getFamilyStudentUserId(),
                    new ResponseCallback(requestType));
        } else if (requestType == 105) {
            timeLineManager.addSign(TAG,
                    account.getUserId(),
                    account.getSchoolType(),
                    account.getUserAccountType(),
                    account.getFamilyStudentUserId(),
                    new ResponseCallback(requestType));
        }
    }

    @Override
    public void refreshTimeline() {
        // With no executor the cache read is skipped, and timeLineItems keeps its current
        // contents.
        if (executor == null) {
            return;
        }
        // Load type 0 is the only type for which TimeLineLoadTask queries the database.
        // schoolSource is captured now, so a later switch of source does not affect this read.
        executor.execute(new TimeLineLoadTask(0, timeLineDao, schoolSource, account, this));
    }

    @Override
    public void showEmpty() {
        // The role flag and the old class code are read fresh from AccountPreferences on every
        // call. This local oldClassCode shadows the field.
        boolean isParent = AccountPreferences.isOtherRole(context);
        String oldClassCode = AccountPreferences.getOldClassCode(context);
        // Both branches request page currentPage through request type 41, with the current
        // publish-type and role filters. They differ only in scope: the school branch sends the
        // school code, while the class branch sends classCode.
        if (schoolSource) {
            // When canLoadMore is false no school request is made, so the list stays as it is and
            // the view gets no response.
            if (canLoadMore) {
                timeLineManager.getGrowingListForSchool(TAG,
                        account.getUserId(),
                        account.getSchoolCode(),
                        currentPage,
                        isParent,
                        oldClassCode,
                        account.getSchoolType(),
                        account.getUserAccountType(),
                        account.getFamilyStudentUserId(),
                        getSelectPublishType().getGrowingCategory(),
                        getSelectPublishType().getXVBaseCategory(),
                        getFilterUserRole().getRoleValue(),
                        new ResponseCallback(41));
            }
        } else {
            // The class-source request runs whatever canLoadMore holds.
            timeLineManager.getGrowingListByClass(TAG,
                    account.getUserId(),
                    classCode,
                    currentPage,
                    isParent,
                    oldClassCode,
                    account.getSchoolType(),
                    account.getUserAccountType(),
                    account.getFamilyStudentUserId(),
                    getSelectPublishType().getGrowingCategory(),
                    getSelectPublishType().getXVBaseCategory(),
                    getFilterUserRole().getRoleValue(),
                    new ResponseCallback(41));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadMore() {
        // The loaded value comes back as a String. A non-empty value is shown as an error message,
        // and an empty one shows the closed-membership toast. A failure in loading is swallowed by
        // the second consumer.
        new AccountValueLoader().loadValue(account.getSchoolCode(), account.getUserId())
                .subscribe(new Consumer() {
                    public void accept(Object o) throws Exception {
                        onValueLoaded((String) o);
                    }

                    public void onValueLoaded(String vipLastOfDays) throws Exception {
                        if (!StringUtil.isEmpty(vipLastOfDays)) {
                            getView().showError(vipLastOfDays);
                        } else {
                            getView().showToast(ToastType.ERROR, context.getString(R.string.account_vip_closed));
                        }
                    }
                }, new Consumer() {
                    public void accept(Object o) throws Exception {
                        onLoadError((Throwable) o);
                    }

                    public void onLoadError(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void submitCommentDetail(int position, int replyUserType, String growingId, String category, String replyUserId,
                                    int userType, String schoolCode, int schoolType, int userAccountType, String familyStudentUserId,
                                    String userName, Comment comment) {
        // Saved before the request so that the request type 32 reply can find the item to update.
        commentPosition = position;
        // Any exception thrown while building or sending the request is only logged, and no toast
        // is shown.
        try {
            commonManager.addComment(TAG, growingId, category, replyUserId, userType, schoolCode, schoolType,
                    userAccountType, familyStudentUserId, userName, comment, new ResponseCallback(32));
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void submitComment(int position, int replyUserType, String growingId, String commentId) {
        // Request type 33. replyUserType is not used, and success shows the delete-success toast.
        commonManager.removeComment(TAG, growingId, commentId, account.getUserId(), new ResponseCallback(33));
    }

    @Override
    public void onItemAction(int position, int action) {
        TimeLineItem timeLineItem = null;
        try {
            // An out-of-range position is caught here and leaves timeLineItems null, so nothing is
            // sent.
            timeLineItem = timeLineItems.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeLineItem != null) {
            // Action 1 sends removePraised as request type 67, and any other action value sends
            // addPraised as request type 34. Success for either does nothing more, and errors show
            // type-specific toasts.
            if (action == 1) {//赞取消  
                commonManager.removePraised(TAG, account.getUserId(), account.getSchoolCode(),
                        timeLineItem.getId(), timeLineItem.getXVBaseCategory(), timeLineItem.getCategory()
                        , account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                        new ResponseCallback(67));
            } else {//点赞  
                commonManager.addPraised(TAG, account.getUserId(), account.getSchoolCode(),
                        timeLineItem.getId(), timeLineItem.getXVBaseCategory(), timeLineItem.getCategory(),
                        account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                        new ResponseCallback(34));
            }
        }
    }

    @Override
    public void onLikeChanged(int position) {
        TimeLineItem timeLineItem = null;
        try {
            timeLineItem = timeLineItems.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeLineItem != null) {
            if (!StringUtil.isEmpty(timeLineItem.getId())) {
                // The cached row is deleted asynchronously first. With a non-null item, replyItem
                // uses the item's own userId and id.
                replyItem(timeLineItem, account.getUserId(), timeLineItem.getId());
                // The entry is removed from the list before the server replies. The request type
                // 36 error path only shows a toast and does not put the entry back.
                timeLineItems.remove(position);
                timeLineManager.removeGrowing(TAG, timeLineItem.isTeacherDaiFa(), timeLineItem.getId(),
                        timeLineItem.getGroupId(), timeLineItem.getCategory(), new ResponseCallback(36));
                // Tells the view which position was removed, so it can update only that row.
                getView().showPosition(position);
            }
        }
    }

    @Override
    public void onCommentCount(int position) {
        TimeLineItem timeLineItem = null;
        try {
            timeLineItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (timeLineItem != null) {
            // Sends the item's category, base category, id and send time (converted to
            // milliseconds) with fixed leading arguments as request type 49. Success shows the
            // collect-success toast.
            timeLineManager.addGrowing2(TAG, "1", 2, account.getUserId()
                    , account.getSchoolCode(), account.getOldClassCode(), null, null,
                    account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                    account.getRelationship(), timeLineItem.getCategory(), timeLineItem.getXVBaseCategory(), timeLineItem.getId(),
                    DateUtil.toTimeMillis(timeLineItem.getSendDate()), new ResponseCallback(49));
        }
    }

    @Override
    public void onDeleteItem(int position) {
        TimeLineItem timeLineItem = null;
        try {
            timeLineItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (timeLineItem != null) {
            // Unlike onHideItem, this removes the entry and refreshes that position before the
            // request type 66 reply arrives.
            timeLineItems.remove(position);
            getView().showPosition(position);
            // Same update call as onHideItem, but with the value "-1" and request type 66, whose
            // success shows the hide-success toast.
            timeLineManager.updateGrowing(TAG, "audit", "-1", timeLineItem.getId(), account.getUserId(), null,
                    account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                    new ResponseCallback(66));
            // The cached copy is also deleted, so a later refreshTimeline does not bring the entry
            // back.
            replyItem(timeLineItem, account.getUserId(), timeLineItem.getId());
        }
    }

    @Override
    public void onHideItem(int position) {
        TimeLineItem timeLineItem = null;
        try {
            timeLineItem = timeLineItems.get(position);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (timeLineItem != null) {
            // The list is left unchanged here. Success of request type 65 calls reloadFirstPage,
            // which fetches page 1 again.
            timeLineManager.updateGrowing(TAG, "audit", "1", timeLineItem.getId(), account.getUserId(), null,
                    account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                    new ResponseCallback(65));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void replyItem(final TimeLineItem item, final String userId, final String growingId) {
        // With no executor, the cached row is not deleted.
        if (executor == null) {
            return;
        }
        executor.execute(new TaskCallback() {
            protected Object doInBackground() {
                return deleteTimeLine();
            }

            ;

            protected Void deleteTimeLine() {
                // With an item, the DAO keys are the item's userId and id. Otherwise the explicit
                // arguments are used. DAO exceptions are only printed.
                if (item != null) {
                    //删除本条说说
                    try {
                        timeLineDao.deleteByIdAndUserCode(item.getUserId(), item.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        timeLineDao.deleteByIdAndUserCode(userId, growingId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void onNameSelected(String idCard) {
        // Request type 305. Its reply passes the returned code to showName, and its error shows
        // the server message as a toast.
        accountManager.getQrLoginInfo(TAG, idCard, new ResponseCallback(305));
    }

    @Override
    public void onRefreshDone() {
        // Starts one asynchronous badge lookup per interaction entry. Each callback updates only
        // its own entry, so replies may arrive in any order.
        for (final InteractionItem item : interactionItems) {
            // The badge type combines the home navbar id with the entry category, so each category
            // on this screen has its own counter.
            int type = BadgeNumber.getType(AppNavigationEnum.NAVBAR_HOME.getId(),
                    item.getCategory());
            BadgeNumberManager.getInstance().getBadgeCount(type,
                    account.getUserId(), new Callback<Integer>() {
                        @Override
                        public void onResult(Integer ret) {
                            // A null count leaves the entry as it was and does not trigger a view
                            // update.
                            if (ret != null) {
                                item.setNoReadCount(ret);
                                // Only NOTICE entries display the number. Other entries still
                                // store the count but have showCount set to false.
                                item.setShowCount(item.getCategory() == CategoryEnum.NOTICE
                                        .getValue());
                                // The row is found by indexOf at callback time, so it reflects the
                                // list as it is when the reply arrives.
                                getView().showCount(interactionItems.indexOf(item));
                            }
                        }
                    });
        }
    }

    /**
     * interactionItems must be rebuilt before onRefreshDone runs, because that method iterates
     * the list.
     */
    @Override
    public void loadModule(ModuleType moduleType) {
        // The module list is loaded for the user's default block. The callback rebuilds the
        // shortcuts and then starts the badge lookups for them.
        UserPrivManager.getInstance().loadModules(account.getUserId(), moduleType,
                BlockType.BLOCK_DEFAULT, false, new Callback<List<AppModuleInfo>>() {
                    @Override
                    public void onResult(List<AppModuleInfo> ret) {
                        handleInteractions(ret);
                        onRefreshDone();
                    }
                });
    }

    @Override
    public void onTagSelected(String ret) {
        Log.d(TAG, ret);
        // A recognised QR string goes to the login-info lookup. Any other URL is handed to the
        // view, and any other text shows a warning toast.
        if (AppUtil.verifyQrCode(ret)) {
            // Takes the text captured between "qlc=" and the next "&". For "…qlc=X1&t=2" that is
            // "X1".
            String idCard = AppUtil.getSubUtilSimple(ret, "qlc=(.*?)&");
            onNameSelected(idCard);
        } else {
            if (StringUtil.isUrl(ret)) {
                getView().showTag(ret);
            } else {
                getView().showToast(ToastType.WARNING, context.getString(R.string.account_invalid_qrcode));
            }
        }
    }

    private void registerReceiver() {
        // Registers only once. The filter accepts just the upload-queue-list action, and
        // ActionReceiver checks that action again.
        if (uploadQueueReceiver == null) {
            uploadQueueReceiver = new ActionReceiver(this);
            IntentFilter filter = new IntentFilter(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction());
            LocalBroadcastManager.getInstance(context).registerReceiver(uploadQueueReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (uploadQueueReceiver != null) {
            // Unregisters on LocalBroadcastManager, the same manager the receiver was registered
            // on, using the same context.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadQueueReceiver);
        }
    }

    private void registerEvents() {
        // Each subscription is tied to this presenter and runs on the main thread. Event 34
        // carries a Boolean that is ignored, and any value shows the divider.
        RxBus.getInstance().register(this, 34, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @SuppressWarnings("unchecked")
            public void acceptData(Object data) throws Exception {
                onPraiseEvent((Boolean) data);
            }

            public void onPraiseEvent(Boolean b) throws Exception {
                getView().showDivider();
            }
        });
        // Event 3 shows the placeholder only when its Boolean is true.
        RxBus.getInstance().register(this, 3, ThreadMode.MAIN, Boolean.class,
                new SubscribeConsumer() {
                    @SuppressWarnings("unchecked")
                    public void acceptData(Object data) throws Exception {
                        onRefreshEvent((Boolean) data);
                    }

                    public void onRefreshEvent(Boolean b) throws Exception {
                        if (b) {
                            getView().showPlaceholder();
                        }
                    }
                });
        // Event 5 handles its Boolean the same way as event 3, showing the placeholder only when
        // it is true.
        RxBus.getInstance().register(this, 5, ThreadMode.MAIN, Boolean.class,
                new SubscribeConsumer() {
                    @SuppressWarnings("unchecked")
                    public void acceptData(Object data) throws Exception {
                        onReloadEvent((Boolean) data);
                    }

                    public void onReloadEvent(Boolean b) throws Exception {
                        if (b) {
                            getView().showPlaceholder();
                        }
                    }
                });
        // Event 8194 ignores its Bundle and runs the badge lookups again for all current
        // interaction entries.
        RxBus.getInstance().register(this, 8194, ThreadMode.MAIN, Bundle.class,
                new SubscribeConsumer() {
                    @SuppressWarnings("unchecked")
                    public void acceptData(Object data) throws Exception {
                        onBadgeEvent((Bundle) data);
                    }

                    public void onBadgeEvent(Bundle data) throws Exception {
                        onRefreshDone();
                    }
                });
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller also change what the item
     * methods index by position.
     */
    public List<TimeLineItem> getTimeLineItems() {
        return timeLineItems;
    }

    public List<WinChooseGrade> getGradeList() {
        return gradeList;
    }

    /**
     * Sets the page that the next showEmpty requests. reloadFirstPage sets it to 1 itself.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public boolean getSchoolSource() {
        return schoolSource;
    }

    public void setSchoolSource(boolean schoolSource) {
        this.schoolSource = schoolSource;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getOldClassCode() {
        return oldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        this.oldClassCode = oldClassCode;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    /**
     * Resolved lazily: the role last saved for this user if one exists, otherwise the "all roles"
     * role. After that the field is only changed by the setter.
     */
    public FilterUserRole getFilterUserRole() {
        if (filterUserRole == null) {
            filterUserRole = AppSpUtil.getLastFilterRole(context, account.getUserId());
            if (filterUserRole == null) {
                filterUserRole = FilterUserRole.createUserRoleAll(true);
            }
        }
        return filterUserRole;
    }

    public void setFilterUserRole(FilterUserRole filterUserRole) {
        this.filterUserRole = filterUserRole;
    }

    /**
     * Falls back to the "all categories" type the first time it is needed, so showEmpty never
     * sends a null filter.
     */
    public SelectPublishType getSelectPublishType() {
        if (selectPublishType == null) {
            selectPublishType = SelectPublishType.createCategoryAll(true);
        }
        return selectPublishType;
    }

    public void setSelectPublishType(SelectPublishType selectPublishType) {
        this.selectPublishType = selectPublishType;
    }

    /**
     * A null message, or a getter that throws, leaves the defaults (0, "", ""). The view is
     * updated in either case.
     */
    private void showUnreadMessage(UserPushMessage userPushMessage) {
        int noReadMessageCount = 0;
        String avatar = "";
        String userId = "";
        if (userPushMessage != null) {
            try {
                noReadMessageCount = userPushMessage.getNoReadMessageCount();
                avatar = userPushMessage.getAvatar();
                userId = userPushMessage.getUserId();
            } catch (Exception e) {
            }
        }
        getView().showReply(avatar, userId, noReadMessageCount);
    }

    private void updateGradeList(List<WinChooseGrade> gradeList) {
        // Cleared first, so a null or empty reply leaves the grade list empty.
        this.gradeList.clear();
        if (gradeList != null) {
            if (gradeList.size() > 0) {
                this.gradeList.addAll(gradeList);
                // Computed before the synthetic entry is inserted, so the default is chosen only
                // from server grades. For example, a list of three grades becomes four entries,
                // with the school-code entry first.
                gradeCode = AppUtil.getDefaultGradeCode(classCode, this.gradeList);
                // This leading entry uses the school code as its grade code, so choosing it
                // selects the whole school.
                WinChooseGrade grade = new WinChooseGrade();
                grade.setGradeName("全园");
                grade.setGradeCode(account.getSchoolCode());
                this.gradeList.add(0, grade);
            }
            // The toggle flag is true only when the server returned at least one grade. A null
            // list skips the view call entirely.
            if (getView().isEditing()) {
                getView().showToggle(gradeCode, gradeList.size() > 0);
            }
        }
    }

    /**
     * Resets paging and requests page 1 with the current source and filters.
     */
    private void reloadFirstPage() {
        currentPage = 1;
        showEmpty();
    }

    /**
     * Used for request type 41 failures. Besides the error toast it ends the loading state and
     * shows the no-more footer.
     */
    public void showLoadError() {
        getView().showToast(ToastType.ERROR, context.getString(R.string.load_data_failure));
        getView().hideLoading();
        getView().showNoMore();
    }

    private void onTimeLineLoaded(int loadType, List<TimeLineItem> list) {
        // Only load type 0 with a non-empty list replaces the items. An empty or failed cache read
        // keeps what is already shown, but showNoMore still runs.
        if (loadType == 0) {
            if (!StringUtil.isEmptyList(list)) {
                loaded = true;
                timeLineItems.clear();
                timeLineItems.addAll(list);
            }
        }
        getView().showNoMore();
    }

    @SuppressWarnings("unchecked")
    public boolean saveTimeLineList(List<TimeLineItem> dataList, int timeLineSrc, String ownerUserCode) {
        boolean result = false;
        // A null or empty list skips tagging, but the delete and insert below still run.
        if (!StringUtil.isEmptyList(dataList) && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setTimeLineSrc(timeLineSrc);
                dataList.get(i).setOwnerUserCode(ownerUserCode);
            }
        }
        try {
            // Deletes every row with this source, whatever its owner, before the insert. A failed
            // delete is printed and the insert still runs.
            timeLineDao.deleteByTimeLineSrc(timeLineSrc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Returns true only if the insert did not throw. The result reaches the cache
            // listener's caller, and onComplete here ignores it.
            timeLineDao.insert(dataList);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings({"rawtypes"})
    private OnDataCacheListener<List<TimeLineItem>> cacheListener = new OnDataCacheListener() {
        @SuppressWarnings("unchecked")
        public boolean cache(Object data, String userCode) {
            return cacheTimeLineList((List<TimeLineItem>) data, userCode);
        }

        @SuppressWarnings("unchecked")
        public boolean cacheTimeLineList(List<TimeLineItem> timeLineList, String ownerUserCode) {
            // Maps schoolSource to source 1 or 2, the same numbers TimeLineLoadTask uses when
            // reading back.
            return saveTimeLineList(timeLineList, schoolSource ? 1 : 2, account.getUserId());
        }

        public void onComplete(boolean success) {
        }
    };

    @SuppressWarnings("rawtypes")
    private class ResponseCallback<T> extends ApiCallback {

        private int requestType;

        public ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Ignored unless the view reports isEditing. The same check guards handleResponse and
            // onError.
            if (!getView().isEditing()) {
                return;
            }

            // The start-loading message is shown only for timeline page requests, and only when
            // nothing is listed yet.
            if (requestType == 41) {
                if (timeLineItems.size() <= 0) {
                    getView().showLoadingMessage(context.getString(R.string.load_data_start));
                }
            }
        }

        @SuppressWarnings("unchecked")
        public void onResponse(Object object) {
            handleResponse((ApiResponse<T>) object);
        }

        public void handleResponse(ApiResponse<T> response) {
            // When the check fails, the reply is dropped without dismissing loading or changing
            // any state.
            if (!getView().isEditing()) {
                return;
            }
            getView().dismissLoading();

            // Request type 41: a value that is not a PageResult is swallowed and leaves entity
            // null, but loading is still hidden and the no-more footer shown.
            if (requestType == 41) {
                PageResult entity = null;
                try {
                    entity = (PageResult) response.getValue();
                } catch (Exception e) {
                }
                if (entity != null) {
                    // onDataResponse is inherited, and cacheListener saves the page to the DAO.
                    onDataResponse(timeLineItems, entity, cacheListener);
                }

                getView().hideLoading();
                getView().showNoMore();
            } else if (requestType == 36) {
                getView().showToast(ToastType.SUCCESS, context.getString(R.string.del_data_success));
            } else if (requestType == 34 || requestType == 67) {

            } else if (requestType == 32) {
                try {
                    String commentId = (String) response.getValue();
                    // Uses the position saved in submitCommentDetail. Any cast, index or null
                    // problem is swallowed silently.
                    TimeLineItem timeLineItem = timeLineItems.get(commentPosition);
                    if (timeLineItem != null && !StringUtil.isEmptyList(timeLineItem.getCommentList())) {
                        Comment lastComment = timeLineItem.getCommentList().get(timeLineItem.getCommentList().size() - 1);
                        // Only a last comment without an id is updated. It gets the server id and
                        // its delete flag set to 1.
                        if (StringUtil.isEmpty(lastComment.getId())) {
                            lastComment.setId(commentId);
                            lastComment.setIsCanDetele(1);
                        }
                    }
                } catch (Exception e) {

                }
            } else if (requestType == 33) {
                getView().showToast(ToastType.SUCCESS, context.getString(R.string.del_data_success));
            } else if (requestType == 49) {
                getView().showToast(ToastType.SUCCESS, context.getString(R.string.collect_success));
            } else if (requestType == 65) {
                getView().showToast(ToastType.SUCCESS, context.getString(R.string.operation_success));
                // After a successful hide (request type 65), page 1 is requested again so the list
                // reflects the change.
                reloadFirstPage();
            } else if (requestType == 66) {
                getView().showToast(ToastType.SUCCESS, context.getString(R.string.hide_success));
            } else if (requestType == 51) {
                getView().showToast(ToastType.SUCCESS, context.getString(R.string.share_success));
            } else if (requestType == 53) {
                UserPushMessage userPushMessage = null;
                // A null value is handled by showUnreadMessage, which then shows zero unread.
                userPushMessage = (UserPushMessage) response.getValue();
                showUnreadMessage(userPushMessage);
            } else if (requestType == 64) {
                ActorInfoEntity actorInfoEntity = null;
                ArrayList<ActorInfo> actorInfos = null;
                // Stays "" when the value is missing or the cast fails, and "" is what gets stored
                // as the ad version.
                String version = "";
                try {
                    actorInfoEntity = (ActorInfoEntity) response.getValue();
                    if (actorInfoEntity != null) {
                        version = actorInfoEntity.getVersion();
                        actorInfos = actorInfoEntity.getList();
                    }
                } catch (Exception e) {

                }
                // Both version writes run before handleActorInfos, whose shouldShowHomeAd reads
                // the same-version flag for this user.
                AppSpUtil.setSameAdVersion(context, account.getUserId(), version);
                AppSpUtil.setAdVersion(context, account.getUserId(), version);
                handleActorInfos(actorInfos);
            } else if (requestType == 104) {
                int result = 0;
                try {
                    String resultStr = (String) response.getValue();
                    // A non-numeric or missing value parses to 0.
                    result = StringUtil.toInt(resultStr, 0);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                // Result 0 sends request type 105 (addSign), and a non-zero result stops here.
                if (result == 0) {
                    onItemClick(105);
                }
            } else if (requestType == 105) {
                // Request type 105 succeeded, so the view is told to show its retry state.
                getView().showRetry();
            } else if (requestType == 305) {
                try {
                    QrLoginInfoAtom infoAtom = (QrLoginInfoAtom) response.getValue();
                    // A null reply value throws inside the try and is only logged.
                    getView().showName(infoAtom.getCode());
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public void onError(int errorNo, String method, String strMsg) {
            // Errors arriving after the view stops editing are ignored, just like replies.
            if (!getView().isEditing()) {
                return;
            }
            getView().dismissLoading();

            // Only the listed types get specific handling. Errors for 32, 33, 53, 65, 66, 104 and
            // 105 only dismiss loading.
            if (requestType == 41) {
                showLoadError();
            } else if (requestType == 49) {
                getView().showToast(ToastType.ERROR, context.getString(R.string.collect_failure));
            } else if (requestType == 36) {
                getView().showToast(ToastType.ERROR, context.getString(R.string.del_data_failure));
            } else if (requestType == 34) {
                getView().showToast(ToastType.ERROR, context.getString(R.string.praise_failure));
            } else if (requestType == 67) {
                getView().showToast(ToastType.ERROR, context.getString(R.string.unpraise_failure));
            } else if (requestType == 64) {
                // Hides the empty state, the same as when the actor list comes back empty.
                getView().showEmptyState(false);
            } else if (requestType == 305) {
                getView().showToast(ToastType.ERROR, strMsg);
            }
        }
    }

    /**
     * Synchronized on the presenter. The state module shows the placeholder only when a group is
     * present and finished. The enter module shows loading based on whether the user's saved
     * upload queue has data.
     */
    private synchronized void onUploadQueueBroadcast(String moduleType, Bundle bundle) {
        if (moduleType.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE.getModule())) {
            GroupInfo groupInfo = (GroupInfo) bundle.getSerializable("extra.upload.queue.groupInfo");
            // A missing group counts as unfinished, so no placeholder is shown.
            boolean uploadComplete = (groupInfo == null || groupInfo.isUnComplete()) ? false : true;
            if (uploadComplete) {
                getView().showPlaceholder();
            }
        } else if (moduleType.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE.getModule())) {
            getView().showLoading(AppSpUtil.getUploadQueueListHasData(context, account.getUserId()));
        }
    }

    /**
     * Reads the cached timeline in the background and delivers it through a weak reference. If the
     * presenter is gone by then, the result is dropped.
     */
    private class TimeLineLoadTask extends TaskCallback {
        private int loadType;
        private TimeLineDao timeLineDao;
        private boolean schoolSource;
        private Account account;
        private WeakReference<TimeLinePresenter> presenterRef;

        public TimeLineLoadTask(int loadType, TimeLineDao timeLineDao, boolean schoolSource, Account account, TimeLinePresenter timeLinePresenter) {
            this.loadType = loadType;
            // The source flag and account are copied in at construction, so the query matches the
            // state at the time refreshTimeline was called.
            this.schoolSource = schoolSource;
            this.account = account;
            this.timeLineDao = timeLineDao;
            this.presenterRef = new WeakReference<>(timeLinePresenter);
        }

        @Override
        protected Object doInBackground() {
            return loadFromDb();
        }

        ;

        protected List<TimeLineItem> loadFromDb() {
            // Only load type 0 queries. Any other type, or a DAO exception, returns null.
            if (loadType == 0) {
                try {
                    // The source argument is 1 for school and 2 for class, the same mapping
                    // saveTimeLineList writes with.
                    return timeLineDao.getByOwnerAndTimeLineSrc(schoolSource ? 1 : 2, account.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            onPostLoad((List<TimeLineItem>) result);
        }

        ;

        protected void onPostLoad(List<TimeLineItem> list) {
            // The base class post-execute runs before the presenter is notified.
            super.onPostExecute(list);
            // A null reference or a collected presenter means the result is discarded.
            TimeLinePresenter timeLinePresenter = presenterRef != null ? presenterRef.get() : null;
            if (timeLinePresenter != null) {
                timeLinePresenter.onTimeLineLoaded(loadType, list);
            }
        }
    }

    /**
     * Static with a weak reference, so a registered receiver does not keep the presenter alive on
     * its own.
     */
    static class ActionReceiver extends BaseBroadcastReceiver {

        private WeakReference<TimeLinePresenter> presenterRef;

        public ActionReceiver(TimeLinePresenter timeLinePresenter) {
            presenterRef = new WeakReference<>(timeLinePresenter);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle bundle) {
            // Forwards only the upload-queue-list action, passing the module and bundle unchanged.
            if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                TimeLinePresenter timeLinePresenter = presenterRef.get();
                if (timeLinePresenter != null) {
                    timeLinePresenter.onUploadQueueBroadcast(module, bundle);
                }
            }
        }
    }

    /**
     * Splits actors by position type: type 1 goes to actorInfos only, type 2 to both lists (as a
     * copy in actorInfos), and any other type to the main list only.
     */
    private void handleActorInfos(ArrayList<ActorInfo> infoList) {
        // For a null or empty list, actorInfos is not cleared and keeps any earlier entries, while
        // the empty state is hidden.
        if (infoList != null && infoList.size() > 0) {
            ArrayList<ActorInfo> mainActorInfos = new ArrayList<>();
            // Rebuilt on each non-empty reply. mainActorInfos is local and only reaches the view
            // the first time.
            actorInfos.clear();
            for (ActorInfo actorInfo : infoList) {
                if (actorInfo.getPositionType() == 1) {
                    actorInfos.add(actorInfo);
                } else if (actorInfo.getPositionType() == 2) {
                    // copy with the "-b" part removed from the icon file name
                    String iconUrl = "";
                    if (!TextUtils.isEmpty(actorInfo.getIconUrl())) {
                        // Only the first "-b." is replaced: "img/a-b.png" becomes "img/a.png". An
                        // empty URL stays "".
                        iconUrl = actorInfo.getIconUrl().replaceFirst("-b\\.", ".");
                    }
                    // The main list gets the original object with its unchanged icon URL.
                    mainActorInfos.add(actorInfo);
                    // Copies the fields one by one, so the stripped URL affects only the copy.
                    ActorInfo smallActorInfo = new ActorInfo();
                    smallActorInfo.setIdentity(actorInfo.getIdentity());
                    smallActorInfo.setIconUrl(actorInfo.getIconUrl());
                    smallActorInfo.setUrl(actorInfo.getUrl());
                    smallActorInfo.setKeep(actorInfo.getKeep());
                    smallActorInfo.setId(actorInfo.getId());
                    smallActorInfo.setKey(actorInfo.getKey());
                    smallActorInfo.setPositionType(actorInfo.getPositionType());
                    // Overrides the icon URL copied earlier, so the copy holds the stripped or
                    // empty URL.
                    smallActorInfo.setIconUrl(iconUrl);
                    actorInfos.add(smallActorInfo);
                } else {
                    mainActorInfos.add(actorInfo);
                }
            }
            if (mainActorInfos.size() > 0) {
                // Later replies still rebuild actorInfos but do not call showActors again.
                if (firstActorLoad) {
                    firstActorLoad = false;
                    getView().showActors(mainActorInfos);
                }
            }
            // Runs for any non-empty reply, even when neither list received an actor.
            getView().showEmptyState(shouldShowHomeAd());
            getView().showFooter();
        } else {
            getView().showEmptyState(false);
        }
    }

    /**
     * With no home ads, returns false. If the stored version check fails, returns true. Otherwise
     * returns true unless the user closed the home ad.
     */
    private boolean shouldShowHomeAd() {
        // Depends only on the type 1 and type 2 entries collected in actorInfos.
        if (actorInfos.size() <= 0) {
            return false;
        } else {
            // A changed version shows the ad even if the user closed it before. With the same
            // version, the ad is shown only if it was not closed.
            boolean isNewAdVersion = !AppSpUtil.isSameAdVersion(context, account.getUserId());
            return isNewAdVersion || !AppSpUtil.isCloseHomeAd(context, account.getUserId());
        }
    }

    private void handleInteractions(List<AppModuleInfo> modules) {
        // Parsing the modules may return null. In that case the shortcuts end up empty.
        List<InteractionItem> list = InteractionItem.parseInteractions(context, modules);
        if (list != null && list.size() > 0) {
            // more than eight entries: keep seven and append a "more" entry
            if (list.size() > 8) {
                // With more than eight entries, the first seven are kept and a "more" entry is
                // appended. Ten entries give eight, and exactly eight are kept unchanged.
                list = list.subList(0, 7);
                InteractionItem interactionItem = new InteractionItem();
                interactionItem.setCategory(CategoryEnum.MOUDLE_MORE.getValue());
                interactionItem.setCategoryName(CategoryEnum.MOUDLE_MORE.getNameValue());
                list.add(interactionItem);
            }
            // The shortcut list is replaced only with a non-empty result, and the view's top
            // section is redrawn in both branches.
            if (list.size() > 0) {
                interactionItems.clear();
                interactionItems.addAll(list);
            }
            getView().showTop();
        } else {
            // A null or empty result clears the shortcuts, so stale entries are not shown.
            interactionItems.clear();
            if (list != null) {
                interactionItems.addAll(list);
            }
            getView().showTop();
        }
    }

    /**
     * Returns the live list that handleActorInfos rebuilds.
     */
    public ArrayList<ActorInfo> getActorInfos() {
        return actorInfos;
    }

    public List<InteractionItem> getInteractionItems() {
        return interactionItems;
    }

    /**
     * Checked only by school-source paging in showEmpty.
     */
    public boolean getCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }
}
