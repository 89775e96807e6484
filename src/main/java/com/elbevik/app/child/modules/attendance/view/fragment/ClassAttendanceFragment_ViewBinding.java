/*
 * Wires ClassAttendanceFragment to its layout: the constructor finds each required view by id and
 * stores it in the fragment's fields. It routes clicks on the two month arrows to the fragment's
 * onClick through debouncing listeners. unbind reverses this by clearing the fields and listeners,
 * and it may run only once.
 */
package com.elbevik.app.child.modules.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassAttendanceFragment_ViewBinding implements Unbinder {

	private ClassAttendanceFragment target;
	/**
	 * Kept so unbind can detach the click listeners; the pre_month view is not stored in the
	 * fragment.
	 */
	private View nextMonthView;
	private View preMonthView;

	@UiThread
	public ClassAttendanceFragment_ViewBinding(final ClassAttendanceFragment target, View source) {
		this.target = target;

		View view;
		target.flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'flipper'", ViewFlipper.class);
		target.showDate = Utils.findRequiredViewAsType(source, R.id.show_date, "field 'showDate'", TextView.class);
		// next_month is both a field and a click target, so it is looked up once and then cast to
		// ImageView.
		view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onClick'");
		target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", ImageView.class);
		nextMonthView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.pre_month, "method 'onClick'");
		preMonthView = view;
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
		ClassAttendanceFragment target = this.target;
		// target is cleared first, so a second unbind call throws instead of clearing the fields
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.flipper = null;
		target.showDate = null;
		target.nextMonth = null;
		target.tvTip = null;
		target.mRefreshLayout = null;
		target.mProgressLayout = null;
		target.mRecyclerView = null;

		nextMonthView.setOnClickListener(null);
		nextMonthView = null;
		preMonthView.setOnClickListener(null);
		preMonthView = null;

	}
}
