/*
 * Main screen of the app: it hosts one fragment page per bottom-navigation tab and turns incoming
 * push notifications into tab switches or detail screens. The tab list arrives in the launch
 * intent, or is read from the user's saved navigation data, and setupNavigation builds the menu,
 * the fragment map and the pager adapter from it. The navbars list, the fragments map and
 * currentNavbar are shared state that selection, badges and push routing all read. The presenter
 * calls back into the PushView methods to route messages, update badges, show dialogs or force a
 * return to login. A user who is not logged in, or who has no usable tab list, is sent to the
 * phone login screen and this activity finishes.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.AppNavigationEnum;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.login.view.activity.LoginByPhoneAct;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.appraise.view.activity.AppraiseParentsAct;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceDayDetailAct;
import com.elbevik.app.child.modules.attendance.view.activity.LeaveDetailAct;
import com.elbevik.app.child.modules.attendance.view.activity.LeaveListAct;
import com.elbevik.app.child.modules.attendance.view.activity.StudentAttendanceHomeAct;
import com.elbevik.app.child.modules.attendance.view.activity.TeacherAttendanceHomeAct;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.child.modules.classalbum.view.activity.ClassPhotoListAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.PushMessage;
import com.elbevik.app.child.modules.common.model.PushMessageAppraise;
import com.elbevik.app.child.modules.common.model.PushMessageClassPhoto;
import com.elbevik.app.child.modules.common.model.PushMessageNotice;
import com.elbevik.app.child.modules.common.model.PushMessageOpenClass;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.frame.home.MainPresenter;
import com.elbevik.app.child.modules.frame.home.PushContract;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.child.modules.frame.view.timeline.NavbarPagerAdapter;
import com.elbevik.app.child.modules.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.child.modules.notice.view.activity.NoticeListAct;
import com.elbevik.app.child.modules.plan.view.activity.WeekPlanDetailAct;
import com.elbevik.app.child.modules.plan.view.activity.WeekPlanListAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipeDetailAct;
import com.elbevik.app.child.modules.recipe.view.activity.RecipeListAct;
import com.elbevik.app.child.modules.timeline.view.activity.TrendsDetailAct;
import com.elbevik.app.child.modules.videoclass.view.activity.RealVideoPlayAct;
import com.elbevik.app.child.modules.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.library.support.manager.AppManager;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainFrameAct extends BaseAppMVPActivity implements PushContract.PushView {
    /**
     * Window in milliseconds for the second back press. Two presses 1500 ms apart exit the app;
     * presses 2500 ms apart only show the hint again.
     */
    private static final long DOUBLE_BACK_INTERVAL = 2000L;

    /**
     * Bundle key under which onSaveInstanceState stores the selected tab, read back by
     * setupNavigation when the activity is recreated.
     */
    private static final String KEY_PRE_NAV_BAR = "ARG_PRE_NAV_BAR";
    private HackyViewPager viewPager;

    private BottomNavigationViewEx bottomNavView;
    private NavbarPagerAdapter pagerAdapter;

    /**
     * Tab fragments keyed by navbar id, the same id used as the menu item id, so menu items, pages
     * and fragments can be matched by one value.
     */
    private SparseArray<Fragment> fragments;

    /**
     * Tabs in display order. handleIntent replaces this list and setupNavigation prunes it. Badge
     * positions are computed with indexOf on this list.
     */
    private ArrayList<AppNavbar> navbars = new ArrayList<>();
    /**
     * Tab last selected by the user or by code. It is saved across recreation and restored as the
     * initial selection.
     */
    private AppNavbar currentNavbar;
    /**
     * Account loaded when the presenter is created. It supplies the user id and school code for
     * push routing, role selection and exit cleanup.
     */
    private Account account;

    /**
     * The no-network dialog built in showNavigation. The same reference is dismissed by
     * showRefresh and checked by isDialogShowing to decide whether back presses count toward exit.
     */
    private AlertDialog dialog;
    /**
     * Time of the previous counted back press; zero until the first press.
     */
    private long lastBackPressTime = 0L;
    /**
     * Created in initialize and forwarded the start, stop and activity-result events that onStart,
     * onStop and onActivityResult receive.
     */
    private JPluginPlatformInterface jPushInterface;
    /**
     * Controller of the one-time attendance guide overlay, kept so the highlight's click handler
     * can remove it.
     */
    private com.app.hubert.guide.core.Controller guideController;

    @Override
    public MvpContract.Presenter createPresenter() {
        return createMainPresenter();
    }

    /**
     * Builds the launch intent with the tab list and an optional push bundle. NEW_TASK allows
     * starting from a non-activity context. When the intent is delivered to a running instance,
     * onNewIntent processes it.
     */
    public static void start(Context context, Bundle bundle, int actionType, ArrayList<AppNavbar> navbars) {
        Intent intent = new Intent(context, MainFrameAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        intent.putExtra("actionType", actionType);
        intent.putExtra("appNavbars", navbars);
        context.startActivity(intent);
    }

    /**
     * Reads the tab list, then extracts any push payload and hands it to AppUtil.parsePushMessage.
     * The payload comes either from a JPush notification (intent data URI or the "JMessageExtra"
     * extra, actionType 1) or from the "bundle" extra passed by start, with the caller's
     * actionType.
     */
    public void handleIntent(Intent intent) {
        navbars = (ArrayList<AppNavbar>) intent.getSerializableExtra("appNavbars");

        // An empty or missing list in the intent falls back to the navigation JSON saved for the
        // current user code. A parse failure is logged and treated like an empty result.
        if (navbars == null || navbars.size() == 0) {
            try {
                navbars = (ArrayList<AppNavbar>) JSON.parseArray(AppSpUtil.getUserNavigationbar(MainFrameAct.this, AccountPreferences.getUserCode(MainFrameAct.this)), AppNavbar.class);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }

            // With no tabs the main screen cannot be built, so the user is sent to login.
            // initialize checks isFinishing right after this call to stop setup.
            if (navbars == null || navbars.size() == 0) {
                LoginByPhoneAct.start(this);
                finish();
                return;
            }
        }

        String jSONObjectExtra = "";
        String msgId = "";
        String pushMessage = "";

        // A data URI takes priority; the JMessageExtra string is only read when the URI is absent
        // or empty.
        if (intent.getData() != null)
            pushMessage = intent.getData().toString();

        if (android.text.TextUtils.isEmpty(pushMessage)) {
            if (intent.getExtras() != null)
                pushMessage = intent.getExtras().getString("JMessageExtra");
        }

        int actionType = 0;
        // Any non-empty raw message marks the notification path. Its "msg_id" and "n_extras"
        // fields become the message id and extras. A malformed message leaves both empty, so
        // nothing is dispatched below.
        if (!TextUtils.isEmpty(pushMessage)) {
            actionType = 1;
            try {
                JSONObject jsonObject = JSON.parseObject(pushMessage);
                msgId = jsonObject.getString("msg_id");
                jSONObjectExtra = jsonObject.getString("n_extras");
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            Bundle bundle = intent.getBundleExtra("bundle");
            actionType = intent.getIntExtra("actionType", 0);

            // Fallback path: the JPush extra and message id stored under the library's bundle
            // keys. A missing bundle leaves both empty.
            if (bundle != null) {
                jSONObjectExtra = bundle.getString("cn.jpush.android.EXTRA");
                msgId = bundle.getString("cn.jpush.android.MSG_ID");
            }


        }

        // Dispatch only happens when extras were found, so a plain launch without push data does
        // nothing beyond loading tabs.
        if (!TextUtils.isEmpty(jSONObjectExtra))
            AppUtil.parsePushMessage(context, jSONObjectExtra, msgId, actionType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main_frame;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);

        if (!AccountPreferences.isLoggedIn(this)) {
            LoginByPhoneAct.start(this);
            finish();
            return;
        }
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        bottomNavView = (BottomNavigationViewEx) findViewById(R.id.bnve);
        handleIntent(getIntent());
        // no navigation bars could be loaded, the login screen has been opened instead
        if (isFinishing()) {
            return;
        }

        jPushInterface = new JPluginPlatformInterface(getApplicationContext());

        setupNavigation(savedInstanceState, navbars);
        hideLoading();
        showLogin();
    }

    protected void onPreCreate() {
    }

    /**
     * Loads the account as a side effect, so the account field is filled whenever the presenter is
     * created through this method.
     */
    public MainPresenter createMainPresenter() {
        account = AccountPreferences.loadAccount(context);
        return new MainPresenter(this, this, account);
    }

    @Override
    protected void onStart() {
        super.onStart();
        jPushInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        jPushInterface.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Only request code 10001 is forwarded to the JPush plugin; every result also goes to the
        // share SDK first.
        if (requestCode == 10001) {
            jPushInterface.onActivityResult(MainFrameAct.this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!AccountPreferences.isLoggedIn(context)) {
            LoginByPhoneAct.start(this);
            finish();
            return;
        }

        handleIntent(intent);
    }

    @Override
    public void hideLoading() {
        checkAndRequestPermissions(getString(R.string.permission_app_storage), 153, CommonConst.PERMISSION_STORAGE_PHONE);
    }

    private void requestOverlayPermission() {
        checkAndRequestPermissions(getString(R.string.permission_app_start), 9, CommonConst.PERMISSION_SYSTEM_ALERT_WINDOW);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);

        if (requestCode == 153) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE_PHONE.length && getPresenter() != null) {
                ((MainPresenter) getPresenter()).startSync();
            }
        } else if (requestCode == 9) {
            if (perms.size() == CommonConst.PERMISSION_SYSTEM_ALERT_WINDOW.length)
                showNavigation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 153) {
            hideLoading();
        } else if (requestCode == 9) {
            requestOverlayPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerAware.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the selected tab before the superclass saves fragment state, so setupNavigation
        // can reselect it after recreation.
        outState.putSerializable(KEY_PRE_NAV_BAR, currentNavbar);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading UI before the superclass tears down, then clears the tab and
        // fragment collections.
        dismissLoading();
        super.onDestroy();
        if (fragments != null) fragments.clear();
        if (navbars != null) navbars.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoPlayerAware.isBackPress())
                return false;
            if (!isDialogShowing()) {
                // Second press within the interval: stops the core data service and heartbeat,
                // drops cached privileges for the user, and closes every activity tracked by
                // AppManager.
                if ((System.currentTimeMillis() - lastBackPressTime) < DOUBLE_BACK_INTERVAL) {
                    AppUtil.stopCoreDataService(context);
                    AppSpUtil.setStopHeart(context, true);
                    UserPrivManager.getInstance().clearUserPrivs(this.account.getUserId());
                    AppManager.getInstance().finishAllActivity();
                    finish();
                } else {
                    // First press, or a late one, restarts the window and shows the "press again
                    // to exit" hint.
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void showNavBadge(AppNavigationEnum navigationEnum, int number, boolean unRead) {
        updateBadge(navigationEnum, number, unRead);
    }

    @Override
    public void showPushMessage(PushMessage pushMessage, String json) {
        String jump2Url = pushMessage.getUrl();
        int module = pushMessage.getModule();

        CategoryEnum categoryEnum = CategoryEnum.get(module);
        if (categoryEnum == null)
            return;

        switch (categoryEnum) {
            // Space-type messages return to the home tab. For the school and class variants, event
            // 3 with true is first posted on RxBus.
            case TRENDS_WDKJ:
                selectNavbar(findNavbar(AppNavigationEnum.NAVBAR_HOME));
                break;
            case TRENDS_XYKJ:
            case TRENDS_BJKJ: // 班级空间
                RxBus.getInstance().post(3, true);
                selectNavbar(findNavbar(AppNavigationEnum.NAVBAR_HOME));

                break;
            // Growth records open the trends detail for the target id, if one is present. The home
            // tab is selected in both branches.
            case GROWING: {
                if (!StringUtil.isEmpty(pushMessage.getTargetId())) {
                    TrendsDetailAct.start(this, pushMessage.getTargetId(), module, pushMessage.getGrowingCategory(), null);
                    selectNavbar(findNavbar(AppNavigationEnum.NAVBAR_HOME));
                } else {
                    selectNavbar(findNavbar(AppNavigationEnum.NAVBAR_HOME));
                }
            }

            break;
            case COMPOSITION:
            case CALLIGRAPHY:
            case PAINTING:
            case PHOTOGRAPH:
            case YOUER_ZP:
            case YOUER_CZDA:
            case CUSTOM_CATEGORY: {
                if (!StringUtil.isEmpty(pushMessage.getTargetId())) {
                    TrendsDetailAct.start(this, pushMessage.getTargetId(), module, pushMessage.getGrowingCategory(), null);
                    selectNavbar(findNavbar(AppNavigationEnum.NAVBAR_HOME));
                } else {
                    selectNavbar(findNavbar(AppNavigationEnum.NAVBAR_HOME));
                }
            }

            break;
            // Notice payloads are re-parsed from the raw JSON. A parse failure or a missing target
            // id opens the notice list instead of a single notice.
            case NOTICE: {
                PushMessageNotice pushMessageNotice = null;
                try {
                    pushMessageNotice = JSONObject.parseObject(json, PushMessageNotice.class);
                } catch (Exception e) {
                }

                if (pushMessageNotice != null && !StringUtil.isEmpty(pushMessageNotice.getTargetId())) {
                    NoticeDetailAct.startFromActivity(this, pushMessageNotice.getTargetId()
                            , pushMessageNotice.getTargetId(), null);
                } else {
                    NoticeListAct.startNoticeList(this);
                }
            }
            break;
            // The attendance home depends on role: the other role sees the student home for this
            // user, and the main role sees the teacher home. Today's day detail, with the date
            // formatted as yyyy-MM-dd, then opens on top in either case.
            case ATTENDANCE: {

                if (AccountPreferences.isOtherRole(context)) {
                    StudentAttendanceHomeAct.start(this, account.getUserId());
                } else if (AccountPreferences.isMainRole(context)) {
                    TeacherAttendanceHomeAct.start(this);
                }

                AttendanceDayDetailAct.start(this, DateUtil.getCurrentDate("yyyy-MM-dd"), AccountPreferences.getUserCode(context));
            }
            break;
            case FOOD: {
                RecipeListAct.start(this);

                if (!StringUtil.isEmpty(pushMessage.getTargetId())) {
                    RecipeDetailAct.start(this, null, pushMessage.getTargetId());
                }
            }
            break;

            // The week-plan list opens first, and the detail opens with the target id even when it
            // is empty.
            case PLAN: {
                WeekPlanListAct.start(this, "", "");
                // 跳转到二级详情页
                WeekPlanDetailAct.start(this, null, pushMessage.getTargetId());
            }
            break;

            case LEAVE: {
                LeaveListAct.start(this);

                String relateId = pushMessage.getTargetId();
                if (!StringUtil.isEmpty(relateId)) {
                    LeaveDetailAct.start(this, null, relateId, false);
                }
            }
            break;
            // Open-class messages need the class code and name from the full JSON. A parse failure
            // is printed and nothing opens.
            case OPEN_CLASS:
                try {
                    PushMessageOpenClass openClass = JSONObject.parseObject(json, PushMessageOpenClass.class);
                    RealVideoPlayAct.start(this, openClass.getClassCode(), openClass.getClassName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case VISITSIGN:
                VisitorsRecordAct.start(this);
                break;
            // The appraisal screen opens only for users who are not in the main role. It uses the
            // current and old class codes from the payload.
            case APPRISE: {
                try {
                    PushMessageAppraise pushMessageAppraise;
                    pushMessageAppraise = JSONObject.parseObject(json, PushMessageAppraise.class);
                    if (!AccountPreferences.isMainRole(context)) {
                        AppraiseParentsAct.start(this, pushMessageAppraise.getClassCode(), pushMessageAppraise.getOldClassCode());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Opens the class album list, then the album detail built from the payload's album id
            // and name. Both use the account's user id and school code with the payload's old
            // class code.
            case CLASS_PHOTO: {
                try {
                    PushMessageClassPhoto pushMessageClassPhoto = JSONObject.parseObject(json, PushMessageClassPhoto.class);
                    if (pushMessageClassPhoto != null) {

                        ClassPhotoListAct.start(this, account.getUserId(), account.getScholCode(), pushMessageClassPhoto.getOldClassCode());

                        ClassPhotoList classPhotoList = new ClassPhotoList();
                        classPhotoList.setAlbumId(pushMessageClassPhoto.getTargetId());
                        classPhotoList.setAlbumName(pushMessageClassPhoto.getPhotoAlbumName());
                        ClassPhotoDetailAct.start(this, true, classPhotoList, account.getUserId(), account.getScholCode(), pushMessageClassPhoto.getOldClassCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Morning-check messages open their URL in the common web view, and only when a URL is
            // present.
            case MORNING_CHECK: {
                try {
                    if (!TextUtils.isEmpty(jump2Url)) {
                        CommonWebViewAct.start(this, jump2Url, "", false, true);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void showNavigation() {
        final Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            showRefresh();
            dialog = null;
            android.view.View elasticHeadView = new DialogView(this).getHeaderView(true, null, false, R.mipmap.int_elastic);
            android.view.View elasticContentView = new DialogView(this).getContentView("世界上最遥远的距离就是没网，\n请检查网络设置", true);
            android.view.View elasticFooterView = new DialogView(this).getFooterView(true, true, "", "", getString(R.string.sure));

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);

            android.view.View view = android.view.View.inflate(context, R.layout.layout_common_dialog, null);
            LinearLayout elasticContent = (LinearLayout) view.findViewById(R.id.ll_content);
            elasticContent.setBackgroundResource(R.mipmap.bg_elastic);
            elasticContent.addView(elasticHeadView);
            elasticContent.addView(elasticContentView);
            elasticContent.addView(elasticFooterView);
            builder.setView(view);

            dialog = builder.create();
            // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before show, or the
            // window rejects it.
            dialog.requestWindowFeature(1);
            dialog.show();

            // The footer's neutral button is the confirm button, and it simply closes the dialog.
            view.findViewById(R.id.neutral_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void showRefresh() {
        // Dismisses the no-network dialog if one was built. The reference is kept, so
        // isDialogShowing uses its live showing state.
        if (isFinishing() || dialog == null) return;

        dialog.dismiss();
    }

    @Override
    public void showLoading() {
        if (isFinishing()) return;

        android.view.View headView = new DialogView(this).getHeaderView(false, "我是孩子的", true, -1);
        android.view.View contentView = new DialogView(this).getChooseRoleView();

        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setBackgroundResource(R.drawable.rect_corner_white_bg).setOnClickListener(new com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog dialog, android.view.View v) {
                switch (v.getId()) {
                    case R.id.lay_role_dad:
                    case R.id.tv_dad:
                        dialog.dismiss();
                        ((MainPresenter) getPresenter()).requestUserType(account.getUserId(), "02");
                        break;
                    case R.id.lay_role_mum:
                    case R.id.tv_mum:
                        dialog.dismiss();
                        ((MainPresenter) getPresenter()).requestUserType(account.getUserId(), "03");
                        break;
                }
            }
        }).setGravity(Gravity.CENTER).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showOnlineState(int onlineStatus) {
        if (onlineStatus != -1) {
            AppSpUtil.setStopHeart(this, true);
        }

        AccountPreferences.clearSimulateLoginType(context);
        UserPrivManager.getInstance().clearUserPrivs(AccountPreferences.getUserCode(context));
        AccountPreferences.clearAccount(context);
        AppManager.getInstance().finishAllActivity();
        LoginByPhoneAct.startWithLoginType(this, onlineStatus);
    }

    @Override
    public void showNotice(String role) {
        showToast(CommonToast.ToastType.SUCCESS, "设置角色成功!");
        AccountPreferences.saveRole(context, role);
    }

    @Override
    public void showLogin() {
        if (UserPrivManager.getInstance().hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.RECORD_ATTENDACE_CARD, null)) {
            guideController = com.app.hubert.guide.NewbieGuide.with(this)
                    .setLabel("attendance_guide_1")
                    .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(bottomNavView.getBottomNavigationItemView(bottomNavView.getItemCount() - 1), com.app.hubert.guide.model.HighLight.Shape.CIRCLE, 0, -75, new com.app.hubert.guide.model.HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (guideController != null)
                                guideController.remove();
                        }
                    }).build()).setEverywhereCancelable(true).setLayoutRes(R.layout.layout_home_guide_view, new int[]{}))
                    .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                        @Override
                        public void onShowed(com.app.hubert.guide.core.Controller controller) {
                            guideController = controller;
                        }

                        @Override
                        public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                            // 选中切换tab
                            selectNavbar(findNavbar(AppNavigationEnum.NAVBAR_ME));

                        }
                    }).setShowCounts(1).show();
        }
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Looks up the tab whose id matches the enum. A missing tab falls back to the first one, so
     * callers always get a tab to select. The result is null only when navbars is null.
     */
    private AppNavbar findNavbar(AppNavigationEnum navEnum) {
        AppNavbar target = null;
        if (navbars != null) {
            for (AppNavbar navbar : navbars) {
                if (navbar.getId() == navEnum.getId()) {
                    target = navbar;
                    break;
                }
            }

            if (target == null) {
                target = navbars.get(0);
            }
        }
        return target;
    }

    /**
     * Builds the bottom menu, the fragment map and the pager from the tab list. On a fresh start
     * it creates each fragment from its navigation enum and starts on home. On recreation it
     * reuses the fragments the fragment manager restored, found by each tab's tag, and returns to
     * the saved tab.
     */
    private void setupNavigation(Bundle savedInstanceState, ArrayList<AppNavbar> navbars) {
        fragments = new SparseArray<>();
        // Clears any earlier items in menu group 0, so building again does not duplicate items.
        bottomNavView.getMenu().removeGroup(0);
        // Entries without a matching navigation enum are dropped so menu, pages and badges line up.
        for (Iterator<AppNavbar> it = navbars.iterator(); it.hasNext(); ) {
            if (AppNavigationEnum.getEnum(it.next().getId()) == null)
                it.remove();
        }
        if (savedInstanceState == null) {
            currentNavbar = findNavbar(AppNavigationEnum.NAVBAR_HOME);
            for (AppNavbar navbar : navbars) {
                AppNavigationEnum navEnum = AppNavigationEnum.getEnum(navbar.getId());
                if (navEnum == null)
                    continue;
                // The navbar id doubles as the menu item id, and its sort value sets the item
                // order.
                bottomNavView.getMenu().add(0, navbar.getId(), navbar.getSort(), navbar.getName()).setIcon(navbar.getIcon());
                fragments.put(navbar.getId(), navEnum.getFragment(AccountPreferences.isIdentityThreeFourSeven(context)));
            }
        } else {
            currentNavbar = (AppNavbar) savedInstanceState.get(KEY_PRE_NAV_BAR);
            for (AppNavbar navbar : navbars) {
                bottomNavView.getMenu().add(0, navbar.getId(), navbar.getSort(), navbar.getName()).setIcon(navbar.getIcon());
                fragments.put(navbar.getId(), getSupportFragmentManager().findFragmentByTag(navbar.getTag()));
            }
        }

        pagerAdapter = new NavbarPagerAdapter(getSupportFragmentManager(), fragments, navbars);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setLocked(true);
        // The page limit equals the page count, so every tab's fragment stays alive rather than
        // being destroyed when off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        bottomNavView.setItemHorizontalTranslationEnabled(false);
        bottomNavView.setLabelVisibilityMode(1);
        bottomNavView.setTextVisibility(true);
        bottomNavView.setupWithViewPager(viewPager);
        // On selection the presenter refreshes badges for that tab and currentNavbar is updated
        // for saving. Ids not found among the tabs are rejected, which returns false.
        bottomNavView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                for (AppNavbar navbar : navbars) {
                    if (item.getItemId() == navbar.getId()) {
                        ((MainPresenter) getPresenter()).refreshNavBadges(AppNavigationEnum.getEnum(navbar.getId()));
                        currentNavbar = navbar;
                        return true;
                    }
                }
                return false;
            }
        });


        selectNavbar(currentNavbar);
    }

    /**
     * Converts a tab to its adapter position and selects the matching bottom item. Through
     * setupWithViewPager this also moves the pager.
     */
    private void selectNavbar(AppNavbar appNavbar) {
        int position = pagerAdapter.getPosition(appNavbar);
        bottomNavView.setCurrentItem(position);
    }

    /**
     * Finds the tab's item view by its index in navbars. A tab missing from the list resolves to
     * the first tab through findNavbar. A lookup failure is logged and leaves the badges
     * unchanged.
     */
    private void updateBadge(AppNavigationEnum navigationEnum, int number, boolean unRead) {
        BottomNavigationItemView itemView = null;
        try {
            itemView = bottomNavView.getBottomNavigationItemView(navbars.indexOf(findNavbar(navigationEnum)));
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        if (itemView == null)
            return;

        if (itemView != null) {
            // The badge is cached in the item view's tag, so each item gets at most one badge view
            // however many updates arrive.
            Badge badgeView = (Badge) itemView.getTag();
            if (badgeView == null) {
                badgeView = createBadgeView(itemView);
                itemView.setTag(badgeView);
            }

            // Zero or negative hides the badge. A positive count shows the number when unread is
            // true, for example 5 shows "5". Otherwise the badge shows with empty text.
            if (number <= 0)
                badgeView.hide(true);
            else if (unRead) {
                badgeView.setBadgeNumber(number);
            } else {
                badgeView.setBadgeText("");
            }
        }
    }

    private Badge createBadgeView(View target) {
        int offset = getBadgeOffset();
        // The horizontal offset depends on the tab count, and the vertical offset is fixed at 4
        // dp. The red background is read from resources.
        return new QBadgeView(this).setGravityOffset(offset, 4.0F, true).setBadgeBackgroundColor(ResourceUtil.getColor(this, R.color.red)).bindTarget(target);
    }

    private int getBadgeOffset() {
        // Narrower tabs need smaller offsets: 4 tabs use 28, 3 tabs use 42, and 2 tabs use 66. Any
        // other count gets 0.
        int badgeOffset = 0;
        if (navbars.size() == 4) {
            badgeOffset = 28;
        } else if (navbars.size() == 3) {
            badgeOffset = 42;
        } else if (navbars.size() == 2) {
            badgeOffset = 66;
        }

        return badgeOffset;

    }
}
