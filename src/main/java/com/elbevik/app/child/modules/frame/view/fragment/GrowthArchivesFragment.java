/*
 * Shows a user's growth-archive screen: a header with avatar, name, class and school, and a pager
 * holding a trends tab and, in some cases, an archives tab. buildPresenter reads the fragment
 * arguments and stored account preferences into fields, and initView uses those fields to choose
 * the title and which header controls show. initView then asks the presenter for the user's
 * information, and the View2 callbacks (showUserInfo, setupViewPager, showUnreadCount,
 * showUploadAnimation) update the screen. isSelf, set when the shown user code matches the
 * logged-in account, gates most controls. onResume refreshes the upload indicator, unread badge
 * and avatar, and the permission callbacks open the image picker or the video recorder.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.image.ImageLoadUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.scrollablelayout.ScrollableLayout;
import com.elbevik.app.child.common.widget.tab.PagerSlidingTabStrip;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.view.activity.SettingsAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BrowserViewAct;
import com.elbevik.app.child.modules.frame.home.UserInfoContract;
import com.elbevik.app.child.modules.frame.home.UserInfoPresenter;
import com.elbevik.app.child.modules.personinfo.view.activity.PersonalInfoAct;
import com.elbevik.app.child.modules.queue.view.activity.UploadQueueListAct2;
import com.elbevik.app.child.modules.timeline.view.activity.GrowPathMessageAct;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthAddAct;
import com.elbevik.app.child.modules.timeline.view.activity.IntegralRankAct;

import java.util.List;

public class GrowthArchivesFragment extends MvpFragment<UserInfoPresenter> implements UserInfoContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headBtnRight;
    @BindView(R.id.btn_head_left)
    Button headLeft;
    @BindView(R.id.iv_queue_upload)
    ImageView ivQueueUpload;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.iv_user_img)
    CircleImageView civUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUsername;
    @BindView(R.id.tv_user_school)
    TextView tvUserSchool;
    @BindView(R.id.tv_user_integral)
    TextView tvUserIntegral;
    @BindView(R.id.tv_user_message)
    TextView tvUserMessage;
    @BindView(R.id.bv_trends_push_num)
    RemindView rvPushNum;
    @BindView(R.id.btn_trends_generate)
    Button btnGenerate;
    @BindView(R.id.btn_physical_book)
    Button btnPhysicalBook;

    /**
     * Argument keys written by newInstance and read back in buildPresenter; both sides must use
     * these same constants.
     */
    static final String EXTRA_USER_CODE = "extra.userCode";

    static final String EXTRA_USER_ACCOUNT_TYPE = "extra.userAccountType";

    static final String EXTRA_STUDENT_USER_ID = "extra.studentUserId";

    static final String EXTRA_SHOW_BACK_BUTTON = "extra.showBackButton";

    private TrendsFragment trendsFragment;

    private ArchivesFragment archivesFragment;

    /**
     * The user whose archive is shown; when the argument is empty, buildPresenter falls back to
     * the logged-in user's code, so an empty argument shows the user's own archive.
     */
    private String userCode;

    private int userAccountType;

    private String studentUserId;

    private String loginUserCode;

    private String loginUserToken;

    private String loginSchoolId;

    private String loginStudentUserId;

    private int loginUserAccountType;

    /**
     * Set in buildPresenter and checked again when the avatar is tapped. It gates the settings
     * button, the message and points links, the second tab, the generate and physical-book
     * buttons, and the upload indicator.
     */
    private boolean isSelf;

    private String userIdentity;

    private boolean showBackButton;

    /**
     * Kept so onDestroy can stop the animation that showUploadAnimation started.
     */
    private AnimationDrawable queueAnimation;

    /**
     * The stored base address with the shown user's and the logged-in user's identifiers added as
     * query parameters. It stays empty when no base is stored, which keeps the physical-book
     * button hidden.
     */
    private String physicalBookUrl;


    @Override
    public UserInfoPresenter createPresenter() {
        // Delegates to buildPresenter, which also fills this fragment's state fields from the
        // arguments and preferences.
        return buildPresenter();
    }

    /**
     * Puts the four values into the arguments bundle, so they come back when Android re-creates
     * the fragment; buildPresenter reads them from there.
     */
    public static GrowthArchivesFragment newInstance(boolean showBackButton, String userCode, int userAccountType, String studentUserId) {
        GrowthArchivesFragment fragment = new GrowthArchivesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_BACK_BUTTON, showBackButton);
        bundle.putString(EXTRA_USER_CODE, userCode);
        bundle.putInt(EXTRA_USER_ACCOUNT_TYPE, userAccountType);
        bundle.putString(EXTRA_STUDENT_USER_ID, studentUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_growth_archives;
    }

    /**
     * 权限请求码
     */
    private static final int REQUEST_PHOTO_PERMISSION = 1;
    /**
     * Both codes are passed to requestPermissions in handlePermissionDenied and are matched again
     * in onPermissionsGranted.
     */
    private static final int REQUEST_VIDEO_PERMISSION = 2;

    /**
     * Relies on isSelf and showBackButton, which buildPresenter fills in. When the back button
     * shows, the settings button is hidden; otherwise the settings button shows only on the user's
     * own archive.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        headLeft.setText("设置");
        if (showBackButton) {
            headBack.setVisibility(View.VISIBLE);
            headLeft.setVisibility(View.GONE);
        } else {
            headBack.setVisibility(View.GONE);
            headLeft.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        }
        tvUserMessage.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // The points link needs both the user's own archive and the identity check stored in
        // preferences.
        tvUserIntegral.setVisibility(isSelf && AccountPreferences.isIdentityTwoFiveSix(context) ? View.VISIBLE : View.GONE);
        rvPushNum.hide();
        // Touch interception stays off until setupViewPager has set a scrollable container and
        // turns it back on.
        scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(false);
        // 判断是不是当前登录用户
        if (isSelf) {
            if (AccountPreferences.isMainRole(context)) {
                headTitle.setText("成果汇聚");
            } else {
                headTitle.setText("成长档案");
            }
            if (isTeacherClient()) {
                // The label is stored so that onClick can recognise the rank button by its text.
                rankButtonText = getString(R.string.integral_ranking_list);
                headBtnRight.setText(rankButtonText);
                headBtnRight.setVisibility(View.VISIBLE);
            }
            showUserInfo();
            setupViewPager();
        } else {
            // 标题
            int userType = StringUtils.parseInt(userCode.substring(0, 1), 0);
            if (userType == 1 || userType == 2) {
                headTitle.setText("TA的空间");
            } else if (userType == 3 || userType == 4) {
                headTitle.setText("TA的成长档案");
            }
            headBtnRight.setVisibility(View.GONE);
        }
        // Runs for both own and other users. For another user, initView has built neither the
        // header info nor the pager, so those are left to the showUserInfo and setupViewPager
        // callbacks.
        getPresenter().getUserInformation(userCode, loginSchoolId, userAccountType, studentUserId);
    }

    private String rankButtonText;

    /**
     * Reads the arguments and the login data from preferences before the presenter exists. The
     * state fields set here are used by initView, onClick and the View2 callbacks.
     */
    public UserInfoPresenter buildPresenter() {
        userCode = getArguments().getString(EXTRA_USER_CODE);
        userAccountType = getArguments().getInt(EXTRA_USER_ACCOUNT_TYPE);
        studentUserId = getArguments().getString(EXTRA_STUDENT_USER_ID);
        showBackButton = getArguments().getBoolean(EXTRA_SHOW_BACK_BUTTON);
        loginUserCode = AccountPreferences.getUserCode(context);
        loginUserToken = AccountPreferences.getPushToken(context);
        loginSchoolId = AccountPreferences.getSchoolCode(context);
        loginStudentUserId = AccountPreferences.getFamilyStudentUserId(context);
        loginUserAccountType = AccountPreferences.getUserAccountType(context);
        physicalBookUrl = AccountPreferences.getHomeSpaceAdUrl(context);
        if (!StringUtils.isEmpty(physicalBookUrl)) {
            // For example, a stored base "…?a=1" with userCode "U" and account type 2 becomes
            // "…?a=1&userId=U&userAccountType=2&…". Because the parameters are joined with &, the
            // base must already contain a query.
            physicalBookUrl += "&userId=" + userCode + "&userAccountType=" + userAccountType + "&studentUserId=" + studentUserId + "&loginUserAccountType=" + loginUserAccountType + "&loginStudentUserId=" + loginStudentUserId;
        }
        if (StringUtils.isEmpty(userCode)) {
            userCode = loginUserCode;
        }
        isSelf = AccountPreferences.isUserCodeMatch(context, userCode);
        userIdentity = String.valueOf(AccountPreferences.getIdentity(context));
        Account account = AccountPreferences.loadAccount(context);
        return new UserInfoPresenter(this, getActivity(), account, userCode, loginUserCode);
    }

    @OnClick({R.id.btn_trends_generate, R.id.btn_head_left, R.id.iv_queue_upload, R.id.btn_head_right,
            R.id.iv_user_img, R.id.ib_head_back, R.id.tv_user_message, R.id.tv_user_integral, R.id.btn_physical_book})
    public void onClick(View view) {
        // Drops taps that come too soon after the previous one. This check is in addition to the
        // debouncing listener that the binding class installs.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_trends_generate: {// 生成新的成长痕迹
                String url = "http://www.school-app.example/preschool/apph5/addgrowth?loginUserId=" + AccountPreferences.getUserCode(context);
                GrowthAddAct.start(activity, url, true);
            }
            break;
            case R.id.btn_physical_book: {
                Log.d(TAG, "physicalBookUrl:" + physicalBookUrl);
                BrowserViewAct.launch(activity, physicalBookUrl, "实物相册", false, false, false);
            }
            break;
            case R.id.ib_head_back:
                activity.finish();
                break;
            case R.id.btn_head_left: // 设置
                SettingsAct.start(activity);
                break;
            case R.id.iv_queue_upload: // 上传队列
                UploadQueueListAct2.start(activity);
                break;
            case R.id.btn_head_right: // 积分排行榜
                // Acts only when the button shows the ranking label, which initView sets only for
                // the teacher client on its own archive.
                if (getString(R.string.integral_ranking_list).equals(headBtnRight.getText())) {
                    IntegralRankAct.launch(activity);
                }
                break;
            case R.id.iv_user_img: // 个人信息展示
                // isSelf is worked out again before use. Only the user's own archive passes the
                // stored avatar; other users get an empty string.
                isSelf = AccountPreferences.isUserCodeMatch(context, userCode);
                String avatar = isSelf ? AccountPreferences.getAvatar(context) : "";
                PersonalInfoAct.start(activity, userCode, loginSchoolId, userAccountType, studentUserId, avatar);
                break;
            case R.id.tv_user_integral: // 积分兑换
                BrowserViewAct.launch(activity, AppUtil.getOpenJiFenUrl(activity, userCode), "积分兑换", false, false, false);
                break;
            case R.id.tv_user_message: // 成长留言
                GrowPathMessageAct.launch(activity);
                break;
            default:
                break;
        }
    }

    public boolean isViewAdded() {
        return this.isAdded();
    }

    @Override
    public void showUnreadCount(int pushNum) {
        // A count of zero or less hides the badge.
        if (pushNum > 0) {
            rvPushNum.show();
        } else {
            rvPushNum.hide();
        }
    }

    @Override
    public void setupViewPager() {
        // Builds the pager only while the fragment is attached. The two child fragments are
        // created once and reused on later calls.
        Account currentUser = getPresenter().getCurrentUser();
        if (this.isAdded()) {
            if (trendsFragment == null) {
                trendsFragment = TrendsFragment.newInstance(userCode, currentUser);
            }
            if (archivesFragment == null) {
                archivesFragment = ArchivesFragment.newInstance(userCode, studentUserId, userAccountType);
            }
            // A null user counts as growth status off.
            boolean growthStatus = currentUser == null ? false : (currentUser.getGrowthStatus() == 1);
            mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                // Titles come from a string array; getCount never returns more than 2, so only the
                // first two entries are used.
                private String[] tabTitles = getResources().getStringArray(R.array.youer_growth_archives_tab);

                @Override
                public CharSequence getPageTitle(int position) {
                    return tabTitles[position];
                }

                @Override
                public Fragment getItem(int position) {
                    if (position == 0) {
                        return trendsFragment;
                    } else if (position == 1) {
                        return archivesFragment;
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    // There are two tabs only when the account has growth status 1 and the archive
                    // is the user's own; otherwise only the trends tab at position 0 exists.
                    return growthStatus && isSelf ? 2 : 1;
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The scrollable layout must follow the visible child, so that header
                    // scrolling hands off to the right list. The generate and physical-book
                    // buttons appear only on the archives tab.
                    if (position == 0) {
                        btnGenerate.setVisibility(View.GONE);
                        scrollableLayout.setCurrentScrollableContainer(trendsFragment);
                        btnPhysicalBook.setVisibility(View.GONE);
                    } else {
                        btnGenerate.setVisibility(isSelf && AccountPreferences.isCanSendGrowth(context) ? View.VISIBLE : View.GONE);
                        btnPhysicalBook.setVisibility(isSelf && !StringUtils.isEmpty(physicalBookUrl) ? View.VISIBLE : View.GONE);
                        scrollableLayout.setCurrentScrollableContainer(archivesFragment);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            // Starts on the trends tab and turns back on the touch interception that initView
            // turned off.
            scrollableLayout.setCurrentScrollableContainer(trendsFragment);
            scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(true);
            mViewPager.setCurrentItem(0);
            // The offscreen limit depends on growthStatus alone, while the tab count also needs
            // isSelf.
            mViewPager.setOffscreenPageLimit(growthStatus ? 2 : 1);
            // Hides the tab strip under the same condition that makes getCount return 1.
            mPagerSlidingTabStrip.setVisibility(growthStatus && isSelf ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showUserInfo() {
        Account account = getPresenter().getCurrentUser();
        // Does nothing while the fragment is detached or when the presenter has no user yet.
        if (this.isAdded() && account != null) {
            ImageLoadUtil.load(context, account.getAvatar(), civUserHead, ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
            String userName = account.getTrueName();
            if (!StringUtils.isEmpty(account.getClassName())) {
                // For example, name "A" with class "B" gives "A(B)"; an empty class name leaves
                // the name as it is.
                userName += "(" + account.getClassName() + ")";
            }
            tvUsername.setText(userName);
            int roleResId = AppUtil.getTeacherUserRoleIcon(account.getIdentity());
            // An id of zero or less means there is no role icon; passing null clears any icon left
            // from an earlier call.
            Drawable drawable = roleResId > 0 ? ContextCompat.getDrawable(context, roleResId) : null;
            tvUsername.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvUserSchool.setText(account.getSchoolName());
        }
    }

    @Override
    public void showUploadAnimation(boolean haveNews) {
        if (ivQueueUpload != null) {
            // The indicator shows only on the user's own archive; the cast requires the image's
            // drawable to be an AnimationDrawable.
            if (haveNews && isSelf) {
                ivQueueUpload.setVisibility(View.VISIBLE);
                queueAnimation = (AnimationDrawable) ivQueueUpload.getDrawable();
                queueAnimation.start();
            } else {
                ivQueueUpload.setVisibility(View.GONE);
            }
        }
    }

    private void refreshPushMessageAndAvatar() {
        if (isSelf) {
            getPresenter().handleCategoryUnreadCount();
        }
        // The flag is removed after the reload, so the avatar reloads once per change rather than
        // on every resume.
        if (isSelf && AppSpUtil.getRefreshAvatar(context)) { // 头像改变
            ImageLoadUtil.load(context, AccountPreferences.getAvatar(context), civUserHead, ImageGlideOptionsUtil.optDefaultUserHead(loginUserCode));
            AppSpUtil.removeRefreshAvatar(context);
        }
    }

    @Override
    public boolean isActivityFinished() {
        // With no activity (for example, when the fragment is detached), this also reports
        // finished.
        return activity == null || activity.isFinishing();
    }

    @Override
    public void showLoginUserHead() {
        ImageLoadUtil.load(context, AccountPreferences.getAvatar(context), civUserHead, ImageGlideOptionsUtil.optDefaultUserHead(loginUserCode));
    }

    /**
     * 是否老师端
     */
    private boolean isTeacherClient() {
        return AppSpUtil.isAppClientTeacher(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so the indicator and avatar reflect changes made in other
        // screens.
        showUploadAnimation(AppSpUtil.getUploadQueueListHasData(context, userCode));
        refreshPushMessageAndAvatar();
    }

    /**
     * On denial, the same permission set is requested again along with its explanation string.
     */
    private void handlePermissionDenied(int requestCode) {
        switch (requestCode) {
            case REQUEST_PHOTO_PERMISSION:
                requestPermissions(getString(R.string.permission_app_photo), requestCode,
                        CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case REQUEST_VIDEO_PERMISSION:
                requestPermissions(getString(R.string.permission_app_video), requestCode,
                        CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_PHOTO_PERMISSION) { // 添加图片/拍摄照片
            // Goes on only when the granted list is as long as the requested set, so a partial
            // grant does nothing.
            if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                // Without an available SD card the picker is not opened; a warning toast shows
                // instead.
                if (!ImageUtils.isSdCardAvailable(context)) {
                    showToast(CommonToast.ToastType.WARNING, getString(R.string.sd_card_not_available));
                } else {
                    Intent intent = new Intent(activity, BXHImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("extra_enable_compress", false);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("max_select_count", 50);
                    intent.putExtra("extra.imageRootDir", "medias/image/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    startActivityForResult(intent, 4);
                }
            }
        } else if (requestCode == REQUEST_VIDEO_PERMISSION) { // 添加视频/拍摄视频
            if (CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length == perms.size()) {
                AppUtil.startShortVideoRecorder(this, 6);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        handlePermissionDenied(requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation exists only if showUploadAnimation ran with news on the user's own
        // archive.
        if (null != queueAnimation) {
            queueAnimation.stop();
        }
    }
}
