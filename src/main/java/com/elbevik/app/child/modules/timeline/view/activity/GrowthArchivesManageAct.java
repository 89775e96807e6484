/*
 * Shows a tabbed pager of growth-archive and file-management fragments for one class, opened with
 * a class code and an old class code. initViews reads both codes from the intent and then calls
 * loadModules. loadModules asks UserPrivManager for the user's file-management modules and adds
 * one fragment per granted privilege, in fixed order: growth web page first, file management
 * second. That fragments list then feeds the pager adapter, picks the tab titles and decides
 * whether the one-key invite button starts visible. A tab listener hides the button on the first
 * tab, and the invite dialog's confirm button reloads the file-management fragment.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.timeline.view.fragment.FileManageFragment;
import com.elbevik.app.child.modules.timeline.view.fragment.GrowFootWebFragment;
import com.elbevik.app.library.support.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class GrowthArchivesManageAct extends BaseAppActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headback;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.btn_onekey_invite)
    Button btnOnekeyInvite;

    /**
     * Shared privilege cache, set in initViews before loadModules uses it.
     */
    private UserPrivManager moduleManager;
    private String classCode;
    private String oldClassCode;
    /**
     * Pages in tab order, read directly by the adapter; tabTitle is fixed when the adapter is
     * built, so growing this list later would leave titles out of step with pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private android.support.v4.app.FragmentPagerAdapter pagerAdapter;

    /**
     * Kept so the invite button, the invite dialog and onDestroy can tell whether each page
     * exists; each stays null when its privilege was not granted.
     */
    private GrowFootWebFragment growthArchivesFragment;
    private FileManageFragment fileManageFragment;

    /**
     * The extra keys written here are the ones initViews reads back; either code may be null and
     * is handed to the fragment factories as is.
     */
    public static void start(Activity ctx, String classCode, String oldClassCode) {
        Intent intent = new Intent(ctx, GrowthArchivesManageAct.class);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_growth_archive_manage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        moduleManager = UserPrivManager.getInstance();

        classCode = getIntent().getStringExtra("classCode");
        oldClassCode = getIntent().getStringExtra("oldClassCode");

        // Must run after both codes are read, because loadModules passes them to the fragment
        // factories.
        loadModules();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        headback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrowthArchivesManageAct.this.finish();
            }
        });
        btnOnekeyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when ClickUtil reports a fast repeat, so a double tap does not
                // open two dialogs.
                if(ClickUtil.isFastClick()){
                    return;
                }
                showInviteDialog();
            }
        });
    }

    private void loadModules() {
        // The callback adds at most one fragment per privilege, growth first: with both granted
        // the pages are [growth, file manage], and with only FILE_MANAGE_TAB granted there is one
        // file-management page.
        moduleManager.loadModules(AccountPreferences.getUserCode(context), ModuleType.FILEMANAGEMENT, BlockType.BLOCK_DEFAULT, false, new Callback<List<AppModuleInfo>>() {
            @Override
            public void onResult(List<AppModuleInfo> appModuleInfos) {
                if (moduleManager.hasModulePrivilege(ModuleType.FILEMANAGEMENT, BlockType.BLOCK_DEFAULT, CategoryEnum.GROWING, appModuleInfos)) {
                    growthArchivesFragment = GrowFootWebFragment.newInstance(classCode);
                    fragments.add(growthArchivesFragment);
                }
                if (moduleManager.hasModulePrivilege(ModuleType.FILEMANAGEMENT, BlockType.BLOCK_DEFAULT, CategoryEnum.FILE_MANAGE_TAB, appModuleInfos)) {
                    fileManageFragment = FileManageFragment.newInstance(classCode, oldClassCode);
                    fragments.add(fileManageFragment);
                }
            }
        });
        // Fallback for when nothing has been added by the time loadModules returns: a
        // file-management page is added, so the pager has at least one page.
        if(fragments.size() == 0) {
            fileManageFragment = FileManageFragment.newInstance(classCode, oldClassCode);
            fragments.add(fileManageFragment);
        }

        // Two or more pages take their titles from the archive_manage_tab array; a single page
        // uses one hard-coded title.
        String[] tabTitle = fragments.size()>1 ?
                getResources().getStringArray(R.array.archive_manage_tab)
                : new String[]{"档案管理"};

        // The button starts visible only when the single page is the file-management one, for
        // example when only FILE_MANAGE_TAB was granted or the fallback ran. With two pages it
        // starts hidden because tab 0 is the growth page, and with only the growth page
        // fileManageFragment is null.
        if(fragments.size() == 1 && fileManageFragment!=null) {
            btnOnekeyInvite.setVisibility(View.VISIBLE);
        }else{
            btnOnekeyInvite.setVisibility(View.GONE);
        }

        pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // position is bounded by getCount, so tabTitle needs at least as many entries as
                // fragments holds.
                return tabTitle[position];
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        vpContainer.setAdapter(pagerAdapter);
        for (String title : tabTitle) {
            tabLayout.addTab(tabLayout.newTab().setText(title));

        }
        // Links tabs and pager so that selecting a tab moves the page and the tab titles come from
        // getPageTitle.
        tabLayout.setupWithViewPager(vpContainer);
        vpContainer.setCurrentItem(0);
        // The limit equals the page count, so with two pages both stay alive and the
        // file-management fragment keeps its state while the growth tab is shown.
        vpContainer.setOffscreenPageLimit(fragments.size());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectPosition = tab.getPosition();
                // The listener is added after the initial selection, so the starting visibility
                // comes from the check above. After that, position 0 hides the invite button and
                // any later tab shows it.
                if (selectPosition == 0) {
                    btnOnekeyInvite.setVisibility(View.GONE);
                } else {
                    btnOnekeyInvite.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both fragment references and empties the page list once the activity is destroyed.
        if (growthArchivesFragment != null) growthArchivesFragment = null;
        if (fileManageFragment != null) fileManageFragment = null;
        fragments.clear();
    }

    private void showInviteDialog() {
        // Header, content and footer each come from a separate DialogView and are assembled into a
        // CommonFragmentDialog; the click listener below tells its buttons apart by the cancel_btn
        // and confirm_btn ids.
        View dialogHeadView = new DialogView(GrowthArchivesManageAct.this)
                .getHeaderView(false, getString(R.string.prompt), false, -1);
        View dialogContentView = new DialogView(GrowthArchivesManageAct.this).getContentView(
                getString(R.string.conmind_all_unpublisher), false);
        View dialogFooterView = new DialogView(GrowthArchivesManageAct.this).getFooterView(
                false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(dialogContentView).setHeadView(dialogHeadView).setFooterView(dialogFooterView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // Confirm reloads the file-management page only if it exists and
                                // is attached to the activity; the dialog is dismissed either way.
                                if (fileManageFragment != null && fileManageFragment.isAdded()) {
                                    fileManageFragment.reloadData();
                                }
                                dialog.dismiss();
                                break;

                        }
                    }
                }).show(getSupportFragmentManager());
    }
}
