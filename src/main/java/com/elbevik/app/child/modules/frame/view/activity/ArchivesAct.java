/*
 * Shows a student's growth archive screen: it sets the header texts, builds the album page URL
 * from the stored account, decides whether the album and add-growth buttons appear, and hosts
 * ArchivesFragment in the content container. initData loads the account once, and both the URL
 * building and loadFragment read that account, so it must be loaded before either runs. Clicks on
 * the back, album and header-right buttons all go through onClick. For the two non-back buttons,
 * onClick records an analytics event and then opens the matching web screen.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.frame.view.fragment.ArchivesFragment;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthAddAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc 学生档案
 */
public class ArchivesAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.btn_physical_book)
    Button btnPhysicalBook;

    /**
     * Album page URL with the account parameters appended; when StringUtil.isEmpty reports it
     * empty, the album button is hidden.
     */
    private String physicalBookUrl;
    private Account account;

    /**
     * Passes no extras, because everything the screen needs is read from AccountPreferences in
     * initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ArchivesAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_growth_archives;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        headTitle.setText(getString(R.string.growth_detail_text));
        headRight.setText(getString(R.string.generate_growtharchives));
        account = AccountPreferences.loadAccount(appContext);
        physicalBookUrl = AccountPreferences.getHomeSpaceAdUrl(appContext);
        // Append the current user's identity to the album page URL
        if (!StringUtil.isEmpty(physicalBookUrl)) {
            // Parameters are joined with '&', so the stored URL is expected to already carry a '?'
            // query part. For example, userId 5, account type 2 and student 9 add
            // "&userId=5&userAccountType=2&studentUserId=9&loginUserAccountType=2&loginStudentUserId=9",
            // repeating the type and student id as the login values.
            physicalBookUrl = physicalBookUrl + "&userId=" + account.getUserId() + "&userAccountType=" + account.getUserAccountType()
                    + "&studentUserId=" + account.getFamilyStudentUserId() + "&loginUserAccountType=" + account.getUserAccountType()
                    + "&loginStudentUserId=" + account.getFamilyStudentUserId();
        }
        // Appending only happens to a non-empty URL, so this check still reflects whether a URL
        // was stored.
        btnPhysicalBook.setVisibility(!StringUtil.isEmpty(physicalBookUrl) ? View.VISIBLE : View.GONE);
        headRight.setVisibility(AccountPreferences.isCanSendGrowth(appContext) ? View.VISIBLE : View.GONE);

        // Must come after the account is loaded above, since the fragment's arguments are read
        // from it.
        loadFragment();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_physical_book, R.id.btn_head_right})
    public void onClick(View v) {
        // Ignores the click whenever ClickUtil.isFastClick returns true, before any branch runs.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                MobclickAgent.onEvent(this, UmengStatisticalEventSource.GROWTH_ARCHIVES.getEventName());
                // Passes the stored user code as loginUserId, and the trailing true goes to
                // GrowthAddAct unchanged.
                GrowthAddAct.start(this, "http://www.school.example/preschool/apph5/addgrowth?loginUserId=" + AccountPreferences.getUserCode(appContext), true);
                break;
            case R.id.btn_physical_book:
                MobclickAgent.onEvent(this, UmengStatisticalEventSource.GROWTH_ARCHIVES_PHOTO_ALBUM.getEventName());
                Log.d(TAG, "physicalBookUrl:" + physicalBookUrl);
                // Opens the URL built in initData under a fixed title; the button is hidden when
                // that URL is empty, so this branch only runs with a stored URL.
                CommonWebViewAct.start(this, physicalBookUrl, "实物相册", false, false);
                break;

        }

    }

    private void loadFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container instead of stacking a second
        // one, passing the same three account values that were used in the album URL.
        transaction.replace(R.id.fragment_content, ArchivesFragment.newInstance(account.getUserId(),
                account.getFamilyStudentUserId(),
                account.getUserAccountType()));
        // The commit is asynchronous, so the fragment attaches after initData returns rather than
        // immediately.
        transaction.commit();
    }

}
