/*
 * Fills the title field of a TeacherAttendanceAct and sends clicks on the header's back button to
 * its onClick. unbind clears both. A second unbind throws IllegalStateException.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class TeacherAttendanceAct_ViewBinding implements Unbinder {
	private TeacherAttendanceAct target;

	/**
	 * Kept so unbind can remove the back button's listener.
	 */
	private View viewHeadBack;

	@UiThread
	public TeacherAttendanceAct_ViewBinding(TeacherAttendanceAct target) {
		// Uses the decor view as root, so lookups cover the activity's full layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TeacherAttendanceAct_ViewBinding(
			final TeacherAttendanceAct target, View source) {
		this.target = target;

		View view;
		target.tvHeadTitle = Utils.findRequiredViewAsType(source,
				R.id.tv_head_center_title, "field 'tvHeadTitle'",
				TextView.class);
		view = Utils.findRequiredView(source, R.id.ib_head_back,
				"method 'onClick'");
		viewHeadBack = view;
		// Clicks arriving before the previous one has been dispatched are ignored by the
		// debouncing listener.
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
		TeacherAttendanceAct target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Setting target to null first makes a repeated unbind fail at the check above.
		this.target = null;

		target.tvHeadTitle = null;

		viewHeadBack.setOnClickListener(null);
		viewHeadBack = null;
	}
}
