/*
 * Shows one user's timeline of posts in a pull-to-refresh list and hands the list's actions to a
 * TimelinePresenter. createPresenter builds the presenter from the fragment arguments and the
 * stored login account, and at the same time sets the owner's userCode and the readOnly flag.
 * initViews then finds the views, builds the adapter over the presenter's own item list and asks
 * for storage permission; a granted request refreshes the timeline. Paging state lives in the
 * presenter: a refresh sets the page to 1 before loading, while load-more loads the next page. The
 * presenter calls back through the View2 methods to end refreshing, remove rows and switch between
 * the content, empty, loading and error views.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.child.common.listener.OnTimeLineListener;
import com.elbevik.app.child.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.common.widget.scrollablelayout.ScrollableHelper;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.frame.home.TimelineContract2;
import com.elbevik.app.child.modules.frame.home.TimelinePresenter;
import com.elbevik.app.child.modules.frame.view.timeline.TimeLineAdapter;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthDetailAct;
import com.elbevik.app.child.modules.timeline.view.activity.LongArticleViewAct;
import com.elbevik.app.child.modules.timeline.view.activity.TrendsCollectAct;
import com.elbevik.app.child.modules.timeline.view.activity.TrendsDetailAct;
import com.elbevik.app.child.modules.timeline.view.activity.UserHomeAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TrendsFragment extends MvpFragment<TimelinePresenter> implements ScrollableHelper.ScrollableContainer, TimelineContract2.View2, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    /**
     * Argument keys written by newInstance and read back in buildPresenter; the two must match, or
     * the timeline falls back to the login user.
     */
    static final String ARG_USER_CODE = "extra.userCode";
    static final String ARG_CURRENT_USER = "extra.currentUser";
    SmartRefreshLayout refreshLayout;
    ProgressFrameLayout progressLayout;
    RecyclerView recyclerView;
    /**
     * Set in buildPresenter to true whenever the timeline belongs to someone other than the login
     * user, and passed to the adapter on every setupAdapter call.
     */
    private boolean readOnly = false;
    private Account currentUser;
    private TimeLineAdapter adapter;
    /**
     * 当前时间轴对应的用户
     */
    private String userCode;
    /**
     * Account loaded from preferences when the presenter is built; it supplies the author ids for
     * new comments, the sharer id and the fallback user for profile jumps.
     */
    private Account loginUser;
    /**
     * Answers the adapter's role questions: the admin and teacher checks read the stored
     * preferences on each call, and the owner code is this fragment's userCode.
     */
    private OnTimeLinePermissionListener permissionListener = new OnTimeLinePermissionListener() {
        @Override
        public boolean isAdmin() {
            return AccountPreferences.isIdentityOne(context);
        }

        @Override
        public Account getLoginUserInfo() {
            return AccountPreferences.loadAccount(context);
        }

        @Override
        public boolean isAppClientTeacher() {
            return AccountPreferences.isMainRole(context);
        }

        @Override
        public String getCurrentUserCode() {
            return userCode;
        }

        @Override
        public int getSpaceType() {
            return 1;
        }
    };
    /**
     * Receives the row actions from the adapter and forwards them to the presenter or to another
     * screen; audit, hide and recommend do nothing here.
     */
    private OnTimeLineListener timelineListener = new OnTimeLineListener() {

        @Override
        public void queryPageList() {
            getPresenter().loadMore();
        }

        @Override
        public void delete(int position) {
            getPresenter().onDeleteItem(position);
        }

        // The bundle carries the post under "timelineItem", the replied-to comment under
        // "targetComment" and the text under "content"; without a post nothing is sent.
        @Override
        public void commentAdd(int position, int subPosition, JSONObject bundle) {
            final TimeLineItem timelineItem = (TimeLineItem) bundle.get("timelineItem");
            final Comment targetComment = (Comment) bundle.get("targetComment");
            final String content = bundle.getString("content");
            if (timelineItem == null) {
                return;
            }
            // The comment is filed under the login user's ids, school and account type, plus the
            // post's base category and category, so the presenter needs no account lookup.
            getPresenter().submitCommentDetail(position, subPosition, timelineItem.getId(),
                    loginUser.getUserId(), loginUser.getFamilyStudentUserId(),
                    loginUser.getUserAccountType(), content, timelineItem.getXVBaseCategory(),
                    timelineItem.getCategory(), loginUser.getSchoolType(), loginUser.getSchoolCode(),
                    targetComment);
        }

        @Override
        public void commentDel(int position, int subPosition, JSONObject bundle) {
            // Deletion uses the comment's own id and its target id from the bundle, together with
            // the row and sub-row positions so the presenter can update that row.
            final String targetId = bundle.getString("targetId");
            final String id = bundle.getString("id");
            getPresenter().submitComment(position, subPosition, targetId, id);
        }

        @Override
        public void praise(int position, int subPosition) {
            getPresenter().onItemAction(position, subPosition);
        }

        @Override
        public void audit(int position) {

        }

        @Override
        public void hide(int position) {

        }

        // A post with two or more images opens the collect screen in selection mode; a post with
        // one image or none is collected at once by the presenter.
        @Override
        public void collect(int position) {
            // An out-of-range position or a failing lookup is logged, and nothing is collected.
            try {
                TimeLineItem item = getPresenter().getTimeLineItems().get(position);
                if (item != null && item.hasImages() && item.getImageList().size() > 1) {
                    TrendsCollectAct.launch(context, item, true);
                } else {
                    getPresenter().onCollectItem(position);
                }
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }

        @Override
        public void recommend(int position) {
        }

        // Only a teacher gets the share popup; for anyone else the call returns before the post is
        // read.
        @Override
        public void share(int position, int shareType) {
            //判断是否是老师
            if (!getPresenter().isTeacher()) return;

            // A null entry at this position ends the share without showing the popup.
            final TimeLineItem timelineItem = getPresenter().getTimeLineItems().get(position);
            if (timelineItem == null) {
                return;
            }
            final UmShareBean shareBean = new UmShareBean();
            shareBean.setTarget(timelineItem.getId());
            shareBean.setUserid(loginUser.getUserId());
            shareBean.setUrl(timelineItem.getShareUrl());
            shareBean.setTitle(timelineItem.getTitle());
            shareBean.setText(timelineItem.getContext());
            // The photo takes precedence over the video. Photo URLs are joined with "|", so
            // "a.jpg|b.jpg" shares only "a.jpg"; the video is used only when there is no photo.
            if (!StringUtil.isEmpty(timelineItem.getPhotoUrl())) {
                shareBean.setImage(timelineItem.getPhotoUrl().split("\\|")[0]);
            } else if (!StringUtil.isEmpty(timelineItem.getVideoUrl())) {
                shareBean.setVideo(timelineItem.getVideoUrl());
            }
            AppDialogUtil.showSharePop(activity, isReadOnlyView(), isShareHidden(), shareBean, getPresenter().isTeacher());
            return;
        }

        // Each redirect first looks up the post at this position; any lookup failure is printed
        // and treated like a null item, so no screen opens.
        @Override
        public void redirect(int position, JSONObject bundle, TimeLineRedirectEnum redirectEnum) {
            TimeLineItem item;
            try {
                item = getPresenter().getTimeLineItems().get(position);
            } catch (Exception e) {
                e.printStackTrace();
                item = null;
            }
            if (item == null) return;

            switch (redirectEnum) {
                case REDIRECT_USER_SPACE:
                    String userId = bundle.getString("userCode");
                    String familurStudentCode = bundle.getString("studentUserId");
                    int userAccountType = bundle.getIntValue("userAccountType");
                    // When the tapped entry carries no user code, the login user's own space
                    // opens.
                    if (TextUtils.isEmpty(userId)) {
                        userId = loginUser.getUserId();
                    }
                    UserHomeAct.start(activity, userId, userAccountType, familurStudentCode);
                    break;
                case REDIRECT_CZDA:
                    String czdaUrl = item.getShareUrl();
                    GrowthDetailAct.start(activity, czdaUrl, getPresenter().isTeacher());
                    break;
                case REDIRECT_TRENDS_DETAIL:
                    TrendsDetailAct.start(activity, item.getId(), item.getXVBaseCategory(),
                            item.getCategory(), item.getFrom());
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    // The bundle holds the full URL list of the post and the index of the tapped
                    // thumbnail.
                    ArrayList<String> photoUrlList = (ArrayList<String>) bundle.get("imageList");
                    int index = bundle.getIntValue("index");
                    // the last visible thumbnail of a longer list opens the whole collection
                    if (index == 8 && photoUrlList != null && photoUrlList.size() > 9) {
                        // Example: with 12 photos, a tap at index 8 joins all 12 URLs with "|"
                        // into a new item for the collect screen; a tap at index 3, or any index
                        // when there are 9 photos, opens the photo viewer at that index.
                        TimeLineItem timeLineItem = new TimeLineItem();
                        timeLineItem.setPhotoUrl(StringUtil.join(photoUrlList, "|"));
                        TrendsCollectAct.launch(activity, timeLineItem, false);
                    } else {
                        BXHPhotoViewAct.start(activity, photoUrlList, index, true, false);
                    }
                    break;
                case REDIRECT_LONG_ARTICLE:
                    LongArticleViewAct.launch(activity, item.getUrl(), item.getTitle());
                    break;
                case REDIRECT_CLASS_PHOTO:
                    ClassPhotoList entity = new ClassPhotoList();
                    entity.setAlbumId(item.getTargetId());
                    entity.setImgUrl(item.getAlbumnCover());
                    entity.setAlbumName(item.getAlbumnName());
                    entity.setImgUrl(item.getAlbumnCover());
                    ClassPhotoDetailAct.start(activity, true, entity, userCode, "", "");
                    break;
                // The web page address and title come from the bundle, not from the post at this
                // position.
                case REDIRECT_HTML5:
                    String url = bundle.getString("url");
                    String title = bundle.getString("title");
                    CommonWebViewAct.start(activity, url, title, false, true);
                    break;
            }
        }
    };

    @Override
    public TimelinePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * A null userCode makes buildPresenter use the login user's id, because Bundle.getString with
     * a default also returns the default for a stored null.
     */
    public static TrendsFragment newInstance(String userCode, Account currentUser) {
        TrendsFragment fragment = new TrendsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_CODE, userCode);
        args.putSerializable(ARG_CURRENT_USER, currentUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview;
    }

    /**
     * The three views must be found before setupAdapter runs, since it uses both recyclerView and
     * progressLayout.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        progressLayout = (ProgressFrameLayout) view.findViewById(R.id.progress_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        setupAdapter();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Loading waits for this request: onPermissionsGranted triggers the first refresh.
        requestStoragePermission();
    }

    /**
     * Also fills loginUser, userCode, currentUser and readOnly, so it must run before
     * setupAdapter, which reads readOnly and the presenter's list.
     */
    public TimelinePresenter buildPresenter() {
        loginUser = AccountPreferences.loadAccount(context);
        // The owner code falls back to the login user's id when the argument is missing or null.
        userCode = getArguments().getString(ARG_USER_CODE, loginUser.getUserId());
        currentUser = (Account) getArguments().getSerializable(ARG_CURRENT_USER);
        boolean isCurrentUser = AccountPreferences.isUserCodeMatch(context, userCode);
        this.readOnly = !isCurrentUser;
        // With no currentUser argument the group-two flag is false.
        boolean isIdentityGroupTwo = currentUser != null ? AccountPreferences.isIdentityGroupTwo(currentUser.getIdentity()) : false;
        return new TimelinePresenter(this, context, currentUser, loginUser, isCurrentUser, isIdentityGroupTwo);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Video players are released when the fragment pauses, and again when it is hidden, so
     * playback stops once the list leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            VideoPlayerAware.releaseAll();
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * A refresh starts again from page 1; the presenter's loadMore then fetches that page.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Skipped when the fragment is detached, since the error view and strings below need it
        // attached.
        if (!isViewAdded()) return;
        // Offline, the spinner is stopped and an error page is shown; its retry button starts the
        // refresh animation again, which calls back into this method.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            finishRefresh();
            progressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshlayout);
                        }
                    });
            return;
        }
        getPresenter().setCurrentPage(1);
        timelineListener.queryPageList();
    }

    /**
     * Offline, load-more only stops the loading indicator and shows no error page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            finishRefresh();
            return;
        }
        timelineListener.queryPageList();
    }

    /**
     * Runs from initViews and may be called again, for example by the presenter when data changes.
     */
    @Override
    public void setupAdapter() {
        // The first call on a list builds the adapter and list wiring (the view is built again when
        // UserHomeAct sets its pager up a second time). Later calls only refresh the data, so
        // decorations and listeners are not added again.
        if (adapter == null || recyclerView.getAdapter() == null) {
            adapter = new TimeLineAdapter(activity, getPresenter().getTimeLineItems());
            adapter.setOnTimeLineListener(timelineListener);
            adapter.setOnTimeLinePermissionListener(permissionListener);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));

            try {
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
                ClickUtil.setupRecyclerView(recyclerView);
            } catch (Exception e) {
            }

            // When a row scrolls off or is detached, any video player in it is released.
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Read-only and the empty view are applied on both paths, so a rebuilt or refreshed list
        // always matches readOnly and the current item count.
        adapter.setReadOnly(readOnly);
        updateEmptyView();
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(refreshLayout);
    }

    /**
     * Reloads page 1 one second later on the refresh layout's message queue, without the offline
     * check onRefresh does.
     */
    @Override
    public void refreshDelayed() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().setCurrentPage(1);
                timelineListener.queryPageList();
            }
        }, 1000);
    }

    /**
     * The item is removed from the presenter's list that the adapter shares, then the adapter is
     * told.
     */
    @Override
    public void removeItem(int position) {
        getPresenter().getTimeLineItems().remove(position);
        adapter.notifyItemRemoved(position);
        // Rows from the removed position to the end are rebound so their stored positions move
        // down; removing index 2 of 5 rebinds the rows now at 2 and 3.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        updateEmptyView();
    }

    @Override
    public void showLoadingMessage(String msg) {
        progressLayout.showLoading();
    }

    @Override
    public void showNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Safe to call before the views or adapter exist, or after detaching: it returns without doing
     * anything.
     */
    @Override
    public void updateEmptyView() {
        if (!isAdded() || progressLayout == null || adapter == null) return;

        // Content is shown for one or more rows; zero rows show the empty picture and hint.
        if (adapter.getItemCount() > 0) {
            progressLayout.showContent();
        } else {
            progressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_trends_mine_hint), null);
        }
    }

    /**
     * Sharing stays hidden unless the login user both passes the identity-one check and is a
     * teacher.
     */
    @Override
    public boolean isShareHidden() {
        return !AccountPreferences.isIdentityOne(context) || !getPresenter().isTeacher();
    }

    /**
     * The share popup is read-only unless the presenter reports the user as both teacher and
     * parent.
     */
    @Override
    public boolean isReadOnlyView() {
        return !getPresenter().isTeacher() || !getPresenter().isParent();
    }

    public void requestStoragePermission() {
        // Request code 8 identifies this storage request; the grant and denial handlers check for
        // it.
        requestPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The timeline reloads only when every permission in CommonConst.PERMISSION_STORAGE was
        // granted; a partial grant, such as one of two, loads nothing.
        if (requestCode == 8 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            getPresenter().refreshTimeline();
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again, so the list does not load until storage
        // access is granted.
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }
}
