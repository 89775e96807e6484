/*
 * Shows a user's personal space: a profile header, a view pager of trend and archive fragments,
 * and buttons that open settings, web pages and other screens. buildPresenter() reads the viewed
 * user from the intent extras and reads the logged-in user from account preferences; it also sets
 * isSelf, on which most of the visibility rules depend. initData() uses those fields to choose the
 * title and visibility, then asks the presenter for user information. The View2 callbacks fill the
 * header, the pager, the unread badge and the upload icon. onResume() refreshes the upload icon
 * and, in the user's own space, the unread count.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.scrollablelayout.ScrollableLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.view.activity.SettingsAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.frame.home.UserInfoContract;
import com.elbevik.app.child.modules.frame.home.UserInfoPresenter;
import com.elbevik.app.child.modules.frame.view.fragment.ArchivesFragment;
import com.elbevik.app.child.modules.frame.view.fragment.TrendsFragment;
import com.elbevik.app.child.modules.personinfo.view.activity.PersonalInfoAct;
import com.elbevik.app.child.modules.queue.view.activity.UploadQueueListAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

public class UserHomeAct extends BaseAppMVPActivity<UserInfoPresenter> implements UserInfoContract.View2 {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_left)
    Button headLeft;
    @BindView(R.id.btn_head_right)
    Button headBtnRight;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.btn_trends_generate)
    Button btnGenerate;
    @BindView(R.id.btn_physical_book)
    Button btnPhysicalBook;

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
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.iv_queue_upload)
    ImageView ivQueueUpload;

    @BindView(R.id.fl_home_space_top)
    FrameLayout flHomeSpaceTop;

    private static final int VIEW_TYPE_SELF = 1;
    private static final int VIEW_TYPE_OTHER = 2;

    private TrendsFragment trendsFragment; // 心情动态
    private ArchivesFragment archivesFragment;
    /**
     * Set in buildPresenter() by matching userCode against the logged-in account, and set again on
     * each avatar click. It controls the message and integral entries, the upload icon, the right
     * header button and the pager buttons.
     */
    private boolean isSelf; // 是否是个人空间

    private AnimationDrawable queueAnimation;

    /**
     * Extra keys written by start() and read back in buildPresenter().
     */
    static final String EXTRA_USER_CODE = "extra.userCode";
    static final String EXTRA_USER_ACCOUNT_TYPE = "extra.userAccountType";
    static final String EXTRA_STUDENT_USER_ID = "extra.studentUserId";

    /**
     * 当前用户的信息
     */
    private String userCode, studentUserId, loginUserCode;
    private String loginStudentUserId;
    private String loginUserName;
    private int userAccountType, loginUserAccountType;
    /**
     * Created on the first showUnreadCount() call and reused after that.
     */
    private q.rorbin.badgeview.Badge unreadBadge;
    /**
     * The base URL from preferences, followed by the viewed user's and the logged-in user's ids as
     * query parameters.
     */
    private String physicalBookUrl;

    @Override
    public UserInfoPresenter createPresenter() {
        // Delegates to buildPresenter(), which also fills the user fields that initData() and the
        // click handlers read.
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_home;
    }


    /**
     * @param context         上下文
     * @param userCode        用户朋友圈编码
     * @param userAccountType 用户类型
     * @param studentUserId   学生的用户id
     */
    public static void start(Context context, String userCode, int userAccountType, String studentUserId) {
        Intent intent = new Intent(context, UserHomeAct.class);
        intent.putExtra(EXTRA_USER_CODE, userCode);
        intent.putExtra(EXTRA_USER_ACCOUNT_TYPE, userAccountType);
        intent.putExtra(EXTRA_STUDENT_USER_ID, studentUserId);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The message entry appears only in the user's own space. The integral entry also requires
        // isIdentityTwoFiveSix to be true.
        tvUserMessage.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        tvUserIntegral.setVisibility(isSelf && AccountPreferences.isIdentityTwoFiveSix(mAppContext) ? View.VISIBLE : View.GONE);
        // Set to false here. Only setupViewPager() sets it to true, so it stays false when the
        // pager is not built.
        scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(false);
        if (isSelf) {
            headTitle.setText(getString(R.string.mine_time_line));
            flHomeSpaceTop.setVisibility(View.GONE);
            // Only the user's own space builds the pager here. For other users, setupViewPager()
            // runs only when it is called through the View2 contract.
            setupViewPager();
        } else {
            // The first character of userCode is parsed, with 0 as the fallback. For example, a
            // code starting with '1' or '2' gets the space title, one starting with '3', '4' or
            // '7' gets the growth-archive title, and any other first character leaves the title
            // from the layout unchanged.
            int userType = StringUtil.parseInt(userCode.substring(0, 1), 0);
            switch (userType) {
                case 1:
                case 2:
                    headTitle.setText("TA的空间");
                    break;
                case 3:
                case 4:
                case 7:
                    headTitle.setText("TA的成长档案");
                    break;
            }
            // With this button hidden, the integral-ranking branch in onClick() is reachable only
            // from the user's own space.
            headBtnRight.setVisibility(View.GONE);
        }
        // Runs for both cases. The value passed as loginUserName is the school type stored in
        // preferences.
        getPresenter().getUserInformation(userCode, loginUserName, userAccountType, studentUserId);
    }

    public UserInfoPresenter buildPresenter() {
        userCode = getIntent().getStringExtra(EXTRA_USER_CODE);
        // If the extra is absent, the account type defaults to 0.
        userAccountType = getIntent().getIntExtra(EXTRA_USER_ACCOUNT_TYPE, 0);
        studentUserId = getIntent().getStringExtra(EXTRA_STUDENT_USER_ID);

        loginUserCode = AccountPreferences.getUserCode(mAppContext);
        loginUserName = AccountPreferences.getSchoolType(mAppContext);
        loginStudentUserId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        loginUserAccountType = AccountPreferences.getUserAccountType(mAppContext);

        physicalBookUrl = AccountPreferences.getHomeSpaceAdUrl(mAppContext);
        // The query string is appended before the fallback below, so it carries userCode exactly
        // as the intent passed it.
        physicalBookUrl += "&userId=" + userCode + "&userAccountType=" + userAccountType + "&studentUserId=" + studentUserId
                + "&loginUserAccountType=" + loginUserAccountType + "&loginStudentUserId=" + loginStudentUserId;
        if (StringUtil.isEmpty(userCode)) {
            userCode = loginUserCode;
        }
        // Computed after the fallback, so an empty userCode from the intent is treated as the
        // user's own space.
        isSelf = AccountPreferences.isUserCodeMatch(mAppContext, userCode);
        Account curAcc = AccountPreferences.loadAccount(mAppContext);
        return new UserInfoPresenter(this, this, curAcc, userCode, loginUserCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation that showUploadAnimation() may have started. The field is null if
        // the icon was never shown.
        if (queueAnimation != null) {
            queueAnimation.stop();
        }
    }

    @OnClick({
            R.id.btn_head_left,
            R.id.ib_head_back,
            R.id.btn_head_right,
            R.id.btn_trends_generate,
            R.id.btn_physical_book,
            R.id.iv_user_img,
            R.id.tv_user_message,
            R.id.iv_queue_upload,
            R.id.tv_user_integral
    })
    public void onClick(View v) {
        // Returns early when ClickUtil.isFastClick() reports true; such clicks do nothing.
        if (ClickUtil.isFastClick()) return;
        String url;
        switch (v.getId()) {
            case R.id.btn_head_left:
                SettingsAct.start(this);
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right: // 积分管理
                String titleString = headBtnRight.getText().toString();
                // Opens the ranking only when the button's current text equals the
                // integral-ranking string. Any other label does nothing.
                if (getString(R.string.integral_ranking_list).equals(titleString)) {
                    IntegralRankAct.launch(this);
                }
                break;
            case R.id.btn_trends_generate: // 跳转至成长生成页面
                url = "http://www.school-app.example/preschool/apph5/addgrowth?loginUserId="
                        + AccountPreferences.getUserCode(mAppContext);
                GrowthAddAct.start(UserHomeAct.this, url, true);
                break;
            case R.id.btn_physical_book:
                Log.d(TAG, "physicalBookUrl:" + physicalBookUrl);
                CommonWebViewAct.start(this, physicalBookUrl, "实物相册", false, false);
                break;
            case R.id.iv_user_img: //个人信息
                // isSelf is recomputed before choosing. Only the user's own profile passes the
                // stored profile URL; other users get an empty one.
                isSelf = AccountPreferences.isUserCodeMatch(mAppContext, userCode);
                String profileUrl = isSelf ? AccountPreferences.getUserProfileUrl(mAppContext) : "";
                PersonalInfoAct.start(UserHomeAct.this, userCode, loginUserName, userAccountType, studentUserId, profileUrl);
                break;
            case R.id.tv_user_message:
                GrowPathMessageAct.launch(UserHomeAct.this);
                break;
            case R.id.iv_queue_upload:
                UploadQueueListAct.start(UserHomeAct.this);
                break;
            case R.id.tv_user_integral:
                // The integral page is built for the viewed userCode, not for loginUserCode.
                url = AppUtil.getOpenJiFenUrl(this, userCode);
                CommonWebViewAct.start(this, url, "积分兑换", false, false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isActivityFinished() {
        return isFinishing();
    }

    /**
     * 显示未读记录
     *
     * @param messageCount 数量
     */
    @Override
    public void showUnreadCount(int messageCount) {
        // Skips the update while finishing, so no badge is attached to a screen that is closing.
        if (isActivityFinished())
            return;

        if (unreadBadge == null) {
            // The badge is anchored to the top-end of the message entry and reused for every later
            // count.
            unreadBadge = AppUtil.createRedBadge(mAppContext, tvUserMessage, Gravity.END | Gravity.TOP, 3, 3, 5.5f, R.color.badge_red_bg, R.color.white, 9, true, false, false, null);
        }
        // A positive count shows the badge. Zero or a negative count hides it.
        if (messageCount > 0) {
            unreadBadge.setBadgeText("");
        } else {
            unreadBadge.hide(false);
        }
    }

    @Override
    public void setupViewPager() {
        // Both fragments are created once and reused if this method runs again; only the adapter
        // and the listener are replaced.
        final Account curAcc = getPresenter().getCurrentUser();
        if (isFinishing())
            return;
        if (trendsFragment == null)
            trendsFragment = TrendsFragment.newInstance(userCode, curAcc);
        if (archivesFragment == null) {
            archivesFragment = ArchivesFragment.newInstance(userCode, studentUserId, userAccountType);
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            // Tab titles come from a resource array and are indexed by page position.
            private String[] tabTitles = getResources().getStringArray(R.array.youer_growth_archives_tab);

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public int getCount() {
                // With a count of 1, the pager requests only position 0.
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                // Position 0 maps to trends, position 1 to archives, and any other position to
                // null.
                if (position == 0)
                    return trendsFragment;
                else if (position == 1)
                    return archivesFragment;
                else
                    return null;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides both buttons and points the scrollable layout at trends. Any other
                // page shows the generate button only in the user's own space with send-growth
                // permission, and shows the physical-book button only in the user's own space when
                // the URL is not empty.
                if (position == 0) {
                    btnGenerate.setVisibility(View.GONE);
                    scrollableLayout.setCurrentScrollableContainer(trendsFragment);
                    btnPhysicalBook.setVisibility(View.GONE);
                } else {
                    btnGenerate.setVisibility(isSelf && AccountPreferences.isCanSendGrowth(mAppContext) ? View.VISIBLE : View.GONE);
                    btnPhysicalBook.setVisibility(isSelf && !StringUtil.isEmpty(physicalBookUrl) ? View.VISIBLE : View.GONE);
                    scrollableLayout.setCurrentScrollableContainer(archivesFragment);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Points the scrollable layout at the trends list up front, to match page 0, rather than
        // relying on the page listener.
        scrollableLayout.setCurrentScrollableContainer(trendsFragment);
        scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(true);
        mViewPager.setCurrentItem(0);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);
        // The tabs are linked to the pager and then hidden, so the titles exist but no tab strip
        // is shown.
        mTabLayout.setVisibility(View.GONE);

    }


    @Override
    public void showUserInfo() {
        Account curAcc = getPresenter().getCurrentUser();
        // Returns without changes while finishing or when there is no current user. The avatar
        // falls back to a default head keyed by user id.
        if (isFinishing() || curAcc == null) {
            return;
        }
        ImageLoader.display(mAppContext, curAcc.getAvatar(), civUserHead, ImageGlideOptionsUtil.optDefaultUserHead(curAcc.getUserId()));
        String showUsername = curAcc.getTrueName();
        // When a class name is present it is appended in parentheses: name X and class Y display
        // as X(Y).
        if (!StringUtil.isEmpty(curAcc.getClassName())) {
            showUsername += "(" + curAcc.getClassName() + ")";
        }
        tvUsername.setText(showUsername);
        int userRoleIconRes = AppUtil.getTeacherUserRoleIcon(curAcc.getIdentity());
        Drawable userRoleIcon = null;
        // The role icon is used only when the resource id is positive. A null drawable clears any
        // end icon set before.
        if (userRoleIconRes > 0) {
            userRoleIcon = ContextCompat.getDrawable(mAppContext, userRoleIconRes);
        }
        tvUsername.setCompoundDrawablesWithIntrinsicBounds(null, null, userRoleIcon, null);
        tvUserSchool.setText(curAcc.getSchoolName());
    }

    @Override
    public void showUploadAnimation(boolean show) {
        // The view field can be null after the bindings are cleared, so this call becomes a no-op
        // then.
        if (ivQueueUpload == null) {
            return;
        }
        // The animated icon appears only in the user's own space. The view's drawable must be an
        // AnimationDrawable, or the cast throws.
        if (show && isSelf) {
            ivQueueUpload.setVisibility(View.VISIBLE);
            queueAnimation = (AnimationDrawable) ivQueueUpload.getDrawable();
            queueAnimation.start();
        } else {
            ivQueueUpload.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginUserHead() {
        // Always shows the logged-in user's avatar, whoever's space is open.
        ImageLoader.display(mAppContext, AccountPreferences.getAvatar(mAppContext), civUserHead, ImageGlideOptionsUtil.optDefaultUserHead(loginUserCode));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the icon follows the upload queue each time the activity
        // returns to the foreground.
        boolean hasData = AppSpUtil.getUploadQueueListHasData(mAppContext, this.userCode);
        showUploadAnimation(hasData);

        if (isSelf) {
            // Asked only in the user's own space, which is the only case where the message entry
            // is visible.
            getPresenter().handleCategoryUnreadCount();
        }
    }
}
