/*
 * Shows teacher attendance for one date and time period by hosting a TeacherAttenFragment built
 * from the two values in the launch intent. start packs the extras, initView reads them back and
 * adds the fragment to the shared detail layout, and the header's back button closes the screen.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.modules.attendance.view.fragment.TeacherAttenFragment;
import com.elbevik.app.library.support.util.ClickUtil;

public class TeacherAttendanceAct extends BaseAppActivity {
    /**
     * The extra keys are private, so code outside this class passes the date and period through
     * start.
     */
    private static final String DATE_EXTRA = "extra.date";
    private static final String TIME_PERIOD_EXTRA = "extra.time.period";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    private TeacherAttenFragment attenFragment;

    private String date;
    private int timePeriod;

    public static void start(Activity activity, String date, int timePeriod) {
        Intent in = new Intent(activity, TeacherAttendanceAct.class);
        in.putExtra(DATE_EXTRA, date);
        in.putExtra(TIME_PERIOD_EXTRA, timePeriod);
        activity.startActivity(in);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.attendance_tip));

        date = getIntent().getStringExtra(DATE_EXTRA);
        // A missing period extra falls back to 0. A missing date stays null and is handed to the
        // fragment as it is.
        timePeriod = getIntent().getIntExtra(TIME_PERIOD_EXTRA, 0);
        initFragment();
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Relies on date and timePeriod being read first in initView. Calling initFragment before
        // those reads would build the fragment with null and 0.
        attenFragment = TeacherAttenFragment.newInstance(date, timePeriod);
        transaction.add(R.id.fragment_content, attenFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_attendance_common_detail;
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // A fast repeated tap returns here, so finish is not reached twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();
        }
    }
}
