/*
 * Looks up the title, back button, right button, pager and tab strip of a TeacherAttendanceHomeAct
 * and assigns them to its fields. unbind nulls those fields again. No click listeners are attached
 * here; the activity sets its own back listener in initListener.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class TeacherAttendanceHomeAct_ViewBinding implements Unbinder {
	private TeacherAttendanceHomeAct target;

	@UiThread
	public TeacherAttendanceHomeAct_ViewBinding(TeacherAttendanceHomeAct target) {
		// The decor view serves as the root, so every view in the activity's layout is reachable.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TeacherAttendanceHomeAct_ViewBinding(TeacherAttendanceHomeAct target,
			View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type, so a layout
		// mismatch shows up at bind time instead of as a later null.
		target.tvHeadTitle = Utils.findRequiredViewAsType(source,
				R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
		target.headBack = Utils.findRequiredViewAsType(source,
				R.id.ib_head_back, "field 'headBack'", ImageButton.class);
		target.headRight = Utils.findRequiredViewAsType(source,
				R.id.btn_head_right, "field 'headRight'", Button.class);
		target.mViewPager = Utils.findRequiredViewAsType(source,
				R.id.vp_container, "field 'mViewPager'", ViewPager.class);
		target.tabLayout = Utils.findRequiredViewAsType(source,
				R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TeacherAttendanceHomeAct target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields makes a second unbind throw rather than repeat the
		// work.
		this.target = null;

		target.tvHeadTitle = null;
		target.headBack = null;
		target.headRight = null;
		target.mViewPager = null;
		target.tabLayout = null;
	}
}
