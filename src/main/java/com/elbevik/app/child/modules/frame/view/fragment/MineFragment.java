/*
 * Shows the signed-in user's personal page: a header with avatar, name, school and class, a VIP
 * hint, an unread-message badge and a list of entries that each open another screen.
 * createPresenter loads the stored Account and builds a HomePresenter. initViews then creates the
 * badge, fills the header and asks the presenter for the module list, and onResume asks it to load
 * again. The presenter answers through the ModuleView callbacks, where showModules shows or hides
 * each entry by checking the list against UserPrivManager, so account and blockHelper must be set
 * before those callbacks run. onClick routes each bound tap to its screen, mostly after logging an
 * analytics event.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.account.login.view.activity.AccountManageAct;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.view.activity.BindAttendanceCardAct;
import com.elbevik.app.child.modules.account.view.activity.FeedBackAct;
import com.elbevik.app.child.modules.account.view.activity.GradeMgmtDeptAct;
import com.elbevik.app.child.modules.account.view.activity.InviteFamilyAct;
import com.elbevik.app.child.modules.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.child.modules.account.view.activity.SettingsAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.frame.home.HomePresenter;
import com.elbevik.app.child.modules.frame.home.ModuleContract;
import com.elbevik.app.child.modules.frame.view.activity.ArchivesAct;
import com.elbevik.app.child.modules.personinfo.view.activity.PersonalInfoAct;
import com.elbevik.app.child.modules.queue.view.activity.UploadQueueListAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowPathMessageAct;
import com.elbevik.app.child.modules.timeline.view.activity.IntegralRankAct;
import com.elbevik.app.child.modules.timeline.view.activity.UserHomeAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.tencent.bugly.beta.Beta;

import java.util.List;

/**
 * 我
 */

public class MineFragment extends MvpFragment<HomePresenter> implements ModuleContract.ModuleView {

    /**
     * Set once in createMinePresenter and read by initViews, onClick and hideModuleLoading;
     * showModuleEmpty uses the presenter's copy instead.
     */
    private Account account;
    @BindView(R.id.ll_mine_root)
    View llRoot;
    @BindView(R.id.iv_head_bg)
    ImageView ivHeaderBg;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_school)
    TextView tvUserSchool;
    @BindView(R.id.tv_user_message)
    TextView tvUserMessage;
    @BindView(R.id.layout_user_message)
    View layoutUserMessage;
    @BindView(R.id.tv_setting_feedback)
    TextView tvFeedback;
    /**
     * Created in initViews and attached to tvUserMessage; showModuleCount and showModules show or
     * hide it.
     */
    private q.rorbin.badgeview.Badge messageBadge;
    @BindView(R.id.tv_rank_list)
    TextView tvRankList;
    @BindView(R.id.tv_user_integral)
    TextView tvUserIntegral;
    @BindView(R.id.tv_vip_tip)
    TextView tvVipTip;
    @BindView(R.id.layout_setting_vip)
    View layoutSettingVip;

    /**
     * The UserPrivManager singleton that showModules uses for every visibility decision; it is
     * cleared in onDestroyView.
     */
    private UserPrivManager blockHelper;

    @BindView(R.id.tv_personal_data)
    TextView tvPersonalInfo;
    @BindView(R.id.tv_settings_jhkqk)
    TextView tvJhkqk;
    @BindView(R.id.tv_settings_yqjr)
    TextView tvYqjr;
    @BindView(R.id.tv_settings_bjcy)
    TextView tvBjcy;
    @BindView(R.id.tv_timeaxis)
    TextView tvTimeaxis;
    @BindView(R.id.tv_growth)
    TextView tvGrowth;
    @BindView(R.id.tv_sytem_setup)
    TextView tvSytemSetup;
    @BindView(R.id.tv_change_account)
    TextView tvChangeAccount;
    @BindView(R.id.tv_settings_queue)
    TextView tvSettingsQueue;

    @BindView(R.id.tv_user_attendance_record)
    TextView tvAttendanceRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_mine;
    }

    @Override
    public HomePresenter createPresenter() {
        return createMinePresenter();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    public HomePresenter createMinePresenter() {
        // The presenter gets the account and its user id. getUserId is called straight away, so a
        // stored account must exist when the presenter is created.
        blockHelper = UserPrivManager.getInstance();
        account = AccountPreferences.loadAccount(context);
        return new HomePresenter(this, activity, account, account.getUserId());

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The badge is anchored to the end edge of tvUserMessage and vertically centred; later
        // calls only change its text or hide it.
        messageBadge = AppUtil.createRedBadge(context, tvUserMessage, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0, 5.5f, R.color.badge_red_bg, R.color.white, 9, true, false, false, null);
        // The header is filled from the presenter's account before the module request, so name and
        // school appear before any module answer arrives. requestModule takes the user id, school
        // type, account type and family student id.
        getPresenter().refreshModules();
        showModuleEmpty();
        getPresenter().requestModule(account.getUserId(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId());
    }

    @Override
    public boolean hasModules() {
        // Reports only whether the fragment is attached, not whether any module data has arrived.
        return isAdded();
    }

    @OnClick({R.id.iv_avatar, R.id.tv_personal_data, R.id.layout_setting_vip, R.id.layout_user_message, R.id.tv_growth, R.id.tv_timeaxis, R.id.tv_setting_feedback, R.id.tv_settings_bjcy, R.id.tv_settings_jhkqk, R.id.tv_settings_yqjr,
        R.id.tv_sytem_setup, R.id.tv_rank_list, R.id.tv_user_integral, R.id.tv_change_account, R.id.tv_settings_queue, R.id.tv_user_attendance_record})
    public void onClick(View view) {
        // One fast-click guard covers every bound id, so a second tap within the ClickUtil window
        // is dropped whichever entry it hits.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_user_attendance_record:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.CARD_ENTRY.getEventName());
                CommonWebViewAct.start(activity, AccountPreferences.getUserCardRecordUrl(activity), tvAttendanceRecord.getText().toString(), false, true);
                break;
            case R.id.tv_personal_data:
            // The avatar and the personal-data entry open the same profile screen with the stored
            // profile url.
            case R.id.iv_avatar:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.PERSONAL_DATA.getEventName());
                String url = AccountPreferences.getUserProfileUrl(context);
                PersonalInfoAct.start(activity, account.getUserId(), account.getSchoolType(),account.getUserAccountType(), account.getFamilyStudentUserId(), url);
                break;
            case R.id.tv_setting_feedback:
                // Help and feedback logs its event, triggers a Beta upgrade check and only then
                // opens the feedback screen.
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.HELP_FEEDBACK.getEventName());
                //腾讯bugly
                Beta.checkUpgrade(false,true);
                FeedBackAct.start(activity);
                break;
            case R.id.tv_settings_yqjr:
                InviteFamilyAct.start(activity);
                break;
            case R.id.tv_settings_bjcy:
                // The analytics event depends on isIdentityOne, but both cases open the same
                // screen, titled with the text that showModules put on tvBjcy.
                if (AccountPreferences.isIdentityOne(context))
                    com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.TEACHER_STUDENT_MANAGEMENT.getEventName());
                else
                    com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.CLASS_MANAGEMENT.getEventName());
                GradeMgmtDeptAct.start(activity, tvBjcy.getText().toString(), 0);
                break;
            case R.id.tv_timeaxis:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.TIME_AXIS.getEventName());
                UserHomeAct.start(activity, account.getUserId(), account.getUserAccountType(), account.getFamilyStudentUserId());
                break;
            case R.id.tv_growth:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GROWTH_ARCHIVES.getEventName());
                ArchivesAct.start(activity);
                break;
            case R.id.tv_settings_jhkqk:
                BindAttendanceCardAct.start(activity);
                break;
            case R.id.layout_user_message:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.MESSAGE_CENTER.getEventName());
                GrowPathMessageAct.launch(activity);
                break;
            case R.id.tv_sytem_setup:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.SYSTEM_SETUP.getEventName());
                SettingsAct.start(activity);
                break;
            case R.id.tv_rank_list:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.RANKING_LIST.getEventName());
                IntegralRankAct.launch(activity);
                break;
            case R.id.tv_user_integral:
                // The web page url is built from the user id; the title is a fixed literal, not a
                // view's text.
                CommonWebViewAct.start(activity, AppUtil.getOpenJiFenUrl(activity, account.getUserId()), "\u79ef\u5206\u5151\u6362", false, false);
                break;
            case R.id.tv_settings_queue:
                com.umeng.analytics.MobclickAgent.onEvent(activity, UmengStatisticalEventSource.UPLOAD_QUEUE.getEventName());
                UploadQueueListAct.start(activity);
                break;
            case R.id.layout_setting_vip:
                // An offline tap shows a toast and returns. When online, a stored VIP flag of 0
                // makes the presenter clear its modules; any other flag does nothing here.
                if (!DeviceUtils.isNetworkConnected(context)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                    return;
                }
                if (AccountPreferences.getIsVip(context) == 0) {
                    getPresenter().clearModules();
                }
                break;
            case R.id.tv_change_account:
                // Switching account needs a stored user name. An empty one leaves without
                // navigating; otherwise the name and the stored password go to the account screen.
                String userName = AccountPreferences.getUsername(context);
                String password = AccountPreferences.getPassword(context);
                if (StringUtil.isEmpty(userName)) {
                    return;
                }
                AccountManageAct.start(activity, null, userName, password,1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The module list is reloaded on each resume, so privilege changes made elsewhere show
        // when the user returns.
        getPresenter().loadModules();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (blockHelper != null) {
            blockHelper = null;
        }

    }

    @Override
    public void showModuleCount(int unReadCount) {
        // The views are gone after unbinding, so a late callback is ignored. Any positive count
        // sets empty text rather than the number, so 3 unread still shows no digits; 0 or a
        // negative count hides the badge.
        if (tvUserMessage == null) {
            return;
        }
        if (unReadCount > 0) {
            messageBadge.setBadgeText("");
        } else {
            messageBadge.hide(false);
        }
    }

    @Override
    public void showModuleEmpty() {
        // Reads the presenter's account, not the field, and does nothing when the fragment is
        // detached or the account is null.
        Account account = getPresenter().getAccount();
        if (!isAdded() || account == null) {
            return;
        }
        ImageLoader.display(context, account.getAvatar(), ivAvatar, ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
        tvUserName.setText(account.getTrueName());
        String schoolText = account.getSchoolName();
        // A class name is appended after a dash: school "North" and class "Two" give "North-Two".
        // With no class name, only the school is shown.
        if (!StringUtil.isEmpty(account.getClassName())) {
            schoolText += "-" + account.getClassName();
        }
        tvUserSchool.setText(schoolText);
        // Refreshes the VIP hint after the header.
        showModuleLoading();
    }

    @Override
    public void hideModuleLoading() {
        // The avatar url comes from preferences rather than the Account, while the placeholder is
        // still chosen by the field account's user id.
        ImageLoader.display(context, AccountPreferences.getAvatar(context), ivAvatar, ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
    }

    @Override
    public void showModuleError(String message) {
        // The presenter's message is handed to the VIP web screen rather than shown as text here.
        OpenVipWebViewAct.start(getActivity(), message, false, 278);
    }

    @Override
    public void showModuleRetry() {
        // Only shows the account_vip_closed string as an error toast; nothing is retried here.
        showToast(CommonToast.ToastType.ERROR, getString(R.string.account_vip_closed));
    }

    @Override
    public void showModuleName(String headUrl) {
        // Skips the load once the header background view has been unbound.
        if (ivHeaderBg == null) {
            return;
        }
        ImageLoader.display(context, headUrl, ivHeaderBg, ImageGlideOptionsUtil.optImageBigNoLoading());
    }

    @Override
    public void showModules(List<AppModuleInfo> list) {
        // Each entry is VISIBLE only when hasModulePrivilege finds its category for the MY module
        // in the given block of list, and GONE otherwise. Switch account checks BLOCK_DEFAULT, the
        // entries down to the attendance record check BLOCK_ONE, and the rest check BLOCK_TWO.
        tvChangeAccount.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_DEFAULT, CategoryEnum.SWITCH_ACCOUNT, list) ? View.VISIBLE : View.GONE);

        //排行榜
        tvRankList.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.RANKING_LIST, list) ? View.VISIBLE : View.GONE);
        //成长档案
        tvGrowth.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.YOUER_CZDA, list) ? View.VISIBLE : View.GONE);
        //成长轨迹
        tvTimeaxis.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.GROWING, list) ? View.VISIBLE : View.GONE);
        //邀请家人
        tvYqjr.setText(getString(AccountPreferences.isUserAccountTypeOne(context) ? R.string.setting_look_relatives : R.string.setting_invite_relatives));
        // The label is chosen by account type before visibility is set, so it is already correct
        // when the entry appears.
        tvYqjr.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.INVITATION_FRIEND, list) ? View.VISIBLE : View.GONE);
        //激活卡情况
        tvJhkqk.setVisibility(View.GONE);
        //班级教师
        tvBjcy.setText(getString(AccountPreferences.isIdentityOne(context) ? R.string.setting_garden_manage : R.string.grademgmt_class_manage));
        // tvJhkqk, set just above, is hidden whatever the list holds. tvBjcy gets its label from
        // isIdentityOne, the same test that picks its event in onClick.
        tvBjcy.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.TANDS_MANAGEMENT, list) ? View.VISIBLE : View.GONE);
        layoutUserMessage.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.MESSAGE_CENTER, list) ? View.VISIBLE : View.GONE);

        // The badge is hidden on every module refresh, so an unread count must be delivered after
        // showModules for it to show again.
        messageBadge.hide(false);

        tvAttendanceRecord.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.RECORD_ATTENDACE_CARD, list) ? View.VISIBLE : View.GONE);

        //个人资料
        tvPersonalInfo.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_TWO, CategoryEnum.PERSONAL_PROFILE, list) ? View.VISIBLE : View.GONE);
        //积分列表
        tvUserIntegral.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_TWO, CategoryEnum.SCORE_MALL, list) ? View.VISIBLE : View.GONE);
        //系统设置
        tvSytemSetup.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_TWO, CategoryEnum.SYSTEM_SETUP, list) ? View.VISIBLE : View.GONE);
        //VIP
        layoutSettingVip.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_TWO, CategoryEnum.MY_VIP, list) ? View.VISIBLE : View.GONE);

        // The VIP hint is refreshed between the two groups of BLOCK_TWO checks.
        showModuleLoading();
        //上传队列
        tvSettingsQueue.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_TWO, CategoryEnum.UPLOAD_QUEUE, list) ? View.VISIBLE : View.GONE);
        //帮助与反馈
        tvFeedback.setVisibility(blockHelper.hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_TWO, CategoryEnum.HELP, list) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showModuleLoading() {
        // A stored flag of exactly 1 shows the expiry date from getEExpDate in the
        // setting_vip_end_time format; any other value, 0 included, shows the open-VIP prompt.
        if (AccountPreferences.getIsVip(context) == 1) {
            tvVipTip.setText(getString(R.string.setting_vip_end_time, AccountPreferences.getEExpDate(context)));
        } else {
            tvVipTip.setText(getString(R.string.setting_open_vip));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The guide is offered only when the page becomes visible while the fragment is attached
        // and the attendance-record privilege check passes, here with a null list.
        if (isVisibleToUser && isAdded() && UserPrivManager.getInstance().hasModulePrivilege(ModuleType.MY, BlockType.BLOCK_ONE, CategoryEnum.RECORD_ATTENDACE_CARD, null)) {
            showModuleDone();
        }
    }

    @Override
    public void showModuleDone() {
        // The guide page is keyed by its label, and setShowCounts(1) limits it to one showing, so
        // repeated visits do not show it again.
        com.app.hubert.guide.NewbieGuide.with(this)
            .setLabel("attendance_guide_2")
            .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.layout_mine_guide_view, new int[0]))
            .setShowCounts(1)
            .show();
    }
}
