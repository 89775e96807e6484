/*
 * Shows a four-column grid of module shortcuts for one class or school, and opens the matching
 * screen when an item is tapped. start packs the class codes, view id and school flag into the
 * launch Intent, and createPresenter reads them back into fields. The presenter supplies the item
 * list and calls back through onInteractionsLoaded and showBadge. Pull-to-refresh and a granted
 * storage permission both lead to onRefresh, which asks the presenter to load items for the module
 * type picked by viewId. showRefresh then switches the progress layout between the grid and an
 * empty state.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.GridSpacingItemDecoration;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseParentsAct;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseTeacherAct;
import com.elbevik.app.child.modules.attendance.view.activity.LeaveListAct;
import com.elbevik.app.child.modules.attendance.view.activity.StudentAttendanceHomeAct;
import com.elbevik.app.child.modules.attendance.view.activity.TeacherAttendanceHomeAct;
import com.elbevik.app.child.modules.classalbum.view.activity.ClassPhotoListAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.frame.home.InteractionContract;
import com.elbevik.app.child.modules.frame.home.InteractionPresenter;
import com.elbevik.app.child.modules.frame.model.InteractionItem;
import com.elbevik.app.child.modules.frame.view.timeline.InteractionAdapter;
import com.elbevik.app.child.modules.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.child.modules.news.view.activity.NewsHomeAct;
import com.elbevik.app.child.modules.notice.view.activity.NoticeListAct;
import com.elbevik.app.child.modules.plan.view.activity.WeekPlanListAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipeListAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthArchivesManageAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthH5Act;
import com.elbevik.app.child.modules.videoclass.view.activity.RealVideoPlayAct;
import com.elbevik.app.child.modules.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoudleMoreAct extends BaseAppMVPActivity<InteractionPresenter> implements InteractionContract.InteractionView, OnRefreshListener {

    /**
     * Intent extra keys. Each one is written in start and read back in createPresenter, so the two
     * must use the same constants.
     */
    private static final String EXTRA_CLASS_CODE = "extra_classCode";
    private static final String EXTRA_CLASS_NAME = "extra_className";
    private static final String EXTRA_OLD_CLASS_CODE = "extra_oldClassCode";
    private static final String EXTRA_VIEW_ID = "extra_viewId";
    private static final String EXTRA_IS_SCHOOL = "extra_is_school";

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    private InteractionAdapter adapter;

    private Account account;

    /**
     * Module type id passed to ModuleType.get on every refresh. It is 0 when the launch Intent has
     * no such extra.
     */
    private int viewId;

    /**
     * Set only from the launch Intent. Together with the identity-one check, it blanks both class
     * codes in the growth file-management link.
     */
    private boolean isSchool;
    private String classCode;
    private String className;
    private String oldClassCode;

    /**
     * Callers must pass every value here, because createPresenter reads these fields only from the
     * Intent extras. A missing string extra comes back as null, and a missing view id comes back
     * as 0.
     */
    public static void start(Context context, String classCode, String className, String oldClassCode, int viewId, boolean isSchool) {
        Intent intent = new Intent(context, MoudleMoreAct.class);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        intent.putExtra(EXTRA_OLD_CLASS_CODE, oldClassCode);
        intent.putExtra(EXTRA_VIEW_ID, viewId);
        intent.putExtra(EXTRA_IS_SCHOOL, isSchool);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_moudle_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.common_btn_text_more));
        account = AccountPreferences.loadAccount(mAppContext);
        showList();
        mRefreshLayout.setOnRefreshListener(this);
        // When the permission is granted, onPermissionsGranted starts the first load. When it is
        // denied, only a toast is shown.
        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setEnableLoadMore(false);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public InteractionPresenter createPresenter() {
        // Copies the launch extras into fields, so openInteraction and onRefresh can use them
        // later without reading the Intent again.
        account = AccountPreferences.loadAccount(mAppContext);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
        oldClassCode = getIntent().getStringExtra(EXTRA_OLD_CLASS_CODE);
        viewId = getIntent().getIntExtra(EXTRA_VIEW_ID, 0);
        isSchool = getIntent().getBooleanExtra(EXTRA_IS_SCHOOL, false);
        return new InteractionPresenter(this, mAppContext, account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onInteractionDone();
    }

    @Override
    public boolean hasInteractions() {
        return isFinishing();
    }

    @Override
    public void openInteraction(Activity act, InteractionItem item) {
        // An unknown category returns silently. Every case except NEWS and ACTIVE logs an
        // analytics event before starting its screen.
        CategoryEnum type = CategoryEnum.get(item.getCategory());
        if (type == null) {
            return;
        }
        switch (type) {
            case NOTICE:    //公告
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.NOTICE.getEventName());
                NoticeListAct.startNoticeList(act);
                break;
            case NEWS:    //新闻
                NewsHomeAct.start(act);
                break;
            case ACTIVE:    //活动
                ActivitiesHomeAct.start(act);
                break;
            case VISITSIGN:    //访客登记
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.VISITORS_RECORD.getEventName());
                VisitorsRecordAct.start(act);
                break;
            case PLAN:
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.WEEK_PLAN.getEventName());
                WeekPlanListAct.start(act, classCode, className);
                break;
            case FOOD:
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.RECIPES.getEventName());
                RecipeListAct.start(act);
                break;
            case CLASS_PHOTO://班级相册
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.CLASS_ALBUM.getEventName());
                // Uses the account's class codes, not the ones passed at launch.
                ClassPhotoListAct.start(act, account.getUserId(), account.getOldClassCode(), account.getClassCode());
                break;
            case OPEN_CLASS:
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.BABY_ONLINE.getEventName());
                RealVideoPlayAct.start(act, classCode, className);

                break;
            case ATTENDANCE:    //考勤
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.CHECK_WORK_ATTENDANCE.getEventName());
                // A user who is neither the other role nor the main role gets the analytics event
                // but no screen.
                if (AccountPreferences.isOtherRole(act)) {
                    StudentAttendanceHomeAct.start(act, account.getUserId());
                } else if (AccountPreferences.isMainRole(act)) {
                    TeacherAttendanceHomeAct.start(act);
                }
                break;
            case LEAVE://请假
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.LEAVE.getEventName());
                LeaveListAct.start(act);
                break;
            case APPRISE: //评价
                // Main-role users evaluate the class given at launch. Everyone else evaluates the
                // class stored on their account.
                if (AccountPreferences.isMainRole(mAppContext)) {
                    MobclickAgent.onEvent(act, UmengStatisticalEventSource.CLASS_EVALUATION.getEventName());
                    AppraiseTeacherAct.start(act, classCode, oldClassCode);
                } else {
                    MobclickAgent.onEvent(act, UmengStatisticalEventSource.PARENT_EVALUATION.getEventName());
                    AppraiseParentsAct.start(act, account.getClassCode(), account.getOldClassCode());
                }
                break;
            case CLASS_SPACE_FILEMANAGEMENT:
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.FILE_MANAGEMENT.getEventName());
                if (AccountPreferences.isOtherRole(mAppContext)) {
                    GrowthArchivesManageAct.start(act, account.getClassCode(), account.getOldClassCode());
                } else {
                    // Non-other-role users open a web page whose query carries the class codes.
                    // With classCode "C1" and oldClassCode "O1" the page URL ends
                    // "?classcode=C1&oldclasscode=O1". For an identity-one user on a school view,
                    // both codes become empty, giving "?classcode=&oldclasscode=".
                    String _classCode = classCode,_oldClassCode = oldClassCode;
                    if (AccountPreferences.isIdentityOne(mAppContext) && isSchool){
                        _classCode = _oldClassCode = "";
                    }
                    GrowthH5Act.start(act, AccountPreferences.getGrowthManageUrl(mAppContext)
                            + "?classcode=" + _classCode + "&oldclasscode=" + _oldClassCode, _classCode, _oldClassCode);
                }
                break;
            case MORNING_CHECK:
                MobclickAgent.onEvent(act, UmengStatisticalEventSource.MORNING_CHECK.getEventName());
                // Builds the morning-check URL from the launch class code and opens it in the
                // shared web view with an empty title.
                String morningCheckUrl = AccountPreferences.buildMorningCheckUrl(mAppContext, classCode);
                CommonWebViewAct.start(act, morningCheckUrl, "", false, true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onInteractionsLoaded() {
        // Stops the refresh spinner before the grid is redrawn.
        AppUtil.onRefreshComplete(mRefreshLayout);
        showList();
    }

    @Override
    public void showList() {
        // The first call builds the adapter over the presenter's item list, a four-column vertical
        // grid with 10dp gaps, and the tap listener. Later calls only notify the existing adapter,
        // so any new data must already be in the list it holds.
        if (adapter == null) {
            adapter = new InteractionAdapter(mAppContext, getPresenter().getInteractionItems());
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(mAppContext, 4, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4,
                    DeviceUtils.dp2px(mAppContext, 10.0F), false, "");
            mRecyclerView.addItemDecoration(decoration);
            mRecyclerView.setAdapter(adapter);
            adapter.setListener(new InteractionAdapter.OnInteractionClickListener() {
                @Override
                public void onItemClick(InteractionItem item, int position) {
                    openInteraction(MoudleMoreAct.this, item);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both paths, so the empty state follows the current item count.
        showRefresh();
    }

    @Override
    public void showBadge(int position) {
        // A badge update that arrives before the first showList is dropped.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showRefresh() {
        // Does nothing until both the view binding and the adapter exist.
        if (mProgressLayout == null || adapter == null) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mProgressLayout == null) {
            return;
        }
        // When offline, already-loaded items stay on screen. Only an empty grid is replaced by the
        // no-network error, and its retry button starts the refresh animation again.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            if (adapter.getItemCount() > 0) {
                return;
            }
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
            return;
        }

        // Only the online path reaches the presenter. The result comes back through
        // onInteractionsLoaded.
        getPresenter().loadInteractions(ModuleType.get(viewId));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 153: // storage permission request
                // Refreshes only when every requested storage permission was granted. If the array
                // lists two permissions and only one comes back, nothing loads.
                if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                    onRefresh(mRefreshLayout);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 153: // storage permission request
                // A denial is reported and not asked again. Request code 153 must stay the same
                // here, above and in requestStoragePermission.
                showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
                break;
        }
    }

    /**
     * Request code 153 must match the cases in both permission callbacks, or their results are
     * ignored.
     */
    private void requestStoragePermission() {
        checkAndRequestPermissions(getString(R.string.permission_app_storage),
                153, CommonConst.PERMISSION_STORAGE);
    }
}
