/*
 * Drives the home timeline screen. It shows a paged feed of posts in a refreshable list, with a
 * header holding an ad carousel, a grid of feature shortcuts, an unread-message bar and a VIP tip,
 * plus a floating publish button. A TimeLinePresenter owns the feed, ad, module and grade lists
 * and the current space (school or class), class and grade codes, page and load-more flag. This
 * view reads those values back to decide what to show, and the presenter calls the view's show*
 * callbacks when data changes. Refreshes go through onRefresh or onLoadMore into the timeline
 * listener's queryPageList, and most header changes end in refreshHeadState. Publishing runs as
 * publish dialog, then a permission request, then a picker or recorder, then onActivityResult,
 * which opens the publish screen.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.SendPopItem;
import com.elbevik.app.child.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.listener.OnClassASListener;
import com.elbevik.app.child.common.listener.OnTimeLineListener;
import com.elbevik.app.child.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.child.common.popup.dialog.SignDialog;
import com.elbevik.app.child.common.popup.dialog.TrendsFilterDialog;
import com.elbevik.app.child.common.popup.inputbox.CirclePageIndicator;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.WaterWaveActionButton;
import com.elbevik.app.child.common.widget.adlibrary.AdAdapter;
import com.elbevik.app.child.common.widget.adlibrary.AdManager;
import com.elbevik.app.child.common.widget.adlibrary.transformer.DepthPageTransformer;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.GridSpacingItemDecoration;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.account.login.view.activity.LoginByScanCodeAct;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseParentsAct;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseTeacherAct;
import com.elbevik.app.child.modules.attendance.view.activity.LeaveListAct;
import com.elbevik.app.child.modules.attendance.view.activity.StudentAttendanceHomeAct;
import com.elbevik.app.child.modules.attendance.view.activity.TeacherAttendanceHomeAct;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.child.modules.classalbum.view.activity.ClassPhotoListAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.common.view.activity.QRCodeScanAct;
import com.elbevik.app.child.modules.find.view.activity.ChildActivitiesDetailsAct;
import com.elbevik.app.child.modules.frame.home.TimeLinePresenter;
import com.elbevik.app.child.modules.frame.home.TimelineContract;
import com.elbevik.app.child.modules.frame.model.InteractionItem;
import com.elbevik.app.child.modules.frame.view.activity.MoudleMoreAct;
import com.elbevik.app.child.modules.frame.view.timeline.ActorImagePagerAdapter;
import com.elbevik.app.child.modules.frame.view.timeline.InteractionAdapter;
import com.elbevik.app.child.modules.frame.view.timeline.TrendsAdapter;
import com.elbevik.app.child.modules.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.child.modules.news.view.activity.NewsHomeAct;
import com.elbevik.app.child.modules.notice.view.activity.NoticeListAct;
import com.elbevik.app.child.modules.plan.view.activity.WeekPlanListAct;
import com.elbevik.app.child.modules.queue.view.activity.UploadQueueListAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipeListAct;
import com.elbevik.app.child.modules.timeline.model.ActorInfo;
import com.elbevik.app.child.modules.timeline.model.FilterUserRole;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.timeline.view.activity.GrowPathMessageAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowPathPublishAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthArchivesManageAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthDetailAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthH5Act;
import com.elbevik.app.child.modules.timeline.view.activity.LongArticleViewAct;
import com.elbevik.app.child.modules.timeline.view.activity.TrendsCollectAct;
import com.elbevik.app.child.modules.timeline.view.activity.TrendsDetailAct;
import com.elbevik.app.child.modules.timeline.view.activity.UserHomeAct;
import com.elbevik.app.child.modules.videoclass.view.activity.RealVideoPlayAct;
import com.elbevik.app.child.modules.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.video.model.SelectedVideo;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * HomeFragment.java
 *
 * @描述：首页
 */
public class HomeFragment extends MvpFragment<TimeLinePresenter> implements TimelineContract.TimelineView,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Radio group shown only to teachers who have school-space rights; switching its buttons runs
     * onHeadTabChanged.
     */
    @BindView(R.id.rg_trends_head_type)
    RadioGroup rgHeadCenter;
    @BindView(R.id.rb_trends_head_school)
    RadioButton rbHeadSchool;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    /**
     * Drop-down arrow beside the title; visible only when grades exist and the user is not a
     * teacher, as set in showToggle.
     */
    @BindView(R.id.iv_trends_action_arrow)
    ImageView headArrow;
    /**
     * Title area that opens the class selector when clicked; clickable only under the same
     * condition as the arrow.
     */
    @BindView(R.id.ll_trends_center)
    View llHeadCenter;
    @BindView(R.id.tv_trends_head_center)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    /**
     * Upload-queue icon whose drawable is cast to AnimationDrawable and started while queued
     * uploads exist.
     */
    @BindView(R.id.iv_queue_upload)
    ImageView ivQueueUpload;
    @BindView(R.id.fab_publish)
    WaterWaveActionButton fabPublish;

    /**
     * What value for the single message type HomeHandler handles; showActors sends it with the ad
     * list as the message object.
     */
    private static final int MSG_SHOW_AD = 1; // 消息：显示广告窗
    private static final int REQUEST_VIDEO = 2; // 请求：视频

    /**
     * Header views below are not bound by ButterKnife; they are found in initHeaderView and stay
     * null until that runs, which is why several show* methods return early on null.
     */
    private FrameLayout adLayout; // 广告容器
    private ViewPager adViewPager; //广告图
    private ActorImagePagerAdapter adPagerAdapter; //广告图adapter
    private CirclePageIndicator pageIndicator; //广告图页签指示器
    private ImageView deleteAdIcon; //删除广告图标
    private RecyclerView moduleRecyclerView;
    private InteractionAdapter moduleAdapter; //功能模块adapter

    /*私信*/
    private View messageView;
    private CircleImageView userIcon; //头像
    private TextView messageNum; //信息条数
    private ImageView vipStateIcon; //vip提醒

    /**
     * Held so onDestroyView can stop the queue animation started in showLoading(boolean).
     */
    private AnimationDrawable queueAnimation;

    /**
     * Created once in showNoMore over the presenter's timeline list and reused; later calls only
     * notify it of changes.
     */
    private TrendsAdapter trendsAdapter;
    private Account loginUser;
    /**
     * isTeacher comes from the identity group check and is fixed for the fragment's life; isAdmin
     * is passed to post items through permissionListener; identity is the raw value from the
     * stored account.
     */
    private boolean isTeacher, isAdmin;
    private int identity;

    /**
     * Presenter creation also loads the logged-in account and the identity flags that every later
     * view decision reads.
     */
    @Override
    public TimeLinePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * HomeHandler instance created in initViews; it carries the delayed ad popup message, the ad
     * rotation task and the delayed resume and reload runnables.
     */
    private Handler handler;
    /**
     * Created lazily in showRetry and reused, so at most one instance exists per fragment.
     */
    private SignDialog signDialog;
    /**
     * Holds ModuleType.SCHOOL's or ModuleType.CLASS's value, chosen in refreshHeadState from the
     * current source, and passed to the "more modules" screen.
     */
    private int spaceTypeValue;
    /**
     * Index of the ad page the rotation will move from; updated both by the timer and by the
     * user's own swipes through onPageSelected.
     */
    private int adPageIndex = 0; // 广告滚动页签
    /**
     * Delay in milliseconds between automatic ad page steps: 3 * 1000 = 3000.
     */
    private int adIntervalMs = 3 * 1000; // 广告滚动间隔

    /**
     * Takes no arguments; all state is set up later in initPresenter and initViews.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Runs after the presenter exists, so loginUser is already loaded. The order matters: the
     * handler is created before showNoMore builds the list and header, and the adapter exists
     * before showRefreshState, whose refreshHeadState and showRefreshDone read it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initViews(View view) {
        super.initViews(view);

        headLeft.setImageResource(R.mipmap.nav_list_filter);
        headLeft.setVisibility(View.VISIBLE);
        handler = new HomeHandler(this);

        // Builds the feed adapter, the list decoration and the header views on this first call.
        showNoMore();
        // Sets up the header from privileges cached for this user, before any network result, so
        // the first layout already matches the user's rights.
        showRefreshState(UserPrivManager.getInstance().hasCachedPriv(loginUser.getUserId(), ModuleType.SCHOOL), UserPrivManager.getInstance().hasCachedPriv(loginUser.getUserId(), ModuleType.CLASS));
        // Storage permission result code 8 is handled in onPermissionsGranted, which refreshes the
        // timeline once every storage permission is granted.
        requestStoragePermission();

        // The wave animation starts now; stopWave receives 10 * 1000 = 10000.
        fabPublish.startWave();
        fabPublish.stopWave(10 * 1000);
        fabPublish.setmColor(ResourceUtil.getColor(context, R.color.nav_action_color));

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // This fragment itself is the pull-to-refresh and load-more listener, so onRefresh and
        // onLoadMore below run on those gestures.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        rgHeadCenter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                onHeadTabChanged(radioGroup, i);
            }
        });
        // Returning true consumes every touch on the container, so touches there are not passed on
        // to views beneath it.
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Same touch consumption for the progress layout, covering its loading, empty and error
        // states.
        mProgressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // 监听现播视频进出可见屏幕
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);

            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });
        fabPublish.setOnWaterWaveClickListener(new WaterWaveActionButton.OnWaterWaveClickListener() {
            @Override
            public void onClick() {
                // Item order fixes the positions used in the switch below: 0 is photo, 1 is video,
                // 2 is text only. Reordering this list changes which action each tile starts.
                List<SendPopItem> sendPopItemList = new ArrayList<SendPopItem>();
                sendPopItemList.add(SendPopItem.PHOTO);
                sendPopItemList.add(SendPopItem.VIDEO);
                sendPopItemList.add(SendPopItem.WORDONLY);
                // Passing false places the dialog at Gravity.TOP, per showPublishDialog.
                showPublishDialog(activity, sendPopItemList, false, new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        switch (position) {
                            case 0: //图文
                                // Photo and video go through requestPermission first; the picker
                                // or recorder opens only from onPermissionsGranted once the whole
                                // permission group is granted.
                                requestPermission(1);
                                break;
                            case 1: //视频
                                requestPermission(2);
                                break;
                            case 2: //纯文字
                                // Text-only posts need no permission or media, so the publish
                                // screen opens directly with type 4, no images and empty media
                                // arguments, plus the current class code, the header title and the
                                // school/class source.
                                GrowPathPublishAct.launch(HomeFragment.this, 4, null, "", "", 0,
                                        false, getPresenter().getClassCode(), headTitle.getText()
                                                .toString(), getPresenter().getSchoolSource());
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills loginUser, identity, isTeacher and isAdmin before building the presenter; every later
     * method reads these, so this must run before any view callback.
     */
    public TimeLinePresenter initPresenter() {
        loginUser = AccountPreferences.loadAccount(context);
        identity = loginUser.getIdentity();
        isTeacher = AccountPreferences.isIdentityGroupOne(identity);
        isAdmin = AccountPreferences.isIdentityOne(context);

        return new TimeLinePresenter(this, context, loginUser);
    }

    /**
     * Null-checked because the presenter may report completion when the refresh layout is not
     * bound.
     */
    @Override
    public void hideLoading() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showLoadingMessage(String msg) {
        mProgressLayout.showLoading();
    }

    /**
     * Marks the end of paging, so the refresh layout stops offering load-more until it is reset.
     */
    @Override
    public void showNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Chooses between the feed and an empty page from the adapter's item count. When empty, the
     * message depends on hasSetting and the source. If hasSetting is false (only set in the
     * no-privilege branch of showRefreshState) the no-setting text is used; otherwise the school
     * or class hint follows getSchoolSource.
     */
    @Override
    public void showRefreshDone() {
        if (mProgressLayout == null) {
            return;
        }
        if (trendsAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            int emptyResId;
            if (!hasSetting) {
                emptyResId = R.string.empty_trends_no_setting;
            } else {
                emptyResId = getPresenter().getSchoolSource() ? R.string.empty_trends_school_hint : R.string.empty_trends_class_hint;
            }
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(emptyResId), null);
        }
    }

    /**
     * An empty gradeId leaves the presenter's grade code unchanged. The selector is usable only
     * when hasGrades is true and the user is not a teacher; for example, a parent with two grades
     * sees the arrow, while a teacher never does.
     */
    @Override
    public void showToggle(String gradeId, boolean hasGrades) {
        if (!StringUtil.isEmpty(gradeId)) {
            getPresenter().setGradeCode(gradeId);
        }

        headArrow.setVisibility(hasGrades && !isTeacher ? View.VISIBLE : View.GONE);
        llHeadCenter.setClickable(hasGrades && !isTeacher);
    }

    /**
     * Delivers the ad list to the handler after 800 ms instead of showing the popup at once;
     * HomeHandler drops the message if the fragment is gone or its activity is finishing.
     */
    @Override
    public void showActors(ArrayList<ActorInfo> actors) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_AD;
        msg.obj = actors;
        handler.sendMessageDelayed(msg, 800);
    }

    /**
     * Sets the header, publish button, source and load-more flag from the two privileges. Teachers
     * get the school/class radio group whenever they have school rights; others get a fixed title.
     * canLoadMore is true exactly when school privilege exists, and refreshHeadState uses it to
     * enable refresh in the school source.
     */
    @Override
    public void showRefreshState(boolean hasSchoolPriv, boolean hasClassPriv) {
        if (hasSchoolPriv && hasClassPriv) {//家园和班级空间都有权限
            if (isTeacher) {
                rgHeadCenter.setVisibility(View.VISIBLE);
                llHeadCenter.setVisibility(View.GONE);
                fabPublish.setVisibility(View.VISIBLE);
                // Teachers start in the class source even with both rights; switching to school
                // goes through the radio group.
                getPresenter().setSchoolSource(false);
            } else {
                // A non-teacher with both rights starts in the school space with no class code,
                // and can later pick a class through the selector.
                spaceName = "家园";
                getPresenter().setSchoolSource(true);
                getPresenter().setClassCode("");
                headTitle.setText(spaceName);
                rgHeadCenter.setVisibility(View.GONE);
                llHeadCenter.setVisibility(View.VISIBLE);
                fabPublish.setVisibility(View.VISIBLE);
            }
            getPresenter().setCanLoadMore(true);
        } else if (!hasSchoolPriv && hasClassPriv) {//家园无权限,班级空间有权限
            if (isTeacher) {
                rgHeadCenter.setVisibility(View.GONE);
                llHeadCenter.setVisibility(View.VISIBLE);
                headTitle.setText("班级空间");
                // Hides the arrow and makes the title unclickable, since a teacher here has no
                // school space to choose.
                showToggle("", false);
                fabPublish.setVisibility(View.VISIBLE);
                getPresenter().setSchoolSource(false);
            } else {
                spaceName = loginUser.getClassName();
                getPresenter().setSchoolSource(false);
                getPresenter().setClassCode(loginUser.getClassCode());
                headTitle.setText(spaceName);
                rgHeadCenter.setVisibility(View.GONE);
                llHeadCenter.setVisibility(View.VISIBLE);
                // Publishing is shown when identity equals 1 or when the account supplies a class
                // code; otherwise the button stays hidden.
                fabPublish.setVisibility(identity == 1 || !StringUtil.isEmpty(getPresenter().getClassCode()) ? View.VISIBLE : View.GONE);
            }
            getPresenter().setCanLoadMore(false);
        } else if (hasSchoolPriv && !hasClassPriv) {//家园有权限,班级空间无权限
            if (isTeacher) {
                rgHeadCenter.setVisibility(View.VISIBLE);
                llHeadCenter.setVisibility(View.GONE);
                fabPublish.setVisibility(View.VISIBLE);
                getPresenter().setSchoolSource(false);
            } else {
                spaceName = "家园";
                headTitle.setText(spaceName);
                getPresenter().setSchoolSource(true);
                rgHeadCenter.setVisibility(View.GONE);
                llHeadCenter.setVisibility(View.VISIBLE);
                // A non-teacher with only school rights gets no publish button.
                fabPublish.setVisibility(View.GONE);
            }
            getPresenter().setCanLoadMore(true);
        } else {//家园和班级空间都无权限
            spaceName = "家园";
            headTitle.setText(spaceName);
            getPresenter().setSchoolSource(true);
            // Marks the account as having no space set up, which makes showRefreshDone pick the
            // no-setting empty message.
            hasSetting = false;
            showToggle("", false);
            rgHeadCenter.setVisibility(View.GONE);
            llHeadCenter.setVisibility(View.VISIBLE);
            fabPublish.setVisibility(View.GONE);
            getPresenter().setCanLoadMore(false);
        }
        // Applies the chosen source to refresh switches, modules, ad and VIP tip visibility.
        refreshHeadState();
    }

    /**
     * Skips all work if the fragment is not attached, since the network check, error view and
     * presenter calls all need a live fragment.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!isEditing()) {
            return;
        }

        // Without a network it ends the spinner and shows an error page whose retry button
        // triggers a fresh refresh through the layout.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            hideLoading();
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        // The value 53 is forwarded to the presenter as given. The page is reset to 1 before
        // querying, so pull-to-refresh always reloads from the first page.
        getPresenter().onItemClick(53);
        getPresenter().setCurrentPage(1);
        timeLineListener.queryPageList();
    }

    /**
     * Unlike onRefresh, the page is not reset here, so the query continues from whatever page the
     * presenter holds.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            hideLoading();
            return;
        }
        timeLineListener.queryPageList();
    }

    /**
     * The share SDK gets every result first, so its callbacks fire even for codes this fragment
     * ignores. Only RESULT_OK with non-null data is handled further.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Code 4 comes from the image selector started in onPermissionsGranted; its selected
            // paths go to the publish screen as type 1.
            if (requestCode == 4) {//选择图片
                ArrayList selectedImages = (ArrayList) data.getSerializableExtra("select_result2");
                GrowPathPublishAct.launch(HomeFragment.this, 1, selectedImages, "", "", 0, false,
                        getPresenter().getClassCode(), headTitle.getText().toString(), getPresenter().getSchoolSource());
            } else if (requestCode == 7) {//选择视频
                // Code 7 comes from the video selector; only the first selected video in the
                // returned list is used, and it is published as type 3 with its path, thumbnail,
                // duration cast to int and select flag.
                SelectedVideo arrayList = (SelectedVideo) ((ArrayList) data.getSerializableExtra("extra.output.select.video")).get(0);
                GrowPathPublishAct.launch(HomeFragment.this, 3, null,
                        arrayList.getPath(),
                        arrayList.getThumbPath(),
                        (int) arrayList.getDuration(), arrayList.isSelect(),
                        getPresenter().getClassCode(), headTitle.getText().toString(), getPresenter().getSchoolSource());
            } else if (requestCode == 6) {//拍摄视频
                // Code 6 comes from the short-video recorder. A missing length becomes 0, and the
                // source argument is always false here, unlike the other branches that pass the
                // current source.
                GrowPathPublishAct.launch(HomeFragment.this, 3, null,
                        data.getStringExtra("record_video_path"),
                        data.getStringExtra("record_video_thumbnail"),
                        data.getIntExtra("record_video_length", 0),
                        false, getPresenter().getClassCode(), headTitle.getText().toString(), false);
            } else if (requestCode == 297) {
                String resultStr = data.getStringExtra(QRCodeScanAct.RESULT_EXTRA);
                getPresenter().onTagSelected(resultStr);
            }
        }
    }

    /**
     * One handler for four header views, debounced by ClickUtil so rapid double taps are ignored.
     */
    @OnClick({R.id.ib_head_back, R.id.ll_trends_center, R.id.iv_queue_upload, R.id.iv_trends_head_right})
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back://过滤器
                showFilterDialog();
                break;
            case R.id.iv_trends_head_right: //扫二维码
                QRCodeScanAct.start(this, 297);
                break;
            case R.id.iv_queue_upload://发布上传队列列表
                UploadQueueListAct.start(activity);
                break;
            case R.id.ll_trends_center://班级选择
                // The class selector opens only when the presenter holds at least one grade; with
                // an empty list the tap does nothing.
                if (getPresenter().getGradeList().size() > 0) {
                    showClassSelector();
                }
                break;
        }
    }

    /**
     * 处理点击切换班级和家园的切换逻辑
     */
    private void onHeadTabChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_trends_head_school: //家园
                getPresenter().setSchoolSource(true);
                ClickUtil.scrollToTop(mRecyclerView);
                onRefresh(mRefreshLayout);
                break;
            case R.id.rb_trends_head_class://班级
                getPresenter().setSchoolSource(false);
                ClickUtil.scrollToTop(mRecyclerView);
                onRefresh(mRefreshLayout);
                break;
        }
        refreshHeadState();
    }

    /**
     * 处理切换成功后头部状态处理
     */
    private void refreshHeadState() {
        if (getPresenter().getSchoolSource()) {
            mRefreshLayout.setEnableRefresh(getPresenter().getCanLoadMore());
            mRefreshLayout.setEnableLoadMore(getPresenter().getCanLoadMore());
        }
        spaceTypeValue = getPresenter().getSchoolSource() ? ModuleType.SCHOOL.getValue() : ModuleType.CLASS.getValue();
        getPresenter().loadModule(ModuleType.get(spaceTypeValue));

        // The ad is eligible only when ads exist and this user has not closed them; showEmptyState
        // hides it anyway in the school source.
        showEmptyState(getPresenter().getActorInfos().size() > 0 && !AppSpUtil.isCloseHomeAd(context, loginUser.getUserId()));
        showBottom();
        showDivider();
    }

    /**
     * Attachment to an activity is what the presenter and onRefresh treat as the view being
     * usable.
     */
    @Override
    public boolean isEditing() {
        return this.isAdded();
    }

    /**
     * A count of 0 hides the message bar. Otherwise it loads the sender's avatar, with a default
     * head built from userName, and shows the count, for example num 3 gives "3条新信息".
     */
    @Override
    public void showReply(String userIcon, String userName, int num) {
        if (num == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(context, userIcon, this.userIcon, ImageGlideOptionsUtil.optDefaultUserHead(userName));
            messageNum.setText(num + "条新信息");
        }
    }

    /**
     * Shows the sign dialog only when it is not already showing and the fragment is visible, so
     * repeated calls do not stack dialogs.
     */
    @Override
    public void showRetry() {
        if (null == signDialog) {
            signDialog = SignDialog.newInstance();
        }

        if (!signDialog.isShowing() && isVisible()) {
            signDialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    /**
     * Called from onPause so the dialog does not stay up while the fragment is paused.
     */
    private void dismissSignDialog() {
        if (null != signDialog && signDialog.isShowing()) {
            signDialog.dismiss();
        }
    }

    /**
     * Run one second after each resume, so the presenter re-renders its state; 53 is passed as
     * given.
     */
    @Override
    public void showHeader() {
        getPresenter().onRefreshDone();
        getPresenter().onItemClick(53);
    }

    /**
     * After removal the following rows are told their positions changed, so later click positions
     * match the data list. showRefreshDone then switches to the empty page if this was the last
     * item.
     */
    @Override
    public void showPosition(int position) {
        trendsAdapter.notifyItemRemoved(position);
        trendsAdapter.notifyItemRangeChanged(position, trendsAdapter.getItemCount());
        showRefreshDone();
    }

    /**
     * Despite its name this toggles the upload-queue indicator. The icon's drawable must be an
     * AnimationDrawable for the cast to work, and the animation reference is kept so onDestroyView
     * can stop it.
     */
    @Override
    public void showLoading(boolean isQueueUploading) {
        if (ivQueueUpload == null) {
            return;
        }
        if (isQueueUploading) {
            ivQueueUpload.setVisibility(View.VISIBLE);
            queueAnimation = (AnimationDrawable) ivQueueUpload.getDrawable();
            queueAnimation.start();
        } else {
            ivQueueUpload.setVisibility(View.GONE);
        }
    }

    /**
     * Answers the feed adapter's permission questions from this fragment's state, so row actions
     * can depend on the user and current space without the adapter holding the account.
     */
    private OnTimeLinePermissionListener permissionListener = new OnTimeLinePermissionListener() {

        @Override
        public boolean isAdmin() {
            return isAdmin;
        }

        @Override
        public int getSpaceType() {
            // Reports 3 while the school source is active and 2 otherwise.
            return getPresenter().getSchoolSource() ? 3 : 2;
        }

        @Override
        public Account getLoginUserInfo() {
            return loginUser;
        }

        @Override
        public boolean isAppClientTeacher() {
            return AccountPreferences.isMainRole(context);
        }

        @Override
        public String getCurrentUserCode() {
            return loginUser.getUserId();
        }
    };

    /**
     * The first call builds the feed: the adapter is wrapped in a header/footer adapter, then
     * layout manager, divider and header view are added. Errors from the decoration and ClickUtil
     * setup are swallowed. Later calls only notify a data change. Every call ends by choosing
     * content or empty state.
     */
    @Override
    public void showNoMore() {
        if (trendsAdapter == null) {
            trendsAdapter = new TrendsAdapter(activity, getPresenter().getTimeLineItems());
            trendsAdapter.setOnTimeLineListener(timeLineListener);
            trendsAdapter.setOnTimeLinePermissionListener(permissionListener);
            mRecyclerView.setAdapter(new com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter(trendsAdapter));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            try {
                mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
                ClickUtil.setupRecyclerView(mRecyclerView);
            } catch (Exception e) {
            }
            mRecyclerView.setHasFixedSize(true);
            initHeaderView();
        } else {
            trendsAdapter.notifyDataSetChanged();
        }
        showRefreshDone();
    }

    /**
     * In the school source the ad container is always hidden whatever hasAd says; it returns early
     * until initHeaderView has created adLayout.
     */
    @Override
    public void showEmptyState(boolean hasAd) {
        if (adLayout == null) {
            return;
        }
        if (getPresenter().getSchoolSource()) {
            hasAd = false;
        }
        adLayout.setVisibility(hasAd ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the module grid once: four columns, 10 dp spacing converted to pixels, and a click
     * listener that routes to onModuleClick. Later calls only notify, and each call rechecks grid
     * visibility.
     */
    @Override
    public void showTop() {
        if (moduleRecyclerView == null) {
            return;
        }
        if (moduleAdapter == null) {
            moduleAdapter = new InteractionAdapter(context, getPresenter().getInteractionItems());
            // 设置布局管理器
            final GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            moduleRecyclerView.setLayoutManager(manager);
            // 设置间距
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(4, DeviceUtils.dip2px(context, 10.0F), false, "");
            moduleRecyclerView.addItemDecoration(gridSpacingItemDecoration);
            // 设置Adapter
            moduleRecyclerView.setAdapter(moduleAdapter);
            moduleAdapter.setListener(new InteractionAdapter.OnInteractionClickListener() {
                @Override
                public void onItemClick(InteractionItem item, int position) {
                    onModuleClick(activity, item);
                }
            });
        } else {
            moduleAdapter.notifyDataSetChanged();
        }
        showBottom();
    }

    /**
     * The grid is hidden when the presenter has no interaction items and shown when it has any.
     */
    @Override
    public void showBottom() {
        if (moduleRecyclerView == null) {
            return;
        }
        boolean hasInteraction = getPresenter().getInteractionItems().size() <= 0;
        moduleRecyclerView.setVisibility(hasInteraction ? View.GONE : View.VISIBLE);
    }

    /**
     * The VIP tip shows only in the class source. Tip state 1 loads the seven-day end image and
     * state 2 the VIP expiry image; any other state, or the school source, hides it. The GIF loads
     * only while the view has no drawable, so repeated calls do not reload it.
     */
    @Override
    public void showDivider() {
        if (vipStateIcon != null) {
            if (!getPresenter().getSchoolSource()
                    && AccountPreferences.getVipExpTipState(context) == 1) {
                vipStateIcon.setVisibility(View.VISIBLE);
                if (vipStateIcon.getDrawable() == null) {
                    ImageLoader.displayGif(context, loginUser.getSevenDayEndTipImgUrl(), vipStateIcon, ImageGlideOptionsUtil.optGIF());
                }
            } else if (!getPresenter().getSchoolSource()
                    && AccountPreferences.getVipExpTipState(context) == 2) {
                vipStateIcon.setVisibility(View.VISIBLE);
                if (vipStateIcon.getDrawable() == null) {
                    ImageLoader.displayGif(context, loginUser.getVipExpTipImgUrl(), vipStateIcon, ImageGlideOptionsUtil.optGIF());
                }
            } else {
                vipStateIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After 1.5 seconds it resets to page 1 and queries again, which reloads the feed from the
     * start.
     */
    @Override
    public void showPlaceholder() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().setCurrentPage(1);
                getPresenter().showEmpty();
            }
        }, 1500);
    }

    /**
     * Refreshes only one module tile, for example to update a badge, and does nothing before the
     * grid exists.
     */
    @Override
    public void showCount(int position) {
        if (moduleAdapter != null) {
            moduleAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showName(String value) {
        LoginByScanCodeAct.start(this.activity, value);
    }

    @Override
    public void showTag(String url) {
        CommonWebViewAct.start(activity, url, "", false, true);
    }

    /**
     * Opens the VIP page with request code 278.
     */
    @Override
    public void showError(String vipUrl) {
        OpenVipWebViewAct.start(activity, vipUrl, false, 278);
    }

    /**
     * The upload indicator is re-read from stored preferences on every resume, since uploads may
     * have changed while away. The header state refresh is delayed one second.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoading(AppSpUtil.getUploadQueueListHasData(context, loginUser.getUserId()));
        //状态渲染
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showHeader();
            }
        }, 1000);
    }

    /**
     * Dismisses the sign dialog and stops all video playback whenever the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        dismissSignDialog();
        super.onPause();
        VideoPlayerAware.releaseAll();
    }

    /**
     * Hiding the fragment, for example when another tab is shown, releases video players just as
     * pausing does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            VideoPlayerAware.releaseAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (queueAnimation != null) {
            queueAnimation.stop();
        }
    }

    /**
     * Bridge from feed rows to the presenter: each row action is translated into a presenter call
     * or a new screen, using positions into the presenter's timeline list.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {

        //拉取列表
        @Override
        public void queryPageList() {
            getPresenter().showEmpty();
        }

        //子评论
        @Override
        public void commentAdd(int parentPos, int position, JSONObject data) {
            // The row packs its data into JSON under the keys timelineItem, targetComment and
            // content; the submission adds the account's ids, account type and school fields to
            // the item's id and categories.
            TimeLineItem timeLineItem = (TimeLineItem) data.get("timelineItem");
            Comment sourceComment = (Comment) data.get("targetComment");
            String content = data.getString("content");
            getPresenter().submitCommentDetail(parentPos, position, timeLineItem.getId(), loginUser.getUserId(), loginUser.getFamilyStudentUserId() ,
                    loginUser.getUserAccountType(), content, timeLineItem.getXVBaseCategory(),
                    timeLineItem.getCategory(), loginUser.getSchoolType(), loginUser.getSchoolCode(),
                    sourceComment);
        }

        //子评论删除
        @Override
        public void commentDel(int parentPos, int position, JSONObject data) {
            // Reads targetId and id from the row's JSON and passes them with both positions to the
            // presenter.
            String id = data.getString("targetId");
            String commentId = data.getString("id");
            getPresenter().submitComment(parentPos, position, id, commentId);
        }

        //赞
        @Override
        public void praise(int position, int adapterPosition) {
            getPresenter().onItemAction(position, adapterPosition);
        }

        //删除
        @Override
        public void delete(int adapterPosition) {
            getPresenter().onLikeChanged(adapterPosition);
        }

        @Override
        public void collect(int position) {
            try {
                // Posts with more than one image open the collection screen; other posts go to
                // onCommentCount. A bad position throws inside the try and is only logged.
                TimeLineItem item = getPresenter().getTimeLineItems().get(position);
                if (item != null && item.hasImages() && item.getImageList().size() > 1) {
                    TrendsCollectAct.launch(context, item, true);
                } else {
                    getPresenter().onCommentCount(position);
                }
            } catch (Exception ex) {
                Log.d(TAG, Log.getStackTraceString(ex));
            }
        }

        @Override
        public void hide(int position) {
            getPresenter().onDeleteItem(position);
        }

        @Override
        public void audit(int position) {
            getPresenter().onHideItem(position);
        }

        //分享
        @Override
        public void share(int position, int userPosition) {
            TimeLineItem item = getPresenter().getTimeLineItems().get(position);
            if (item != null) {
                boolean showReport = true;
                boolean showConfirm = false;
                boolean showDelete = false;

                UmShareBean umShareBean = new UmShareBean();
                umShareBean.setTarget(item.getId());
                umShareBean.setUserid(loginUser.getUserId());
                umShareBean.setUrl(item.getShareUrl());
                umShareBean.setTitle(item.getTitle());
                umShareBean.setText(item.getContext());

                if (!StringUtil.isEmpty(item.getPhotoUrl())) {
                    // Photo URLs are stored as one string separated by '|'; only the first image
                    // goes into the share, and a video is used only when there are no photos.
                    String[] uri = item.getPhotoUrl().split("\\|");
                    umShareBean.setImage(uri[0]);
                } else if (!StringUtil.isEmpty(item.getVideoUrl())) {
                    umShareBean.setVideo(item.getVideoUrl());
                }

                // A post counts as the user's own if either its user id or its publisher id
                // matches the logged-in user.
                boolean isMineTarget = AccountPreferences.isUserCodeMatch(context, item.getUserId());
                boolean isMine = isMineTarget;
                if (!isMine) {
                    isMine = AccountPreferences.isUserCodeMatch(context, item.getPublishUserId());
                }
                // In the school space delete follows ownership in both branches and report is
                // never offered.
                if (AccountPreferences.isMainRole(context)) {//老师身份
                    if (getPresenter().getSchoolSource()) {//学校空间
                        if (isTeacher) {
                            if (isMine) { //自己发布
                                showDelete = true;
                            }
                        } else {
                            showDelete = isMine;
                        }
                        showReport = false;
                    } else { //班级空间
                        if (isAdmin) { //管理员
                            showDelete = isMine;
                        } else { //非管理员
                            if (isMine) { //自己发布
                                showDelete = true;
                            } else {//非自己发布
                                showReport = !AccountPreferences.isPhoneNumberValid(item.getUserId());
                            }
                        }
                    }
                } else {//家长身份
                    showDelete = isMine;
                    showReport = false;
                }
                AppDialogUtil.showSharePop(activity,
                        showReport,
                        showConfirm,
                        umShareBean,
                        showDelete);
            }
        }

        @Override
        public void recommend(int position) {
            
        }

        //事件跳转
        @Override
        public void redirect(int position, JSONObject data, TimeLineRedirectEnum redirectType) {
            TimeLineItem timeLineItem = null;
            try {
                timeLineItem = getPresenter().getTimeLineItems().get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (timeLineItem == null) {
                return;
            }
            switch (redirectType) {
                case REDIRECT_TRENDS_DETAIL:
                    TrendsDetailAct.start(activity,
                            timeLineItem.getId(),
                            timeLineItem.getXVBaseCategory(),
                            timeLineItem.getCategory(),
                            timeLineItem.getFrom());
                    break;
                case REDIRECT_CLASS_PHOTO:
                    ClassPhotoList classPhotoList = new ClassPhotoList();
                    classPhotoList.setAlbumId(timeLineItem.getTargetId());
                    classPhotoList.setImgUrl(timeLineItem.getAlbumnCover());
                    classPhotoList.setAlbumName(timeLineItem.getAlbumnName());
                    classPhotoList.setImgUrl(timeLineItem.getAlbumnCover());
                    ClassPhotoDetailAct.start(activity, true, classPhotoList, loginUser.getUserId(), "", "");
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    // Tapping the ninth tile (index 8) of a post with more than nine images opens
                    // the full collection instead of the viewer. For example, with 12 images all
                    // 12 are joined with '|' into a temporary item.
                    ArrayList<String> list = (ArrayList<String>) data.get("imageList");
                    int index = data.getIntValue("index");
                    if (index == 8 && list.size() > 9) {
                        TimeLineItem tempTimiLineItem = new TimeLineItem();
                        tempTimiLineItem.setPhotoUrl(StringUtil.join(list, "|"));
                        TrendsCollectAct.launch(activity, tempTimiLineItem, false);
                        return;
                    }
                    BXHPhotoViewAct.start(activity, list, index, true, false);
                    break;
                case REDIRECT_CZDA:
                    // The growth detail page opens from the share URL and is told whether the
                    // viewer owns the post.
                    boolean isMine = AccountPreferences.isUserCodeMatch(context, timeLineItem.getUserId());
                    String shareUrl = timeLineItem.getShareUrl();
                    GrowthDetailAct.start(activity, shareUrl, isMine);
                    break;
                case REDIRECT_FIND_RECOMMEND:
                    String targetId = timeLineItem.getTargetId();
                    ChildActivitiesDetailsAct.start(activity, targetId, true);
                    break;
                case REDIRECT_LONG_ARTICLE:
                    LongArticleViewAct.launch(activity, timeLineItem.getUrl(), timeLineItem.getTitle());
                    break;
                case REDIRECT_USER_SPACE:
                    String userCode = data.getString("userCode");
                    String studentUserId = data.getString("studentUserId");
                    int userAccountType = data.getIntValue("userAccountType");
                    UserHomeAct.start(activity, userCode, userAccountType, studentUserId);
                    break;
                case REDIRECT_HTML5:
                    String url = data.getString("url");
                    String title = data.getString("title");
                    CommonWebViewAct.start(activity, url, title, false, true);
                    break;
            }
        }
    };

    /**
     * Inflates the list header with the list as parent but not attached, so its layout parameters
     * apply, then finds the header's views, wires its clicks and installs it through
     * RecyclerViewUtils. The ad, grid and message views stay null until this runs.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_include_trends_top, mRecyclerView, false);
        adLayout = (FrameLayout) headerView.findViewById(R.id.fl_ad);
        adViewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        deleteAdIcon = (ImageView) headerView.findViewById(R.id.iv_delete_vp);
        moduleRecyclerView = (RecyclerView) headerView.findViewById(R.id.moudle_recyclerview);
        messageView = headerView.findViewById(R.id.ll_message);
        userIcon = (CircleImageView) headerView.findViewById(R.id.iv_user_icon);
        messageNum = (TextView) headerView.findViewById(R.id.tv_message_num);
        vipStateIcon = (ImageView) headerView.findViewById(R.id.iv_vip_state);

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                GrowPathMessageAct.launch(activity);
            }
        });

        // 处理广告删除的逻辑
        deleteAdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存关闭广告状态于本地
                AppSpUtil.setCloseHomeAd(context, loginUser.getUserId(), true);
                //移除广告组件
                mRecyclerView.removeView(adLayout);
                //停止广告自动滚动
                stopAdAutoScroll();
                //隐藏广告容器View
                adLayout.setVisibility(View.GONE);
            }
        });

        // Tapping the VIP tip calls the presenter's loadMore.
        vipStateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadMore();
            }
        });

        // Applies the VIP tip state once the view exists, since earlier showDivider calls returned
        // while it was null.
        showDivider();
        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);
    }

    /**
     * The dialog gets the grade list, current grade and class codes and the load-more flag. Its
     * callback rejects an empty grade code with a toast. An empty class code selects the school
     * source; for example, picking the school entry with classCode "" sets source true. The new
     * title, codes and spaceName are applied before refreshHeadState and a forced refresh.
     */
    private void showClassSelector() {
        AppDialogUtil.showClassSelecDialog(activity, getPresenter().getGradeList(), getPresenter().getGradeCode(), getPresenter().getClassCode(), getPresenter().getCanLoadMore(), null, new OnClassASListener() {
            @Override
            public void onClick(String classCode, String gradeCode, String name, String oldClassCode) {
                if (StringUtil.isEmpty(gradeCode)) {
                    showToast(CommonToast.ToastType.ERROR, "请选择班级");
                    return;
                }
                headTitle.setText(name);
                getPresenter().setSchoolSource(classCode.equals(""));
                getPresenter().setClassCode(classCode);
                getPresenter().setOldClassCode(oldClassCode);
                getPresenter().setGradeCode(gradeCode);
                if (!isTeacher) {
                    // A non-teacher who picks any space always gets the publish button.
                    fabPublish.setVisibility(View.VISIBLE);
                }
                spaceName = name;
                refreshHeadState();
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    /**
     * Skips showing once the activity is finishing.
     */
    private void showAdDialog(final Activity activity, ArrayList<ActorInfo> actorInfos) {
        if (activity.isFinishing()) {
            return;
        }
        final AdManager adManager = new AdManager(activity, actorInfos);
        adManager.setOverScreen(true).setPageTransformer(new DepthPageTransformer());
        adManager.setOnImageClickListener(new AdAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(int position, ActorInfo info) {
                String url = info.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    com.umeng.analytics.MobclickAgent.onEvent(HomeFragment.this.activity, UmengStatisticalEventSource.AD_POPUP.getEventName());
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    CommonWebViewAct.start(activity, url, "", false, true);
                }
                adManager.dismissAdDialog();
            }
        });
        // The argument -11 is passed to the ad manager as given.
        adManager.showAdDialog(-11);
    }

    /**
     * Turns each item into a grid cell, with as many columns as items (three for the publish
     * button), so all cells share one row. isTop true places the dialog at Gravity.BOTTOM and
     * false at Gravity.TOP. The activity must be a FragmentActivity for the cast.
     */
    public void showPublishDialog(final Activity activity, List<SendPopItem> sendPopItemArrayList, boolean isTop, CommonFragmentDialog.DefulItemClickListener itemClickListener) {
        List<DialogItemInfo> dataList = new ArrayList<DialogItemInfo>();
        for (int i = 0; i < sendPopItemArrayList.size(); i++) {
            dataList.add(new DialogItemInfo(0, sendPopItemArrayList.get(i).getName(), sendPopItemArrayList.get(i).getValue(), 0));
        }
        View headView = LayoutInflater.from(activity).inflate(R.layout.dialog_header_seleteclass, null);
        headView.findViewById(R.id.line_top).setVisibility(View.GONE);
        CommonFragmentDialog.newInstance().setIsGrideHolder(true).setHeadView(headView).setData(dataList)
                .setNumColumns(dataList.size()).setDefulItemClickListener(itemClickListener)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Among the dialog's view clicks, only the back icon is handled here, and
                        // it closes the dialog.
                        if (view.getId() == R.id.iv_class_back) {
                            dialog.dismiss();
                        }
                    }
                }).setGravity(isTop ? Gravity.BOTTOM : Gravity.TOP).show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * Opens with the presenter's current role and type so the dialog shows the active filter.
     * Either choice scrolls to the top and forces a refresh.
     */
    public void showFilterDialog() {
        TrendsFilterDialog trendsFilterDialog = TrendsFilterDialog.newInstance(getPresenter().getFilterUserRole(), getPresenter().getSelectPublishType());
        trendsFilterDialog.setOnItemClickListener(new TrendsFilterDialog.OnItemClickListener() {
            @Override
            public void onUserRoleSelect(FilterUserRole role) {
                getPresenter().setFilterUserRole(role);
                ClickUtil.scrollToTop(mRecyclerView);
                AppUtil.autoRefreshUI(mRefreshLayout);
                // Only the role filter is saved, per user; the category choice lasts only for the
                // presenter's life.
                AppSpUtil.setLastFilterRole(context, loginUser.getUserId(), role);
            }

            @Override
            public void onCategorySelect(SelectPublishType type) {
                getPresenter().setSelectPublishType(type);
                ClickUtil.scrollToTop(mRecyclerView);
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
        trendsFilterDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Unknown categories return at once. Each known category opens its screen, most after sending
     * an analytics event, and takes class context from the account when the user is a teacher, or
     * from the presenter and header title otherwise.
     */
    public void onModuleClick(final Activity activity, InteractionItem item) {
        CategoryEnum ce = CategoryEnum.get(item.getCategory());
        if (ce == null) {
            return;
        }
        switch (ce) {
            case CLASS_SPACE_FILEMANAGEMENT://文件管理
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.FILE_MANAGEMENT.getEventName());
                String classCode = "";
                String oldClassCode = "";
                if (isTeacher) {//打开本地文件管理
                    GrowthArchivesManageAct.start(activity, getPresenter().getClassCode(), getPresenter().getOldClassCode());
                } else {//打开h5文件管理
                    // The class codes are passed unless the user is identity one while in the
                    // school source; with codes "A1" and "", the URL gets
                    // "?classcode=A1&oldclasscode=" appended.
                    if (!AccountPreferences.isIdentityOne(context) || !getPresenter().getSchoolSource()) {
                        classCode = getPresenter().getClassCode();
                        oldClassCode = getPresenter().getOldClassCode();
                    }
                    GrowthH5Act.start(activity, AccountPreferences.getGrowthManageUrl(context) + "?classcode=" + classCode + "&oldclasscode=" + oldClassCode, classCode, oldClassCode);
                }
                break;
            case MOUDLE_MORE://更多功能模块
                classCode = "";
                oldClassCode = "";
                String className = "";
                if (isTeacher) {
                    classCode = loginUser.getClassCode();
                    className = loginUser.getClassName();
                } else {
                    // A non-teacher whose spaceName equals the school-space title gets an empty
                    // class code, so the more-modules screen opens for the school.
                    classCode = spaceName.equals("家园") ? "" : getPresenter().getClassCode();
                    oldClassCode = getPresenter().getOldClassCode();
                    className = headTitle.getText().toString().trim();
                }
                MoudleMoreAct.start(activity, classCode, className, oldClassCode, spaceTypeValue, getPresenter().getSchoolSource());
                break;
            case NOTICE://接收通知
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.NOTICE.getEventName());
                NoticeListAct.startNoticeList(activity);
                break;
            case NEWS://新闻
                NewsHomeAct.start(activity);
                break;
            case ACTIVE://活动
                ActivitiesHomeAct.start(activity);
                break;
            case LEAVE:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.LEAVE.getEventName());
                LeaveListAct.start(activity);
                break;
            case PLAN://周安排
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.WEEK_PLAN.getEventName());
                WeekPlanListAct.start(activity, getPresenter().getClassCode(), spaceName);
                break;
            case FOOD:
                //食谱
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.RECIPES.getEventName());
                RecipeListAct.start(activity);
                break;
            case APPRISE:
                // Main-role users rate with the presenter's current class; others use the class
                // codes stored on their account.
                if (AccountPreferences.isMainRole(context)) {
                    //老师评价
                    com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.CLASS_EVALUATION.getEventName());
                    AppraiseTeacherAct.start(activity, getPresenter().getClassCode(), getPresenter().getOldClassCode());
                } else {
                    //家长评价
                    com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.PARENT_EVALUATION.getEventName());
                    AppraiseParentsAct.start(activity, loginUser.getClassCode(), loginUser.getOldClassCode());
                }
                break;
            case ATTENDANCE:
                //考勤
                com.umeng.analytics.MobclickAgent.onEvent(activity, com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource.CHECK_WORK_ATTENDANCE.getEventName());
                // Users who are neither other-role nor main-role get no screen, though the event
                // is still sent.
                if (AccountPreferences.isOtherRole(activity)) {
                    StudentAttendanceHomeAct.start(activity, loginUser.getUserId());
                } else if (com.elbevik.app.child.modules.common.cache.AccountPreferences.isMainRole(activity)) {
                    TeacherAttendanceHomeAct.start(activity);
                }
                break;
            case VISITSIGN://亲友登记
                com.umeng.analytics.MobclickAgent.onEvent(activity, com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource.VISITORS_RECORD.getEventName());
                VisitorsRecordAct.start(activity);
                break;
            case CLASS_PHOTO://班级相册
                com.umeng.analytics.MobclickAgent.onEvent(activity, com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource.CLASS_ALBUM.getEventName());
                ClassPhotoListAct.start(activity, loginUser.getUserId(),getPresenter().getOldClassCode(),getPresenter().getClassCode());
                break;
            case OPEN_CLASS://直播开放课堂
                com.umeng.analytics.MobclickAgent.onEvent(activity, com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource.BABY_ONLINE.getEventName());
                classCode = "";
                className = "";
                if (isTeacher) {
                    classCode = loginUser.getClassCode();
                    className = loginUser.getClassName();
                } else {
                    classCode = spaceName.equals("家园") ? "" : getPresenter().getClassCode();
                    className = headTitle.getText().toString().trim();
                }
                RealVideoPlayAct.start(activity, classCode, className);
                break;
            case MORNING_CHECK://晨检
                com.umeng.analytics.MobclickAgent.onEvent(activity, com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource.MORNING_CHECK.getEventName());
                // The morning check page URL is built from the current class code.
                CommonWebViewAct.start(activity, AccountPreferences.buildMorningCheckUrl(context, getPresenter().getClassCode()), "", false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Static and holding the fragment only weakly, so delayed messages do not keep a destroyed
     * fragment in memory.
     */
    private static class HomeHandler extends Handler {

        WeakReference<HomeFragment> fragmentRef;

        HomeHandler(HomeFragment frameFragmentHome) {
            fragmentRef = new WeakReference<>(frameFragmentHome);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (fragmentRef == null) {
                return;
            }
            HomeFragment fragmentExchangeGive = fragmentRef.get();
            // Messages are dropped if the fragment was collected, detached or its activity is
            // finishing, which keeps the delayed ad popup off a dead screen.
            if (fragmentExchangeGive != null && fragmentExchangeGive.getActivity() != null
                    && !fragmentExchangeGive.getActivity().isFinishing()) {
                switch (message.what) {
                    case MSG_SHOW_AD:
                        ArrayList<ActorInfo> obj = (ArrayList<ActorInfo>) message.obj;
                        fragmentExchangeGive.showAdDialog(fragmentExchangeGive.getActivity(), obj);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /*************************
     * 权限处理
     ************************************/
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Each branch acts only when the granted list has as many entries as the requested group,
        // meaning the whole group was granted; a partial grant does nothing.
        if (requestCode == 8) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                getPresenter().refreshTimeline();
                onRefresh(mRefreshLayout);
            }
        } else if (requestCode == 1) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                // Photo picking needs external storage; without it an error toast appears and no
                // picker opens.
                if (!FileUtil.isSdCardAvailable(context)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                    return;
                }
                Intent it = new Intent(activity, BXHImageSelectorAct.class);
                it.putExtra("show_camera", true);
                it.putExtra("edit_image", true);
                it.putExtra("select_show_original", true);
                it.putExtra("extra_enable_compress", false);
                // Multi-select mode with up to 50 images, camera and editing on, compression off;
                // the result returns as request code 4.
                it.putExtra("select_count_mode", 1);
                it.putExtra("max_select_count", 50);
                it.putExtra("extra.imageRootDir", "medias/image/temp/");
                it.putExtra("extra.imageCompressDir", "medias/image/temp/");
                startActivityForResult(it, 4);
            }
        } else if (requestCode == 2) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                // Teachers record a short video (result code 6); other users pick an existing one
                // (result code 7) with the arguments passed as given.
                if (isTeacher) {
                    AppUtil.startShortVideoRecorder(this, 6);
                } else {
                    AppUtil.startVideoSelector(this,
                            7,
                            AppConstants.getStoragePath(context, "medias/video/temp/"),
                            0L,
                            180000L,
                            10000L,
                            false,
                            true);
                }
            }
        }
    }

    /**
     * A denial does not ask again at once; the next start or tap asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * Maps 1 to the camera and storage group and 2 to the camera, audio and storage group; other
     * codes are ignored.
     */
    private void requestPermission(int requestCode) {
        switch (requestCode) {
            case 1:
                requestPermissions(getString(R.string.permission_app_photo),
                        requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case 2:
                requestPermissions(getString(R.string.permission_app_video),
                        requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
        }
    }

    /**
     * Starts true and is only cleared in showRefreshState's no-privilege branch; showRefreshDone
     * reads it to pick the empty message.
     */
    private boolean hasSetting = true;
    /**
     * Current space name: the school title, the class name, or the name from the class selector;
     * onModuleClick compares it against the school title.
     */
    private String spaceName = "";

    private void requestStoragePermission() {
        requestPermissions(getString(R.string.permission_app_storage),
                8, CommonConst.PERMISSION_STORAGE);
    }

    /**
     * Rotation runs only with more than one ad. Stopping first removes any pending task, so at
     * most one step is queued however often this is called.
     */
    private void startAdAutoScroll() {
        if (getPresenter().getActorInfos().size() > 1) {
            stopAdAutoScroll();
            handler.postDelayed(adScrollTask, adIntervalMs);
        }
    }

    private void stopAdAutoScroll() {
        if (getPresenter().getActorInfos().size() > 1) {
            handler.removeCallbacks(adScrollTask);
        }
    }

    /**
     * Moves to the next ad and wraps to the first: with 3 ads, index 2 becomes 3, equals the size,
     * and resets to 0. It only queues one step; the next step is queued by startAdAutoScroll when
     * the pager reports idle.
     */
    private Runnable adScrollTask = new Runnable() {
        @Override
        public void run() {
            if (getPresenter().getActorInfos() == null) {
                return;
            }
            adPageIndex++;
            if (adPageIndex == getPresenter().getActorInfos().size()) {
                adPageIndex = 0;
            }
            adViewPager.setCurrentItem(adPageIndex);
        }
    };

    /**
     * With one ad or none the indicator is made invisible but keeps its space, and no listener is
     * set, so rotation never restarts from scroll events.
     */
    private void setupPageIndicator() {
        if (getPresenter().getActorInfos().size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Each time scrolling settles, whether after an automatic step or a user
                    // swipe, the next automatic step is scheduled.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        startAdAutoScroll();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the rotation index in step with manual swipes, so the timer continues
                    // from the page the user left.
                    adPageIndex = position;
                }
            });
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the ad pager on first call and only notifies it afterwards, then sets up the
     * indicator and starts rotation after 800 ms. It does nothing until initHeaderView has created
     * the ad container.
     */
    @Override
    public void showFooter() {
        if (adLayout == null) {
            return;
        }
        if (adPagerAdapter == null) {
            adPagerAdapter = new ActorImagePagerAdapter(activity, getPresenter().getActorInfos());
            adPagerAdapter.setListener(new ActorImagePagerAdapter.ActorImageListener() {

                @Override
                public void onItemClick(int position, ActorInfo actorInfos) {
                    String url = actorInfos.getUrl();
                    if (!StringUtil.isEmpty(url)) {
                        if (!StringUtil.isHttpUrl(url)) {
                            url = "http://" + url;
                        }
                        CommonWebViewAct.start(activity, url, "", false, false);
                    }
                }

                @Override
                public void loadImage(final int position, final String imgUrl, final ImageView imageView) {
                    ImageLoader.displayImage(activity, imgUrl, imageView, ImageGlideOptionsUtil.optImageBig2());
                }
            });
            // Any touch other than lifting the finger pauses rotation, and lifting resumes it.
            // Returning false lets the pager still handle the swipe.
            adViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        stopAdAutoScroll();
                    } else {
                        startAdAutoScroll();
                    }
                    return false;
                }
            });
            adViewPager.setAdapter(adPagerAdapter);
            adViewPager.setCurrentItem(0);
            pageIndicator.setCentered(true);
            pageIndicator.setViewPager(adViewPager);
        } else {
            adPagerAdapter.notifyDataSetChanged();
        }

        setupPageIndicator();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAdAutoScroll();
            }
        }, 800);
    }

    /**
     * Supplies the fragment's layout resource.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_home;
    }
}
