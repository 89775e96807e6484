/*
 * Binds the views of a SingleClassAttenAct to its fields and routes clicks on the header's right
 * button and back button to the activity's onClick. unbind undoes both. The constructor needs the
 * activity's layout already in place, because it looks every view up under the given root. unbind
 * may run only once; a second call throws IllegalStateException.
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

public class SingleClassAttenAct_ViewBinding implements Unbinder {
	private SingleClassAttenAct target;

	/**
	 * Kept so unbind can remove the click listener from the right button later.
	 */
	private View viewHeadRight;

	private View viewHeadBack;

	@UiThread
	public SingleClassAttenAct_ViewBinding(SingleClassAttenAct target) {
		// The window's decor view is the lookup root, so any view in the activity's layout can be
		// found from it.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SingleClassAttenAct_ViewBinding(final SingleClassAttenAct target,
			View source) {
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
		// The debouncing listener ignores a second click that arrives before the first has been
		// dispatched, so a quick double tap calls onClick once.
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
		SingleClassAttenAct target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before anything else makes any later unbind call fail at the null check
		// above.
		this.target = null;

		target.tvHeadTitle = null;
		target.headRight = null;

		// Removing the listeners drops the anonymous classes' references to the activity, so the
		// views stop holding it.
		viewHeadRight.setOnClickListener(null);
		viewHeadRight = null;
		viewHeadBack.setOnClickListener(null);
		viewHeadBack = null;
	}
}
