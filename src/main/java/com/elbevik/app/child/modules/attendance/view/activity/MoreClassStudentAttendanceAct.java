/*
 * Shows the attendance screen for several classes, a header plus a MoreClassStuAttenFragment built
 * from a date and a period that arrive in the launching Intent. start packs both values into
 * extras, and initData reads them back before showing the fragment, so the fields are set before
 * showFragment needs them. On recreation, showFragment reuses the fragment that is already in
 * fragment_content instead of adding a second one.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.modules.attendance.view.fragment.MoreClassStuAttenFragment;
import com.elbevik.app.library.support.util.ClickUtil;

/**
 * 多班级考勤信息界面
 */
public class MoreClassStudentAttendanceAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    /**
     * These keys must match between start and initData, because both sides read and write extras
     * only through them.
     */
    private static final String EXTRA_SELECT_PERIOD = "extra.select.period";
    private static final String EXTRA_DATE = "extra.date";

    private MoreClassStuAttenFragment fragment;
    private String date;
    private int selectPeriod;

    /**
     * The caller's activity is used both as the Intent context and to launch this screen, and no
     * result is expected back.
     */
    public static void start(Activity mActivity, String date, int selectPeriod) {
        Intent intent = new Intent(mActivity, MoreClassStudentAttendanceAct.class);
        intent.putExtra(EXTRA_DATE, date);
        intent.putExtra(EXTRA_SELECT_PERIOD, selectPeriod);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_attendance_common_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.attendance_tip));

        date = getIntent().getStringExtra(EXTRA_DATE);
        // A missing period extra becomes 0 here, unlike the other attendance screens, which
        // default to MORNING.
        selectPeriod = getIntent().getIntExtra(EXTRA_SELECT_PERIOD,0);
        // date and selectPeriod are read first because showFragment passes them to newInstance
        // when no fragment is restored.
        showFragment();
    }

    /**
     * Reuses the fragment already restored in fragment_content, or else builds a new one from the
     * intent values and hands it to a transaction on fragment_content; initData calls this once
     * per creation.
     */
    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The check uses the fragment's type, so a fragment of another type sitting in
        // fragment_content is not reused, and a new one is added on top of it.
        if (fm.findFragmentById(R.id.fragment_content) instanceof MoreClassStuAttenFragment) {
            fragment = (MoreClassStuAttenFragment) fm.findFragmentById(R.id.fragment_content);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = MoreClassStuAttenFragment.newInstance(date,selectPeriod);
        transaction.add(R.id.fragment_content, fragment);
        transaction.commit();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Taps that ClickUtil judges too close to the previous one are ignored before the id is
        // checked.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.ib_head_back) {
            finish();
        }
    }
}
