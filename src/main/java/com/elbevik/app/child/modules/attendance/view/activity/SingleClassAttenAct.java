/*
 * Shows one class's attendance for a date and period, with a header button that opens ResignAct
 * for the same class. start packs a title, a school code, a class code, a date and a period into
 * the Intent, and initData unpacks them, sets up the header and shows a
 * SingleClassStuAttenFragment built from them. When the header button is tapped, the period is
 * taken from the fragment, so the resign screen opens on the period currently shown there.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.modules.attendance.view.fragment.SingleClassStuAttenFragment;
import com.elbevik.app.library.support.util.ClickUtil;

/**
 * 班级考勤信息界面
 */
public class SingleClassAttenAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    /**
     * Keys shared by start and initData, and each extra is written and read only through these
     * constants.
     */
    private static final String EXTRA_SCHOOL_CODE = "extra_schoolcode";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CLASS_CODE = "extra_classcode";
    private static final String EXTRA_SELECT_DATE = "extra_selectDate";
    private static final String EXTRA_SELECT_PERIOD = "extra_selectPeriod";

    private SingleClassStuAttenFragment fragment;
    private String title;
    private String schoolCode;
    private String classCode;
    private String selectDate;
    private int selectPeriod;

    /**
     * title is shown as the header and is passed on to ResignAct as the class name.
     */
    public static void start(Activity mActivity, String title, String schoolcode, String classcode, String selectDate, int selectPeriod) {
        Intent intent = new Intent(mActivity, SingleClassAttenAct.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SCHOOL_CODE, schoolcode);
        intent.putExtra(EXTRA_CLASS_CODE, classcode);
        intent.putExtra(EXTRA_SELECT_DATE, selectDate);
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
        // The right header button is hidden by default in the shared layout, so it is shown and
        // labelled here.
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.attendance_sign_text));

        schoolCode = getIntent().getStringExtra(EXTRA_SCHOOL_CODE);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        // When no period extra is passed, MORNING is used.
        selectPeriod = getIntent().getIntExtra(EXTRA_SELECT_PERIOD, AttendancePeriod.MORNING.getValue());
        selectDate = getIntent().getStringExtra(EXTRA_SELECT_DATE);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty or missing title falls back to a fixed attendance string.
        if (!TextUtils.isEmpty(title)) {
            tvHeadTitle.setText(title);
        } else {
            tvHeadTitle.setText(getString(R.string.attendance_text));
        }

        // All Intent fields are read first because showFragment passes them to newInstance.
        showFragment();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // The fragment's period replaces the stored one, so a period changed inside the
                // fragment is what ResignAct receives; if there is no fragment, the Intent value
                // is kept.
                if (fragment != null) {
                    selectPeriod = fragment.getPeriod();
                }
                // ResignAct receives the title as its class name, so an empty title makes it show
                // its own default header.
                ResignAct.start(this, selectPeriod, selectDate, classCode, title);
                break;
        }
    }

    /**
     * A new fragment is always created and replaces whatever is in fragment_content, including one
     * restored after recreation.
     */
    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = SingleClassStuAttenFragment.newInstance(schoolCode, classCode, selectDate, selectPeriod);
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commit();
    }

}
