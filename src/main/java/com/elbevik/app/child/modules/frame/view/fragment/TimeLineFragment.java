/*
 * Shows a paged timeline feed in a RecyclerView with pull-to-refresh and load-more, and turns taps
 * on its rows into presenter calls or activity launches. createPresenter reads the fragment
 * arguments and the stored account to choose whose timeline to show and which role flags to pass
 * to TimelinePresenter. The presenter owns the item list, and the adapter is built over that same
 * list, so the presenter's changes show up once the adapter is notified. Refresh and load-more
 * both go through timeLineListener.queryPageList to presenter.loadMore; refresh first resets the
 * current page to 1. The presenter calls back through the View2 methods to end the refresh
 * spinner, flag the end of data, remove rows and switch between content, empty and error states.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPFragment;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.child.common.listener.OnTimeLineListener;
import com.elbevik.app.child.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.elbevik.app.child.common.widget.scrollablelayout.ScrollableHelper;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.activity.CommonH5ActivityAct;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.frame.view.adapter.TimeLineRecyclerAdapter;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthDetailAct;
import com.elbevik.app.child.modules.timeline.view.activity.LongArticleViewAct;
import com.elbevik.app.child.modules.timeline.view.activity.TrendsCollectAct;
import com.elbevik.app.child.modules.timeline.view.activity.TrendsDetailAct;
import com.elbevik.app.child.modules.timeline.view.activity.UserHomeAct;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.elbevik.app.child.modules.frame.home.TimelineContract2;
import com.elbevik.app.child.modules.frame.home.TimelinePresenter;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.umeng.analytics.MobclickAgent;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * The presenter calls back into this fragment through the View2 methods. ScrollableContainer hands
 * out the RecyclerView as the scrolling child. The fragment also registers itself as both refresh
 * listeners on refreshLayout.
 */
public class TimeLineFragment extends BaseAppMVPFragment<TimelinePresenter> implements TimelineContract2.View2, ScrollableHelper.ScrollableContainer, OnLoadMoreListener, OnRefreshListener {

    /**
     * Argument keys written by newInstance and read back in createPresenter.
     */
    public static final String EXTRA_USER_CODE = "extra.userCode";
    public static final String EXTRA_CURRENT_USER = "extra.currentUser";

    /**
     * Set in createPresenter to the opposite of whether userCode matches the stored account, then
     * passed to adapter.setOtherSpace on every setupAdapter call.
     */
    public boolean isOtherUser = false;
    public SmartRefreshLayout refreshLayout;
    public ProgressFrameLayout progressLayout;
    public RecyclerView recyclerView;
    public TimeLineRecyclerAdapter adapter;
    /**
     * loginUser is the account held in AccountPreferences, and currentUser is the Account passed
     * in the arguments, which may be null. userCode falls back to loginUser's id when no code was
     * passed.
     */
    public Account loginUser;
    public Account currentUser;
    public String userCode;

    @Override
    public int getLayoutId() {
        return R.layout.layout_timeline_refresh_recyclerview;
    }

    /**
     * currentUser is stored with putSerializable, so it comes back as a copy read from the Bundle.
     * A null currentUser is allowed, and createPresenter then treats the viewer as not a parent.
     */
    public static TimeLineFragment newInstance(String userCode, Account currentUser) {
        TimeLineFragment fragment = new TimeLineFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_USER_CODE, userCode);
        args.putSerializable(EXTRA_CURRENT_USER, currentUser);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * These static getters only return this fragment's context, activity, userCode, simpleName or
     * listener field. The anonymous listeners below reach the fragment through them.
     */
    public static Context getPermissionContext(TimeLineFragment fragment) {
        return fragment.context;
    }

    public static Activity getWebViewActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static String getUserCode(TimeLineFragment fragment) {
        return fragment.userCode;
    }

    /**
     * Returns loginUser, the stored account, not the currentUser argument. Comment submission,
     * sharing and the user-space fallback all take their user data from it.
     */
    public static Account getCurrentUser(TimeLineFragment fragment) {
        return fragment.loginUser;
    }

    public static Context getCollectContext(TimeLineFragment fragment) {
        return fragment.context;
    }

    public static String getLogTag(TimeLineFragment fragment) {
        return fragment.simpleName;
    }

    public static Activity getShareActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static Activity getDetailActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static Activity getVideoActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static OnTimeLineListener getTimeLineListener(TimeLineFragment fragment) {
        return fragment.timeLineListener;
    }

    public static Context getAdminContext(TimeLineFragment fragment) {
        return fragment.context;
    }

    public static Activity getPhotoDetailActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static Activity getCollectActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static Activity getH5Activity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static Activity getPhotoViewActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static Activity getGrowthActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static Context getLoginContext(TimeLineFragment fragment) {
        return fragment.context;
    }

    public static Activity getArticleActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    public static Activity getUserHomeActivity(TimeLineFragment fragment) {
        return fragment.activity;
    }

    @Override
    public TimelinePresenter createPresenter() {
        loginUser = AccountPreferences.loadAccount(context);
        userCode = getArguments().getString(EXTRA_USER_CODE, loginUser.getUserId());
        currentUser = (Account) getArguments().getSerializable(EXTRA_CURRENT_USER);
        boolean isSelf = AccountPreferences.isUserCodeMatch(context, userCode);
        isOtherUser = !isSelf;
        // With no currentUser argument, isParent is false and the role check is skipped.
        boolean isParent = currentUser == null ? false : AccountPreferences.isIdentityGroupTwo(currentUser.getIdentity());
        return new TimelinePresenter(this, context, currentUser, loginUser, isSelf, isParent);
    }

    @Override
    public void showLoadingMessage(String msg) {
        progressLayout.showLoading();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking with MobclickAgent uses simpleName as the page name, paired with onPageEnd
        // in onPause and onHiddenChanged.
        MobclickAgent.onPageStart(simpleName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(simpleName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide transition ends the page here.
        if (hidden) {
            MobclickAgent.onPageEnd(simpleName);
        }
    }

    @Override
    public void refreshDelayed() {
        // The Runnable is posted on refreshLayout, so it runs on the main thread after 1000 ms. It
        // resets the page to 1 and requests it through the listener, which ends in
        // presenter.loadMore.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().setCurrentPage(1);
                getTimeLineListener(TimeLineFragment.this).queryPageList();
            }
        }, 1000);
    }

    public void requestStoragePermission() {
        // Request code 8 and the storage rationale text go to the base class's permission helper.
        requestPermissionsWithRationale(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void initViews(View mContentView) {
        // Views are bound before setupAdapter, which needs recyclerView and progressLayout.
        super.initViews(mContentView);
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        progressLayout = mContentView.findViewById(R.id.progress_layout);
        recyclerView = mContentView.findViewById(R.id.recyclerview);

        setupAdapter();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        requestStoragePermission();
        // The presenter is initialised before onRefresh issues the first page query.
        // createView, the old presenter's init, has already run in BaseAppMVPFragment.initViews
        onRefresh(refreshLayout);
    }

    @Override
    public void setupAdapter() {
        if (adapter == null) {
            adapter = new TimeLineRecyclerAdapter(activity, getPresenter().getTimeLineItems());
            adapter.setListener(timeLineListener);
            adapter.setPermissionListener(permissionListener);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            // Any exception in this block is swallowed, so the item animator below is still
            // installed.
            try {
                recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                ClickUtil.configure(recyclerView);
            } catch (Exception ex) {
            }
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            // Row removal animates over 1000 ms, which is what removeItem's notifyItemRemoved
            // plays.
            itemAnimator.setRemoveDuration(1000);
            recyclerView.setItemAnimator(itemAnimator);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOtherSpace(isOtherUser);
        updateEmptyView();
    }

    @Override
    public void updateEmptyView(){
        // Returns while the fragment is detached or before initViews has bound progressLayout.
        // Nothing changes while the adapter is null.
        if (!isAdded() || progressLayout == null) {
            return;
        }
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                progressLayout.showContent();
            } else {
                progressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_trends_mine_hint), null);
            }
        }
    }

    @Override
    public void removeItem(int position){
        // Removing from the presenter's list also removes from the adapter's data, because both
        // use one list. position must be in range, or remove throws. Example: with 5 items,
        // removing position 2 leaves 4, and the range change starting at 2 rebinds the rows that
        // moved up.
        getPresenter().getTimeLineItems().remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        updateEmptyView();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(final RefreshLayout mRefreshLayout) {

        if (!DeviceUtils.isNetworkAvailable(context)) {
            finishRefresh();
            return;
        }
        timeLineListener.queryPageList();
    }

    @Override
    public void showNoMoreData() {
        // Marks the footer as having no more data, so load-more stops.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(final RefreshLayout a) {
        if (!isViewAdded()) {
            return;
        }
        if (!DeviceUtils.isNetworkAvailable(context)) {
            finishRefresh();
            progressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(a);
                        }
                    });
            return;
        }
        getPresenter().setCurrentPage(1);
        timeLineListener.queryPageList();
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public boolean isReadOnlyView() {
        // True unless the presenter reports the user as both teacher and parent.
        return !getPresenter().isTeacher() || !getPresenter().isParent();
    }

    @Override
    public boolean isShareHidden() {
        // True unless the stored identity passes isIdentityOne and the presenter reports a
        // teacher.
        return !AccountPreferences.isIdentityOne(context) || !getPresenter().isTeacher();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Created as a field initializer when the fragment is constructed, so it is already non-null
     * when setupAdapter hands it to the adapter. The adapter reports row actions through it.
     */
    public OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            // The only path to a page request; refresh and load-more differ only in whether the
            // page was reset first.
            getPresenter().loadMore();
        }

        @Override
        public void praise(int position, int type) {
            getPresenter().onItemAction(position, type);
        }

        @Override
        public void collect(int position) {
            // An item with more than one image opens TrendsCollectAct. Any other item is collected
            // directly by the presenter. Any exception, including an out-of-range position, is
            // logged at debug level and dropped.
            try {
                TimeLineItem item = getPresenter().getTimeLineItems().get(position);
                if (item != null && item.hasImages() && item.getImageList().size() > 1) {
                    TrendsCollectAct.launch(getCollectContext(TimeLineFragment.this), item, true);
                } else {
                    getPresenter().onCollectItem(position);
                }
            } catch (Exception ex) {
                Log.d(getLogTag(TimeLineFragment.this), Log.getStackTraceString(ex));
            }
        }

        @Override
        public void remove(int position) {
            // remove only drops the row locally, while delete goes through the presenter.
            removeItem(position);
        }

        @Override
        public void delete(int position) {
            getPresenter().onDeleteItem(position);
        }

        // hide, recommend, audit and notVipClick take no action on this screen.
        @Override
        public void hide(int position) {

        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void audit(int position) {

        }

        @Override
        public void commentAdd(int cellIndex, int prePos, JSONObject object) {
            TimeLineItem timeLineItem = (TimeLineItem) object.get("timelineItem");
            Comment comment = (Comment) object.get("targetComment");
            String content = object.getString("content");
            if (timeLineItem == null) {
                return;
            }

            getPresenter().submitCommentDetail(cellIndex, prePos, timeLineItem.getId(),
                    getCurrentUser(TimeLineFragment.this).getUserId(),
                    getCurrentUser(TimeLineFragment.this).getFamilyStudentUserId(),
                    getCurrentUser(TimeLineFragment.this).getUserAccountType(),
                    content, timeLineItem.getXVBaseCategory(),
                    timeLineItem.getCategory(),
                    getCurrentUser(TimeLineFragment.this).getSchoolType(),
                    getCurrentUser(TimeLineFragment.this).getSchoolCode(), comment);
        }

        @Override
        public void commentDel(int pos, int prePos, JSONObject object) {
            String targetId = object.getString("targetId");
            String commentId = object.getString("id");
            getPresenter().submitComment(pos, prePos, targetId, commentId);
        }

        @Override
        public void downloadVideo(int position) {
            // No try/catch here, so a bad position throws from get. The toast is shown before the
            // download is handed to the presenter.
            TimeLineItem timeLineItem = getPresenter().getTimeLineItems().get(position);
            if (timeLineItem != null) {
                showToast(CommonToast.ToastType.TEXT, getString(R.string.common_download_start_tip));
                getPresenter().downloadVideo(timeLineItem);
            }
        }

        @Override
        public void notVipClick() {

        }

        @Override
        public void share(int cellIndex, int position) {
            if (!getPresenter().isTeacher()) {
                return;
            }
            TimeLineItem item = getPresenter().getTimeLineItems().get(cellIndex);
            if (item != null) {
                UmShareBean bean = new UmShareBean();
                bean.setTarget(item.getId());
                bean.setUserid(getCurrentUser(TimeLineFragment.this).getUserId());
                bean.setUrl(item.getShareUrl());
                bean.setTitle(item.getTitle());
                bean.setText(item.getContext());

                // photoUrl holds several URLs separated by "|", and only the first is shared;
                // "a.jpg|b.jpg" shares "a.jpg". A video is attached only when there is no photo.
                if (!StringUtil.isEmpty(item.getPhotoUrl())) {
                    bean.setImage(item.getPhotoUrl().split("\\|")[0]);
                } else if (!StringUtil.isEmpty(item.getVideoUrl())) {
                    bean.setVideo(item.getVideoUrl());
                }
                AppDialogUtil.showSharePop(getShareActivity(TimeLineFragment.this), isReadOnlyView(), isShareHidden(), bean, getPresenter().isTeacher());
            }
        }

        @Override
        public void redirect(int position, JSONObject object, TimeLineRedirectEnum type) {
            TimeLineItem item = null;
            // A failed lookup is printed and leaves item null, so the method returns without
            // redirecting.
            try {
                item = getPresenter().getTimeLineItems().get(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (item == null) {
                return;
            }

            switch (type) {
                case REDIRECT_CLASS_PHOTO:
                    ClassPhotoList classPhoto = new ClassPhotoList();
                    classPhoto.setAlbumId(item.getTargetId());
                    classPhoto.setImgUrl(item.getAlbumnCover());
                    classPhoto.setAlbumName(item.getAlbumnName());
                    classPhoto.setImgUrl(item.getAlbumnCover());
                    ClassPhotoDetailAct.start(getPhotoDetailActivity(TimeLineFragment.this), true, classPhoto,
                            getUserCode(TimeLineFragment.this), "", "");
                    break;

                case REDIRECT_FULLSCREEN_VIDEO:
                    AppUtil.startVideoPlayer(getVideoActivity(TimeLineFragment.this), item.getVideoUrl(), item.getVideoPic(), item.getTitle());
                    break;

                case REDIRECT_CZDA:
                    GrowthDetailAct.start(getGrowthActivity(TimeLineFragment.this), item.getShareUrl(), getPresenter().isTeacher());
                    break;

                case REDIRECT_USER_SPACE:
                    // This local userCode hides the field. When the payload has none, it falls
                    // back to the login account's id.
                    String userCode = object.getString("userCode");
                    String currentStudentUserId = object.getString("studentUserId");
                    int userAccountType = object.getIntValue("userAccountType");
                    if (TextUtils.isEmpty(userCode)) {
                        userCode = getCurrentUser(TimeLineFragment.this).getUserId();
                    }
                    UserHomeAct.start(getUserHomeActivity(TimeLineFragment.this), userCode, userAccountType, currentStudentUserId);
                    break;

                case REDIRECT_HTML5:
                    String url = object.getString("url");
                    String title = object.getString("title");
                    CommonWebViewAct.start(getWebViewActivity(TimeLineFragment.this), url, title, false, true, true);
                    break;

                case REDIRECT_LONG_ARTICLE:
                    LongArticleViewAct.launch(getArticleActivity(TimeLineFragment.this), item.getUrl(), item.getTitle());
                    break;

                case REDIRECT_TRENDS_DETAIL:
                    TrendsDetailAct.start(getDetailActivity(TimeLineFragment.this), item.getId(),
                            item.getXVBaseCategory(), item.getCategory(), item.getFrom());
                    break;

                case REDIRECT_PHOTO_PREVIEW:
                    // Tapping index 8 when there are more than 9 images opens the full set in
                    // TrendsCollectAct, built from the images joined by "|". Example: with 12
                    // images, index 8 opens the collection. With index 3, or with 9 images at
                    // index 8, the photo viewer opens at that index.
                    ArrayList<String> imageList = (ArrayList<String>) object.get("imageList");
                    int imageIndex = object.getIntValue("index");

                    if (imageIndex == 8 && imageList != null && imageList.size() > 9) {
                        item = new TimeLineItem();
                        item.setPhotoUrl(StringUtil.join(imageList, "|"));
                        TrendsCollectAct.launch(getCollectActivity(TimeLineFragment.this), item, false);
                    } else {
                        BXHPhotoViewAct.start(getPhotoViewActivity(TimeLineFragment.this), imageList, imageIndex, true, false);
                    }
                    break;

                case REDIRECT_ADVERTISEMENT:
                    // The last case, so leaving out break changes nothing.
                    CommonH5ActivityAct.launch(getH5Activity(TimeLineFragment.this), item.getUrl());
            }
        }
    };

    /**
     * Answers the adapter's role and identity questions from AccountPreferences. getLoginUserInfo
     * reloads the account on every call instead of returning loginUser.
     */
    public OnTimeLinePermissionListener permissionListener = new OnTimeLinePermissionListener() {
        @Override
        public boolean isAppClientTeacher() {
            return AccountPreferences.isMainRole(getPermissionContext(TimeLineFragment.this));
        }

        @Override
        public String getCurrentUserCode() {
            return getUserCode(TimeLineFragment.this);
        }

        @Override
        public boolean isAdmin() {
            return AccountPreferences.isIdentityOne(getAdminContext(TimeLineFragment.this));
        }

        @Override
        public int getSpaceType() {
            return 1;
        }

        @Override
        public Account getLoginUserInfo() {
            return AccountPreferences.loadAccount(getLoginContext(TimeLineFragment.this));
        }
    };
}
