/*
 * Connects a StudentAttendanceHomeAct to its header views: it fills tvHeadTitle and headRight, and
 * sends clicks on the right and back buttons to the activity's onClick. unbind reverses this. The
 * views must already exist under the given root, and unbind may run only once.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class StudentAttendanceHomeAct_ViewBinding implements Unbinder {
	private StudentAttendanceHomeAct target;

	/**
	 * Held only so unbind can detach this button's listener.
	 */
	private View viewHeadRight;

	private View viewHeadBack;

	@UiThread
	public StudentAttendanceHomeAct_ViewBinding(StudentAttendanceHomeAct target) {
		// Searches from the decor view, which contains the whole activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public StudentAttendanceHomeAct_ViewBinding(
			final StudentAttendanceHomeAct target, View source) {
		this.target = target;

		View view;
		target.tvHeadTitle = Utils.findRequiredViewAsType(source,
				R.id.tv_head_center_title, "field 'tvHeadTitle'",
				TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_head_right,
				"field 'headRight' and method 'onClick'");
		target.headRight = Utils.castView(view, R.id.btn_head_right,
				"field 'headRight'", Button.class);
		viewHeadRight = view;
		// The debouncing wrapper drops a click that comes in before the previous one has finished
		// dispatching, so onClick runs once per burst.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ib_head_back,
				"method 'onClick'");
		viewHeadBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		StudentAttendanceHomeAct target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Nulling target first means a repeated unbind throws at the check above instead of
		// clearing fields twice.
		this.target = null;

		target.tvHeadTitle = null;
		target.headRight = null;

		// Clearing each listener removes the last reference the button holds to the activity.
		viewHeadRight.setOnClickListener(null);
		viewHeadRight = null;
		viewHeadBack.setOnClickListener(null);
		viewHeadBack = null;
	}
}
