/*
 * Displays teacher and parent appraisals for a class as two tabs, with a period picker opened from
 * the header. start() passes the two class codes as Intent extras, and initData reads them and
 * asks the presenter to load the periods. The presenter answers through showDefaultDate, which
 * stores the period, sets the header title and builds the pager. Picking another period in the
 * dialog, or returning with RESULT_OK from request 273, pushes the current period into both
 * fragments. The period list and the selected index belong to the presenter; this activity keeps
 * only the chosen AppraiseDate.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseDateContract;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseTeacherPresenter;
import com.elbevik.app.child.modules.appraise.view.fragment.AppraiseParentsFragment;
import com.elbevik.app.child.modules.appraise.view.fragment.AppraiseTeacherFragment;
import com.elbevik.app.child.modules.common.view.adapter.FragmentTabsAdapter;
import com.elbevik.app.library.support.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 * Module:教师评语 / 家长评语 Activity
 **********************************************************************/

public class AppraiseTeacherAct extends BaseAppMVPActivity<AppraiseTeacherPresenter> implements AppraiseDateContract.AppraiseDateView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.iv_action_arrow)
    ImageView headArrow;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * fragments and titles are parallel lists handed to FragmentTabsAdapter: index 0 is the
     * teacher tab and index 1 is the parents tab, in the order initViewPager adds them.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    /**
     * Both fragments stay null until showDefaultDate runs initViewPager. The picker callback and
     * onActivityResult call them directly, so the pager must already exist when those run.
     */
    private AppraiseTeacherFragment teacherFragment;
    private AppraiseParentsFragment parentsFragment;

    private static final String KEY_CLASS_CODE = "classCode";
    private static final String KEY_OLD_CLASS_CODE = "oldClassCode";
    private String classCode;
    private String oldClassCode;
    /**
     * The currently chosen period. It is passed to new fragments and sent again whenever the tabs
     * are refreshed.
     */
    private AppraiseDate appraiseDate;

    @Override
    public AppraiseTeacherPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_appraise_teacher;
    }

    /**
     * Both codes travel as string extras under the keys above; initData reads them back with
     * getStringExtra.
     */
    public static void start(Context context, String classCode, String oldClassCode) {
        Intent intent = new Intent(context, AppraiseTeacherAct.class);
        intent.putExtra(KEY_CLASS_CODE, classCode);
        intent.putExtra(KEY_OLD_CLASS_CODE, oldClassCode);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        classCode = getIntent().getStringExtra(KEY_CLASS_CODE);
        oldClassCode = getIntent().getStringExtra(KEY_OLD_CLASS_CODE);
        // Shows the arrow next to the title. Like the title, the arrow opens the period picker in
        // onClick.
        headArrow.setVisibility(View.VISIBLE);

        // No tabs exist yet at this point. They are built only when showDefaultDate receives a
        // non-null period; showDateError leaves the screen empty.
        getPresenter().loadDates(classCode, oldClassCode);
    }

    @TargetApi(11)
    protected void initWindow() {
        com.elbevik.app.library.support.util.ActivityUtil.initWindow(this);
    }

    @OnClick({R.id.tv_head_center_title, R.id.ib_head_back, R.id.iv_action_arrow})
    public void onClick(View v) {
        // Rapid taps are dropped here as well as by the binding's debounce.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.iv_action_arrow:
            case R.id.tv_head_center_title:
                // The dialog lists the presenter's titles with its stored index preselected. Only
                // the first wheel position is used.
                AppUtil.showOptionSecletDialog(this, "", true, false, getPresenter().getSelectedIndex(), getPresenter().getTitles(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int yearPos, int monthPos, int thirdPos, View v) {
                        // yearPos indexes getDates(), which is read as parallel to getTitles():
                        // choosing the third title gives yearPos 2 and so getDates().get(2). The
                        // index is saved even if that entry is null, but the screen updates only
                        // for a non-null date.
                        AppraiseDate appraiseDate = (AppraiseDate) getPresenter().getDates().get(yearPos);
                        getPresenter().setSelectedIndex(yearPos);
                        if (appraiseDate != null) {
                            AppraiseTeacherAct.this.appraiseDate = appraiseDate;
                            tvHeadTitle.setText(appraiseDate.getTitle());
                            teacherFragment.updateDate(appraiseDate);
                            parentsFragment.reload(appraiseDate);
                        }
                    }
                });
                break;
        }
    }

    private void initViewPager() {
        // The null checks keep repeated calls from adding duplicate tabs, although a new adapter
        // is built over the same lists each time. Later period changes reach existing fragments
        // through updateDate and reload, not through newInstance.
        if (teacherFragment == null) {
            teacherFragment = (AppraiseTeacherFragment) AppraiseTeacherFragment.newInstance(appraiseDate, classCode, oldClassCode);
            fragments.add(teacherFragment);
            titles.add(getString(R.string.appraise_teacher));
        }

        if (parentsFragment == null) {
            parentsFragment = (AppraiseParentsFragment) AppraiseParentsFragment.newInstance(appraiseDate, classCode, oldClassCode);
            fragments.add(parentsFragment);
            titles.add(getString(R.string.appraise_family));
        }

        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both pages alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        // The tab labels come from the adapter's page titles, which are the titles list above.
        tabLayout.setupWithViewPager(mViewPager);
    }

    public AppraiseTeacherPresenter newPresenter() {
        return new AppraiseTeacherPresenter(this, this);
    }

    @Override
    public void showDateError() {

    }

    @Override
    public void showDefaultDate(AppraiseDate appraiseDate) {
        // A null period is ignored: the title, the stored date and the tabs stay as they were.
        if (appraiseDate != null) {
            tvHeadTitle.setText(appraiseDate.getTitle());
            this.appraiseDate = appraiseDate;
            initViewPager();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 273 with RESULT_OK refreshes both tabs with the current period; any
        // other result goes only to the superclass.
        if (resultCode == RESULT_OK && requestCode == 273) {
            teacherFragment.updateDate(appraiseDate);
            parentsFragment.reload(appraiseDate);
        }
    }
}
