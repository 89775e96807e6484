/*
 * Shows the account's notices as swipeable tabs, one NoticeListFragment for each notice module the
 * account holds. initData sets up the header and reads the role, which decides canPublish. It then
 * calls loadNoticeModules, whose callback turns the returned module ids into tab titles and hands
 * off to setupTabs to build the pages. canPublish also decides whether the tab strip or the plain
 * title is shown. The publish button opens NoticePublishAct for a result. A successful result
 * moves to the second tab and refreshes it.
 */
package com.elbevik.app.child.modules.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.common.view.adapter.FragmentTabsAdapter;
import com.elbevik.app.child.modules.notice.view.fragment.NoticeListFragment;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAct extends BaseAppActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_notice_list)
    ViewPager vpNotice;

    /**
     * tabTitles and fragments run in parallel: setupTabs adds one fragment per title in the same
     * order, so index i of each list describes the same tab, and FragmentTabsAdapter receives
     * both.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set once in initData from the account role. It controls the publish button and, later,
     * whether the tab strip or the header title is visible.
     */
    private boolean canPublish;

    @Override
    protected int getLayoutId() {
        return R.layout.act_notice_list;
    }

    /**
     * Plain launcher with no extras; the screen gets everything it needs from AccountPreferences
     * and the module lookup.
     */
    public static void startNoticeList(Activity activity) {
        Intent mIntent = new Intent(activity, NoticeListAct.class);
        activity.startActivity(mIntent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        headTitle.setText(getString(R.string.notice_list_title));
        headRight.setText(getString(R.string.notice_title_right_publish));
        // Only main-role accounts may publish. INVISIBLE rather than GONE keeps the button's
        // space, so the header layout does not shift.
        canPublish = AccountPreferences.isMainRole(mAppContext);
        if (canPublish) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.INVISIBLE);
        }
        loadNoticeModules();
    }

    private void loadNoticeModules() {
        String account = AccountPreferences.getUserCode(mAppContext);
        // The callback appends titles in result order. A module whose id matches none of the three
        // categories adds no tab. For example, a result holding the in-box and out-box modules
        // gives two tabs, in-box first.
        UserPrivManager.getInstance().loadModules(account, ModuleType.NOTE, BlockType.BLOCK_DEFAULT, false, new Callback<List<AppModuleInfo>>() {
            @Override
            public void onResult(List<AppModuleInfo> result) {
                if (result != null && result.size() > 0) {
                    for (AppModuleInfo appModuleInfo : result) {
                        if (appModuleInfo.getId() == CategoryEnum.NOTE_IN_BOX.getValue()) {
                            tabTitles.add(getString(R.string.notice_already_receive_youer));
                        }
                        if (appModuleInfo.getId() == CategoryEnum.NOTE_OUT_BOX.getValue()) {
                            tabTitles.add(getString(R.string.notice_already_send_youer));
                        }
                        if (appModuleInfo.getId() == CategoryEnum.NOTE_STUDENT_BOX.getValue()) {
                            tabTitles.add(getString(R.string.notice_student_enter));
                        }
                    }
                } else {
                    // No notice modules means nothing to show, so the screen closes. setupTabs
                    // below still runs afterwards with an empty title list, giving an adapter with
                    // no pages.
                    showToast(CommonToast.ToastType.ERROR, "该账号没有通知的功能，请联系管理员开通");
                    finish();
                }
                setupTabs();
            }
        });
    }

    /**
     * Each fragment gets only its tab title. The adapter, current item and TabLayout are wired
     * after all fragments exist, so the strip picks up every title at once.
     */
    private void setupTabs() {
        for (String mTab : tabTitles) {
            NoticeListFragment noticeListFragment = NoticeListFragment.newInstance(mTab);
            fragments.add(noticeListFragment);
        }
        vpNotice.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), fragments, tabTitles));
        vpNotice.setCurrentItem(0);
        // Keeps one page on each side of the current one alive, so switching to a neighbouring tab
        // does not rebuild it.
        vpNotice.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(vpNotice);
        // Accounts that cannot publish see the header title instead of the tab strip. The
        // ViewPager still holds every tab, so they can swipe between them.
        if (canPublish) {
            tabLayout.setVisibility(View.VISIBLE);
            headTitle.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            headTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 80 is the one onActivityResult checks before refreshing the list.
                NoticePublishAct.startNoticePublish(NoticeListAct.this, 80);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NoticePublishAct.showNotice always sets RESULT_OK with a non-null Intent, so a
        // successful publish passes this check even when the extra is absent.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 80:
                    try {
                        // Index 1 is the second tab. If fewer than two tabs exist,
                        // fragments.get(1) throws IndexOutOfBoundsException, which the catch only
                        // logs, so the screen stays as it is.
                        vpNotice.setCurrentItem(1);
                        NoticeListFragment fragment = (NoticeListFragment) fragments.get(1);
                        fragment.refreshData();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    break;
            }
        }
    }
}
