/*
 * Builds a tabbed attendance home whose pages depend on the modules the presenter reports.
 * Teacher, class and personal attendance each get a page when their module id is in the list.
 * createPresenter loads the account and push flag. When the presenter calls showAppModules, that
 * method fills the shared titles and fragments lists and wires them to the ViewPager and
 * TabLayout. With one page the plain header title replaces the tabs, and an empty or null list
 * closes the screen.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BasePermissionFragment;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.presenter.AppModuleContract;
import com.elbevik.app.child.modules.attendance.presenter.AppModulePresenter;
import com.elbevik.app.child.modules.attendance.view.fragment.ClassAttendanceFragment;
import com.elbevik.app.child.modules.attendance.view.fragment.MineAttendanceFragment;
import com.elbevik.app.child.modules.attendance.view.fragment.TeacherAttendanceFragment;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.library.support.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherAttendanceHomeAct extends BaseAppMVPActivity<AppModulePresenter> implements AppModuleContract.View2{
    private static final String PUSH_EXTRA ="extra_is_push";


    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_container)
    ViewPager mViewPager;

    /**
     * Titles and fragments are appended together, so index i in one list matches index i in the
     * other. The adapter depends on this.
     */
    private List<String> titles=new ArrayList<>();
    private List<BasePermissionFragment> fragments=new ArrayList<>();

    /**
     * Each fragment field also marks that its page already exists, so a repeated module id does
     * not add a second page.
     */
    private TeacherAttendanceFragment teacherFragment; //教师考勤页面
    private ClassAttendanceFragment classFragment; //班级考勤页面
    private MineAttendanceFragment mineFragment; //我的考勤页面

    private Account account;

    private boolean isPush;

    @Override
    public AppModulePresenter createPresenter() {
        // Delegates to initPresenter, which also sets account and isPush.
        return initPresenter();
    }

    public static void start(Activity activity) {
        Intent in = new Intent(activity, TeacherAttendanceHomeAct.class);
        activity.startActivity(in);
    }

    public static void start(Activity activity,boolean isPush) {
        Intent in = new Intent(activity, TeacherAttendanceHomeAct.class);
        in.putExtra(PUSH_EXTRA,isPush);
        activity.startActivity(in);
    }
    /**
     * The account loaded here goes to the presenter and later supplies the user id for the
     * personal page.
     */
    public AppModulePresenter initPresenter(){
        account= AccountPreferences.loadAccount(mAppContext);
        isPush = getIntent().getBooleanExtra(PUSH_EXTRA,false);
        return new AppModulePresenter(this,this,account);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.attendance_text));

        headRight.setText(getString(R.string.attendance_sign_text));
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        headRight.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initListener() {
        super.initListener();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showAppModules(List<AppModuleInfo> list) {
        // A null or empty module list goes to the else branch and closes the screen.
        if(list!=null&&list.size()>0){
            AppSpUtil.getHasClass(mAppContext,account.getUserId());
            for (AppModuleInfo bean:list) {
                // Pages are appended in the order their module ids appear in the list. For
                // example, ids for personal then teacher give tabs in that order, and a later
                // duplicate is skipped because its field is already set.
                if(bean.getId()== CategoryEnum.KQ_TEACHER.getValue()&&teacherFragment==null){
                    teacherFragment=TeacherAttendanceFragment.newInstance();
                    titles.add(getString(R.string.attendance_teacher_text));
                    fragments.add(teacherFragment);
                }
                if(bean.getId()== CategoryEnum.KQ_STUDENT.getValue()&&classFragment==null){
                        classFragment=ClassAttendanceFragment.newInstance();
                        titles.add(getString(R.string.attendance_student_text));
                        fragments.add(classFragment);
                }
                if(bean.getId()== CategoryEnum.KQ_MY.getValue()&&mineFragment==null){
                    mineFragment = MineAttendanceFragment.newInstance(account.getUserId());
                    titles.add(getString(R.string.attendance_mine_text));
                    fragments.add(mineFragment);
                }
            }
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                @Override
                public CharSequence getPageTitle(int i) {
                    if(titles.size()==1){
                        tvHeadTitle.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.GONE);
                        return getString(R.string.attendance_text);
                    }else{
                        tvHeadTitle.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.VISIBLE);
                        return titles.get(i);
                    }
                }

                @Override
                public Fragment getItem(int i) {
                    return fragments.get(i);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
            for (String title :titles) {
                tabLayout.addTab(tabLayout.newTab().setText(title));
            }
            // With isPush set, the personal page opens first. If no personal module was listed,
            // indexOf returns -1 and ViewPager clamps it to page 0.
            mViewPager.setCurrentItem(isPush?fragments.indexOf(mineFragment):0);
            // A limit equal to the page count keeps every page loaded, so switching tabs never
            // recreates a fragment.
            mViewPager.setOffscreenPageLimit(fragments.size());
            // Builds the tabs from the adapter's page titles, which is where getPageTitle switches
            // between title and tabs.
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }else{
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_attendance_teacher_home;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts false under codes 36 and 37 on the shared bus, so subscribers to those codes are
        // told when this screen is destroyed.
        RxBus.getInstance().post(36,false);
        RxBus.getInstance().post(37,false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
