/*
 * Shows one user's attendance by hosting a MineAttendanceFragment for the user code passed in the
 * launch intent. The header's right button opens LeavePublishAct. initView reads the extras and
 * adds the fragment. onActivityResult asks that same fragment to reload when the returning screen
 * sets a refresh flag. The right button is shown only when the identity check passes and the
 * account type is 0.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.modules.attendance.view.fragment.MineAttendanceFragment;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;

public class StudentAttendanceHomeAct extends BaseAppActivity {
	public static final String ITEM_CLICKABLE_EXTRA = "extra.isItemClickable";
	public static final String USER_CODE_EXTRA = "extra.userCode";

	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;

	@BindView(R.id.btn_head_right)
	Button headRight;

	private MineAttendanceFragment mineFragment;

	private boolean headRightVisible;
	private boolean itemClickable;
	private String userCode;

	/**
	 * Always puts true for the clickable extra. A null userCode is passed through and reaches the
	 * fragment as null.
	 */
	public static void start(Activity activity, String userCode) {
		Intent in = new Intent(activity, StudentAttendanceHomeAct.class);
		in.putExtra(ITEM_CLICKABLE_EXTRA, true);
		in.putExtra(USER_CODE_EXTRA, userCode);
		activity.startActivity(in);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvHeadTitle.setText(getString(R.string.attendance_text));
		headRight.setText(getString(R.string.attendance_leave_text));
		// Visibility is decided once here, so an account change while the screen is open has no
		// effect until it is recreated.
		headRightVisible = AccountPreferences.isIdentityThreeOrSeven(mAppContext)
				&& AccountPreferences.getUserAccountType(mAppContext) == 0;
		headRight.setVisibility(headRightVisible ? View.VISIBLE : View.GONE);

		// Defaults to true when the extra is absent, for example when the activity is started
		// without using start.
		itemClickable = getIntent().getBooleanExtra(ITEM_CLICKABLE_EXTRA, true);
		userCode = getIntent().getStringExtra(USER_CODE_EXTRA);
		initFragment();
	}

	private void initFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// The fragment reference is kept so onActivityResult can ask it to reload.
		mineFragment = MineAttendanceFragment.newInstance(userCode);
		transaction.add(R.id.fragment_content, mineFragment);
		transaction.commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_attendance_common_detail;
	}

	@OnClick({ R.id.btn_head_right, R.id.ib_head_back })
	public void onClick(View view) {
		// Returns early on a rapid repeated tap, on top of the debouncing already done by the
		// binding's listener.
		if (ClickUtil.isFastDoubleClick())
			return;

		int id = view.getId();
		if (id == R.id.btn_head_right) {
			if (ClickUtil.isFastDoubleClick())
				return;

			// Request code 41 is matched in onActivityResult, so a result from the leave screen
			// can trigger a reload.
			LeavePublishAct.start(this, 41);
		} else if (id == R.id.ib_head_back) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent skips both branches. Each branch reloads only when its own boolean
		// extra is true, for example code 41 with refresh_calendar_statu set.
		if (requestCode == 41 && data != null) {
			if (data.getBooleanExtra("refresh_calendar_statu", false)) {
				// mineFragment stays null until initFragment has run, so the check avoids a call
				// on a missing fragment.
				if (mineFragment != null) {
					mineFragment.requestAttendance();
				}
			}
		} else if (requestCode == 40 && data != null) {
			if (data.getBooleanExtra("refresh_data", false)) {
				if (mineFragment != null) {
					mineFragment.requestAttendance();
				}
			}
		}
	}
}
