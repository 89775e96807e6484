/*
 * Binds the fragment's views from its layout into its fields and routes clicks on both month
 * arrows to TeacherAttendanceFragment.onClick. Each lookup is required, so a layout missing one of
 * these ids fails at bind time instead of leaving a null field. unbind reverses this by nulling
 * the fields and removing the click listeners, and it may run only once per binding.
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

public class TeacherAttendanceFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private TeacherAttendanceFragment target;

    /**
     * Kept so that unbind can detach the listeners. The previous-month arrow has no field in the
     * fragment, so this is its only reference.
     */
    private View nextMonthView;
    private View preMonthView;

    @UiThread
    public TeacherAttendanceFragment_ViewBinding(final TeacherAttendanceFragment target, View source) {
        this.target = target;

        View view;
        target.flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'flipper'", ViewFlipper.class);
        target.showDate = Utils.findRequiredViewAsType(source, R.id.show_date, "field 'showDate'", TextView.class);
        // The description string names the field and method in the error that is raised when the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onClick'");
        target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", ImageView.class);
        nextMonthView = view;
        // The debouncing listener drops repeat clicks that arrive before the first one has been
        // handled. This sits in front of the fragment's own fast-click check.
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
        TeacherAttendanceFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flipper = null;
        target.showDate = null;
        target.nextMonth = null;
        target.tvTip = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Detaching the listeners drops their references to the fragment, so the released fragment
        // is not kept alive by the views.
        nextMonthView.setOnClickListener(null);
        this.nextMonthView = null;
        preMonthView.setOnClickListener(null);
        this.preMonthView = null;

    }
}
